// Stand-in for Brigadier's command tree nodes.
package com.mojang.brigadier.tree

import com.mojang.brigadier.Command
import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import com.mojang.brigadier.suggestion.SuggestionProvider
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import java.util.function.Predicate

abstract class CommandNode<S>(
	val name: String,
	val requirement: Predicate<S>,
	var command: Command<S>?,
	val redirect: CommandNode<S>?
) {
	val children = LinkedHashMap<String, CommandNode<S>>()

	/** A child with a name already present merges into the earlier node. */
	fun addChild(node: CommandNode<S>) {
		val existing = children[node.name]
		if (existing == null) {
			children[node.name] = node
		} else {
			if (node.command != null) existing.command = node.command
			node.children.values.forEach(existing::addChild)
		}
	}

	/** Reads this node's word at the reader's cursor into [arguments]. */
	abstract fun parse(reader: StringReader, arguments: MutableMap<String, Any?>)

	abstract fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder)
}

class RootCommandNode<S> : CommandNode<S>("", Predicate { true }, null, null) {
	override fun parse(reader: StringReader, arguments: MutableMap<String, Any?>) {}

	override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) {}
}

class LiteralCommandNode<S>(
	literal: String, requirement: Predicate<S>, command: Command<S>?, redirect: CommandNode<S>?
) : CommandNode<S>(literal, requirement, command, redirect) {

	override fun parse(reader: StringReader, arguments: MutableMap<String, Any?>) {
		val start = reader.cursor
		if (reader.readUnquotedString() != name) {
			reader.cursor = start
			throw CommandSyntaxException("Expected '$name' at position $start: ${reader.string}")
		}
	}

	override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) {
		// Only the typed text is lowercased, unlike Brigadier, which lowercases the literal too.
		if (name.startsWith(builder.remaining.lowercase())) builder.suggest(name)
	}
}

class ArgumentCommandNode<S, T>(
	name: String,
	private val type: ArgumentType<T>,
	private val suggestions: SuggestionProvider<S>?,
	requirement: Predicate<S>,
	command: Command<S>?,
	redirect: CommandNode<S>?
) : CommandNode<S>(name, requirement, command, redirect) {

	override fun parse(reader: StringReader, arguments: MutableMap<String, Any?>) {
		arguments[name] = type.parse(reader)
	}

	override fun listSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder) {
		// With no provider nothing is suggested, unlike Brigadier, which falls back to the
		// argument type's own suggestions.
		suggestions?.getSuggestions(context, builder)
	}
}
