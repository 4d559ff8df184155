// Stand-in for Brigadier's CommandContext: the source and the parsed argument values.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, private val arguments: Map<String, Any?>) {

	@Suppress("UNCHECKED_CAST")
	fun <V> getArgument(name: String): V {
		require(name in arguments) { "No such argument '$name' exists on this command" }
		return arguments[name] as V
	}
}
