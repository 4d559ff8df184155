// Stand-in for Minecraft's command arguments that name a registry entry or an online player.
package net.minecraft.commands.arguments

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.Holder
import net.minecraft.core.Registry
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer

/** An id resolved in its registry while parsing; an unknown id is a syntax error. */
class ResourceArgument<T>(
	private val context: CommandBuildContext,
	private val registry: ResourceKey<Registry<T>>
) : ArgumentType<Holder.Reference<T>> {

	override fun parse(reader: StringReader): Holder.Reference<T> {
		val start = reader.cursor
		val id = reader.readUnquotedString()
		return context.lookupOrThrow(registry).get(ResourceLocation.parse(id)) ?: run {
			reader.cursor = start
			throw CommandSyntaxException("Can't find element '$id' of type '${registry.location}'")
		}
	}

	companion object {
		fun <T> resource(context: CommandBuildContext, registry: ResourceKey<Registry<T>>) = ResourceArgument(context, registry)

		/**
		 * Unlike Minecraft, registry is not checked against the parsed entry.
		 */
		fun <T> getResource(context: CommandContext<CommandSourceStack>, name: String, registry: ResourceKey<Registry<T>>): Holder.Reference<T> =
			context.getArgument(name)

		fun getEnchantment(context: CommandContext<CommandSourceStack>, name: String) = getResource(context, name, Registries.ENCHANTMENT)
	}
}

/** A player's name, looked up among the online players when the command runs. */
class EntityArgument private constructor() : ArgumentType<String> {

	override fun parse(reader: StringReader): String = reader.readUnquotedString()

	companion object {
		fun player() = EntityArgument()

		fun getPlayer(context: CommandContext<CommandSourceStack>, name: String): ServerPlayer =
			context.source.server.players[context.getArgument<String>(name)] ?: throw CommandSyntaxException("No player was found")
	}
}
