// Stand-in for the host: Minecraft's TradeOffer.
package net.minecraft;

import java.util.Optional;

public record class_1914(class_9306 firstBuy, Optional<class_9306> secondBuy, class_1799 sell, int maxUses, int merchantExperience, float priceMultiplier) {
    @Override
    public String toString() {
        return firstBuy + secondBuy.map(b -> " + " + b).orElse("") + " -> " + sell + " (max uses " + maxUses + ", xp " + merchantExperience + ")";
    }
}
