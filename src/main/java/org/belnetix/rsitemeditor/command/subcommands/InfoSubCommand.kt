/*
 * Registers the `info` subcommand, whose executor replies to the caller with the localized info
 * message rendered for the calling player.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.text.Messages

/** `info` — sends the info message. */
object InfoSubCommand : BaseSubCommand("info", "info") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal().executes { run(it.source) }

    fun run(source: CommandSourceStack): Int {
        // The supplier builds the message lazily, and false keeps the reply from being broadcast
        // to other operators.
        source.sendSuccess({ Messages.render(source.player, Messages.of("info")) }, false)
        return Command.SINGLE_SUCCESS
    }
}
