package org.belnetix.rsitemeditor.command

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.neoforged.neoforge.server.permission.nodes.PermissionNode
import org.belnetix.rsitemeditor.permission.Permissions

/**
 * Common scaffolding for subcommands: a permission node derived from the subcommand name, and a
 * root literal guarded by it.
 */
abstract class BaseSubCommand(
	final override val name: String,
	override val usage: String = name
) : SubCommand {

	/**
	 * Node is derived from the name at construction, so renaming a subcommand changes its
	 * permission node.
	 */
	final override val permission: PermissionNode<Boolean> = Permissions.itemEdit(name)

	/**
	 * Every subcommand root is hidden and rejected for sources lacking its node.
	 */
	protected fun literal(): LiteralArgumentBuilder<CommandSourceStack> =
		Commands.literal(name).requires(Permissions.check(permission))
}
