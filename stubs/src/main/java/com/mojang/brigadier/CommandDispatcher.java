// Stand-in for Brigadier's CommandDispatcher: holds the command tree and parses a typed line
// against it, checking each node's requirement when it is reached and following redirects.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position " + reader.getCursor());
                reader.skip();
            }
            // After a redirect, parsing goes on with the target's children; the target's own
            // requirement holds there too, so an alias reaches no more than the original.
            CommandNode<S> parent = node.getRedirect() != null ? node.getRedirect() : node;
            if (parent != node && !parent.canUse(source)) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = parseChild(parent, reader, context, source);
        }
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(context);
    }

    private CommandNode<S> parseChild(CommandNode<S> parent, StringReader reader, CommandContext<S> context, S source)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        // Literals are tried before arguments, as in Brigadier.
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.getType() != null || !child.canUse(source)) continue;
            String line = reader.getString();
            int end = start + child.getName().length();
            if (line.startsWith(child.getName(), start) && (end == line.length() || line.charAt(end) == ' ')) {
                reader.setCursor(end);
                return child;
            }
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : parent.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                context.putArgument(child.getName(), child.getType().parse(reader));
                return child;
            } catch (CommandSyntaxException e) {
                failure = e;
            }
        }
        if (failure != null) throw failure;
        throw new CommandSyntaxException("Unknown or incomplete command at position " + start);
    }
}
