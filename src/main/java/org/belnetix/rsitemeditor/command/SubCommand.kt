package org.belnetix.rsitemeditor.command

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.neoforged.neoforge.server.permission.nodes.PermissionNode

/** A single `/itemedit <name> ...` branch. */
interface SubCommand {

	/**
	 * Must be unique across SubCommands.ALL; it also names the literal and the permission node.
	 */
	val name: String

	/** The argument usage shown in listings; defaults to [name]. */
	val usage: String get() = name

	/** The required permission node. */
	val permission: PermissionNode<Boolean>

	/**
	 * Returned node is attached under `/itemedit`; it should carry its own permission guard.
	 */
	fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack>
}
