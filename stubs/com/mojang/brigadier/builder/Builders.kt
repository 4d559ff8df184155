// Stand-in for Brigadier's builders, which assemble the command tree.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.suggestion.SuggestionProvider
import com.mojang.brigadier.tree.ArgumentCommandNode
import com.mojang.brigadier.tree.CommandNode
import com.mojang.brigadier.tree.LiteralCommandNode
import com.mojang.brigadier.tree.RootCommandNode
import java.util.function.Predicate

abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {

	private val arguments = RootCommandNode<S>()
	protected var command: Command<S>? = null
	protected var requirement: Predicate<S> = Predicate { true }
	protected var target: CommandNode<S>? = null

	protected abstract fun getThis(): T

	/**
	 * Children are added even after redirect is set, unlike Brigadier, which throws
	 * IllegalStateException here.
	 */
	fun then(argument: ArgumentBuilder<S, *>): T {
		arguments.addChild(argument.build())
		return getThis()
	}

	fun executes(command: Command<S>): T {
		this.command = command
		return getThis()
	}

	fun requires(requirement: Predicate<S>): T {
		this.requirement = requirement
		return getThis()
	}

	/**
	 * Nothing checks for existing children, unlike Brigadier, which throws when a node with
	 * children is redirected.
	 */
	fun redirect(target: CommandNode<S>): T {
		this.target = target
		return getThis()
	}

	abstract fun build(): CommandNode<S>

	protected fun <N : CommandNode<S>> withChildren(node: N): N {
		arguments.children.values.forEach(node::addChild)
		return node
	}
}

class LiteralArgumentBuilder<S>(private val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {

	override fun getThis() = this

	override fun build(): LiteralCommandNode<S> =
		withChildren(LiteralCommandNode(literal, requirement, command, target))
}

class RequiredArgumentBuilder<S, T>(
	private val name: String,
	private val type: ArgumentType<T>
) : ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {

	private var suggestionsProvider: SuggestionProvider<S>? = null

	override fun getThis() = this

	fun suggests(provider: SuggestionProvider<S>): RequiredArgumentBuilder<S, T> {
		suggestionsProvider = provider
		return this
	}

	override fun build(): ArgumentCommandNode<S, T> =
		withChildren(ArgumentCommandNode(name, type, suggestionsProvider, requirement, command, target))
}
