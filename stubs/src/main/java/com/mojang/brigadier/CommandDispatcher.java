// Stand-in for the host: Brigadier's CommandDispatcher. A line is split at white space; each word matches a
// literal child of the node reached so far, or else the first argument child that parses it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splitting only at white space leaves out Brigadier's quoted strings.
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) { next = child; break; }
            }
            // The first argument child that parses wins, without backtracking; Brigadier tries
            // every branch and keeps the best.
            for (int i = 0; next == null && i < node.getChildren().size(); i++) {
                if (node.getChildren().get(i) instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(word));
                        next = node.getChildren().get(i);
                    } catch (CommandSyntaxException ignored) { }
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incorrect command at '" + word + "': " + input);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
