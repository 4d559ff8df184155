// Stand-in for Brigadier's dispatcher: registers literal trees and runs or completes a typed line.
package com.mojang.brigadier

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.suggestion.Suggestions
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import com.mojang.brigadier.tree.CommandNode
import com.mojang.brigadier.tree.LiteralCommandNode
import com.mojang.brigadier.tree.RootCommandNode

fun interface Command<S> {
	fun run(context: CommandContext<S>): Int

	companion object {
		const val SINGLE_SUCCESS = 1
	}
}

/** A text that can be shown to a player, such as a suggestion's tooltip. */
interface Message {
	fun getString(): String
}

class StringReader(val string: String) {
	var cursor = 0

	fun canRead(): Boolean = cursor < string.length

	fun peek(): Char = string[cursor]

	fun skip() {
		cursor++
	}

	val remaining: String get() = string.substring(cursor)

	/** Reads up to the next space. */
	fun readUnquotedString(): String {
		// Brigadier's own stops at any character outside letters, digits and _-.+; this one stops
		// only at a space.
		val start = cursor
		while (canRead() && peek() != ' ') cursor++
		return string.substring(start, cursor)
	}
}

class CommandDispatcher<S> {

	val root = RootCommandNode<S>()

	fun register(command: LiteralArgumentBuilder<S>): LiteralCommandNode<S> {
		val node = command.build()
		root.addChild(node)
		return node
	}

	/** Parses [input] (without the leading slash) for [source] and runs the command it reaches. */
	fun execute(input: String, source: S): Int {
		val (node, arguments) = parse(root, StringReader(input), source, HashMap())
		val command = node.command ?: throw CommandSyntaxException("Unknown or incomplete command: $input")
		return command.run(CommandContext(source, arguments))
	}

	/**
	 * A literal matching the next word is the only candidate; otherwise every argument child is
	 * tried. Nodes the source may not use are invisible. A redirect goes on into its target.
	 */
	private fun parse(
		node: CommandNode<S>, reader: StringReader, source: S, arguments: Map<String, Any?>
	): Pair<CommandNode<S>, Map<String, Any?>> {
		val start = reader.cursor
		var failure: CommandSyntaxException? = null
		for (child in candidates(node, reader)) {
			if (!child.requirement.test(source)) continue
			reader.cursor = start
			val parsed = HashMap(arguments)
			try {
				child.parse(reader, parsed)
				if (!reader.canRead()) return child to parsed
				if (reader.peek() != ' ') throw CommandSyntaxException("Expected whitespace at position ${reader.cursor}: ${reader.string}")
				reader.skip()
				return parse(child.redirect ?: child, reader, source, parsed)
			} catch (e: CommandSyntaxException) {
				if (failure == null) failure = e
			}
		}
		throw failure ?: CommandSyntaxException("Unknown or incomplete command at position $start: ${reader.string}")
	}

	private fun candidates(node: CommandNode<S>, reader: StringReader): Collection<CommandNode<S>> {
		val word = reader.string.substring(reader.cursor).substringBefore(' ')
		val literal = node.children[word]
		return if (literal is LiteralCommandNode) listOf(literal)
		else node.children.values.filter { it !is LiteralCommandNode }
	}

	/** Completions for the last, partly typed word of [input]. */
	fun getCompletionSuggestions(input: String, source: S): Suggestions {
		// Brigadier's own returns a CompletableFuture; this one builds the suggestions at once.
		var node: CommandNode<S> = root
		val reader = StringReader(input)
		val arguments = HashMap<String, Any?>()
		var start = 0
		// Walks down through every word that is already followed by a space.
		while (true) {
			val next = candidates(node, reader).firstOrNull { child ->
				reader.cursor = start
				child.requirement.test(source) &&
					runCatching { child.parse(reader, arguments) }.isSuccess &&
					reader.canRead() && reader.peek() == ' '
			} ?: break
			start = reader.cursor + 1
			reader.cursor = start
			node = next.redirect ?: next
		}
		val context = CommandContext(source, arguments)
		val builder = SuggestionsBuilder(input, start)
		node.children.values.filter { it.requirement.test(source) }.forEach { it.listSuggestions(context, builder) }
		return builder.build()
	}
}
