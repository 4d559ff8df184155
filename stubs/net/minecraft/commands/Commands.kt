// Stand-in for Minecraft's command sources and builders.
package net.minecraft.commands

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.suggestion.Suggestions
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import java.util.concurrent.CompletableFuture
import java.util.function.Supplier
import net.minecraft.core.HolderLookup
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

/**
 * Who runs a command: a player, or the console when [player] is null. Feedback goes to [output]
 * with a flag that marks failures.
 */
class CommandSourceStack(
	val server: MinecraftServer,
	val player: ServerPlayer?,
	private val permissionLevel: Int,
	private val output: (Component, Boolean) -> Unit
) {
	fun hasPermission(level: Int) = permissionLevel >= level

	/**
	 * allowLogging is ignored here, while Minecraft uses it to decide whether operators are also
	 * told.
	 */
	fun sendSuccess(message: Supplier<Component>, allowLogging: Boolean) = output(message.get(), false)

	fun sendFailure(message: Component) = output(message, true)

	fun registryAccess(): HolderLookup.Provider = server.registryAccess()

	val onlinePlayerNames: Collection<String> get() = server.players.keys
}

/** The registries that command arguments resolve ids in. */
class CommandBuildContext(registries: HolderLookup.Provider) : HolderLookup.Provider by registries

object Commands {
	fun literal(name: String) = LiteralArgumentBuilder<CommandSourceStack>(name)

	fun <T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<CommandSourceStack, T>(name, type)
}

object SharedSuggestionProvider {
	/** Suggests each candidate that starts with the typed text, ignoring case. */
	fun suggest(candidates: Iterable<String>, builder: SuggestionsBuilder): CompletableFuture<Suggestions> {
		val typed = builder.remaining.lowercase()
		candidates.filter { it.lowercase().startsWith(typed) }.forEach { builder.suggest(it) }
		return builder.buildFuture()
	}
}
