// Stand-in for the host: the console commands of the stand-in server (see the README).
package net.minecraft.server;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1914;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_3965;
import net.minecraft.class_4466;
import net.minecraft.class_4482;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

final class ServerConsole {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_1657 player;

    private ServerConsole(MinecraftServer server) {
        this.server = server;
        this.world = server.world;
        this.player = server.player;
    }

    /**
     * No command takes target selectors: each acts on the server's one player and one world,
     * unlike the game's commands.
     */
    static void register(CommandDispatcher<class_2168> d, MinecraftServer server) {
        ServerConsole c = new ServerConsole(server);
        d.register(class_2170.method_9247("setblock").then(at(class_2170.method_9244("block", word()).executes(c::setblock))));
        d.register(class_2170.method_9247("hold").then(class_2170.method_9244("slot", word()).then(class_2170.method_9244("item", word()).executes(ctx -> c.hold(ctx, 1))
                .then(class_2170.method_9244("count", integer()).executes(ctx -> c.hold(ctx, getInteger(ctx, "count")))))));
        d.register(class_2170.method_9247("give").then(class_2170.method_9244("item", word()).executes(ctx -> c.give(ctx, 1))
                .then(class_2170.method_9244("count", integer()).executes(ctx -> c.give(ctx, getInteger(ctx, "count"))))));
        d.register(class_2170.method_9247("enchant").then(class_2170.method_9244("slot", word()).then(class_2170.method_9244("enchantment", word())
                .then(class_2170.method_9244("level", integer()).executes(c::enchant)))));
        d.register(class_2170.method_9247("gamemode").then(class_2170.method_9244("mode", word()).executes(c::gamemode)));
        d.register(class_2170.method_9247("use").then(at(c::use)));
        d.register(class_2170.method_9247("place").then(at(c::place)));
        d.register(class_2170.method_9247("break").then(at(c::breakBlock)));
        d.register(class_2170.method_9247("fall").then(at(class_2170.method_9244("distance", word()).executes(c::fall))));
        d.register(class_2170.method_9247("bee").then(at(c::bee)));
        d.register(class_2170.method_9247("pick").then(at(ctx -> c.print("pick: " + c.state(ctx).method_26204().method_9574(c.world, pos(ctx), c.state(ctx), true)))));
        d.register(class_2170.method_9247("tick").executes(ctx -> c.tick(1)).then(class_2170.method_9244("count", integer()).executes(ctx -> c.tick(getInteger(ctx, "count")))));
        d.register(class_2170.method_9247("show").then(at(c::show)));
        d.register(class_2170.method_9247("inventory").executes(c::inventory));
        d.register(class_2170.method_9247("items").executes(c::items));
        d.register(class_2170.method_9247("pickup").then(at(c::pickup)));
        d.register(class_2170.method_9247("trades").then(class_2170.method_9244("profession", word()).then(class_2170.method_9244("level", integer()).executes(c::trades))));
        d.register(class_2170.method_9247("stop").executes(ctx -> { server.stopping = true; return 1; }));
    }

    private static ArgumentBuilder<class_2168, ?> at(ArgumentBuilder<class_2168, ?> next) {
        return class_2170.method_9244("x", integer()).then(class_2170.method_9244("y", integer()).then(class_2170.method_9244("z", integer()).then(next)));
    }

    private static ArgumentBuilder<class_2168, ?> at(Command<class_2168> command) {
        return class_2170.method_9244("x", integer()).then(class_2170.method_9244("y", integer()).then(class_2170.method_9244("z", integer()).executes(command)));
    }

    private static class_2338 pos(CommandContext<class_2168> ctx) {
        return new class_2338(getInteger(ctx, "x"), getInteger(ctx, "y"), getInteger(ctx, "z"));
    }

    private class_2680 state(CommandContext<class_2168> ctx) { return world.method_8320(pos(ctx)); }

    private int print(String line) {
        server.print(line);
        return 1;
    }

    private static class_1792 item(String id) throws CommandSyntaxException {
        class_1792 item = class_1802.get(id);
        if (item == null) throw new CommandSyntaxException("Unknown item: " + id);
        return item;
    }

    private static class_1304 slot(String name) throws CommandSyntaxException {
        return switch (name) {
            case "mainhand" -> class_1304.field_6173;
            case "offhand" -> class_1304.field_6171;
            case "feet" -> class_1304.field_6166;
            default -> throw new CommandSyntaxException("Unknown slot: " + name);
        };
    }

    private int setblock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2680 state;
        try {
            state = class_2246.parseState(getString(ctx, "block"));
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException(e.getMessage());
        }
        world.method_8652(pos(ctx), state, 3);
        return print("Changed the block at " + pos(ctx) + " to " + state);
    }

    private int hold(CommandContext<class_2168> ctx, int count) throws CommandSyntaxException {
        class_1304 slot = slot(getString(ctx, "slot"));
        player.equipStack(slot, new class_1799(item(getString(ctx, "item")), count));
        return print("player holds " + player.getEquippedStack(slot) + " in " + getString(ctx, "slot"));
    }

    private int give(CommandContext<class_2168> ctx, int count) throws CommandSyntaxException {
        player.method_7270(new class_1799(item(getString(ctx, "item")), count));
        return print("Gave " + count + " " + getString(ctx, "item") + " to player");
    }

    private int enchant(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2378<class_1887> registry = world.method_30349().method_30530(class_7924.field_41265);
        class_2960 id = class_2960.method_12829(getString(ctx, "enchantment"));
        class_1887 enchantment = id == null ? null : registry.method_63535(id);
        if (enchantment == null) throw new CommandSyntaxException("Unknown enchantment: " + getString(ctx, "enchantment"));
        // Any slot and any level are accepted without the game's checks of maximum level, fitting
        // item and conflicting enchantments; a level of 0 or less removes the enchantment.
        class_1799 stack = player.getEquippedStack(slot(getString(ctx, "slot")));
        class_9304.class_9305 builder = new class_9304.class_9305(stack.method_58695(class_9334.field_49633, class_9304.field_49385));
        builder.method_57547(registry.method_47983(enchantment), getInteger(ctx, "level"));
        stack.method_57379(class_9334.field_49633, builder.method_57549());
        return print("Enchanted " + stack);
    }

    private int gamemode(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        String mode = getString(ctx, "mode");
        // Only survival and creative are accepted, and only the creative flag changes; the game
        // also has adventure and spectator and updates abilities such as flying.
        if (!mode.equals("survival") && !mode.equals("creative")) throw new CommandSyntaxException("Unknown game mode: " + mode);
        player.method_31549().field_7477 = mode.equals("creative");
        return print("Set own game mode to " + mode);
    }

    private int use(CommandContext<class_2168> ctx) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, new class_3965(pos(ctx)));
        // When the callback passes, only the block's onUse runs; the game also tries the held item
        // on the block.
        if (result == class_1269.field_5811) result = state(ctx).method_26204().onUse(state(ctx), world, pos(ctx), player);
        return print("use " + pos(ctx) + ": " + result);
    }

    private int place(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_1799 held = player.method_6047();
        if (!(held.method_7909() instanceof class_1747 blockItem)) throw new CommandSyntaxException("Not a block item: " + held);
        return print("place " + pos(ctx) + ": " + blockItem.method_7712(new class_1750(world, player, held, pos(ctx))));
    }

    private int breakBlock(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        class_2338 pos = pos(ctx);
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) throw new CommandSyntaxException("Nothing to break at " + pos);
        class_2586 be = world.method_8321(pos);
        // Unlike the game's block breaking, no BEFORE event fires, the block's onBreak is not
        // called, the held tool is not worn down, and drops do not depend on the tool being right
        // for the block; afterBreak gets a copy of the main-hand stack.
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (!player.method_31549().field_7477) state.method_26204().method_9556(world, player, pos, state, be, player.method_6047().method_7972());
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, be);
        return print("Broke " + state + " at " + pos);
    }

    private int fall(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        double distance;
        try {
            distance = Double.parseDouble(getString(ctx, "distance"));
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a distance: " + getString(ctx, "distance"));
        }
        class_2680 state = state(ctx);
        print("player falls " + distance + " onto " + state + " at " + pos(ctx));
        // The block's landing hook is called straight away with this distance; in the game it runs
        // when an entity lands.
        state.method_26204().method_9554(world, state, pos(ctx), player, distance);
        return 1;
    }

    private int bee(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        if (!(world.method_8321(pos(ctx)) instanceof class_4482 hive)) throw new CommandSyntaxException("No beehive at " + pos(ctx));
        class_4466 bee = new class_4466(world, pos(ctx));
        boolean full = hive.method_21856();
        hive.method_21848(bee);
        return print((bee.method_5805() ? "bee stayed out" : "bee entered") + ", bees inside: " + hive.beeCount() + (full ? " (full)" : ""));
    }

    private int tick(int count) {
        for (int i = 0; i < count; i++) server.tick();
        return print("Ticked " + count);
    }

    private int show(CommandContext<class_2168> ctx) {
        StringBuilder line = new StringBuilder(pos(ctx) + ": " + state(ctx));
        class_2586 be = world.method_8321(pos(ctx));
        if (be != null) line.append(' ').append(be.save());
        if (be instanceof class_1263 inventory) {
            for (int i = 0; i < inventory.method_5439(); i++) line.append(" [").append(inventory.method_5438(i)).append(']');
        }
        return print(line.toString());
    }

    private int inventory(CommandContext<class_2168> ctx) {
        print("mainhand: " + player.method_6047());
        print("offhand: " + player.method_6079());
        print("feet: " + player.getEquippedStack(class_1304.field_6166));
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) print("slot " + i + ": " + stack);
        }
        return 1;
    }

    private int items(CommandContext<class_2168> ctx) {
        for (class_1297 e : world.entities()) {
            if (e instanceof class_1542 item && e.method_5805()) {
                print("item at " + e.method_23317() + " " + e.method_23318() + " " + e.method_23321() + ": " + item.method_6983() + " age " + item.method_6985());
            }
        }
        return 1;
    }

    /** The player picks up the items lying in that block: into an empty main hand, else the inventory. */
    private int pickup(CommandContext<class_2168> ctx) {
        // Items are taken with no pickup delay check, which the game applies before a player may
        // collect a dropped item.
        for (class_1542 item : world.method_18467(class_1542.class, new class_238(pos(ctx)))) {
            item.method_31472();
            print("picked up " + item.method_6983());
            if (player.method_6047().method_7960()) player.equipStack(class_1304.field_6173, item.method_6983());
            else player.method_7270(item.method_6983());
        }
        return 1;
    }

    private int trades(CommandContext<class_2168> ctx) {
        Map<Integer, List<class_3853.class_1652>> levels = class_3853.field_17067.getOrDefault(class_3852.key(getString(ctx, "profession")), Map.of());
        List<class_3853.class_1652> factories = levels.getOrDefault(getInteger(ctx, "level"), List.of());
        for (class_3853.class_1652 factory : factories) {
            class_1914 offer = factory.method_7246(world, null, world.field_9229);
            print(offer == null ? "no offer" : "offer: " + offer);
        }
        return print(factories.size() + " trade factories");
    }
}
