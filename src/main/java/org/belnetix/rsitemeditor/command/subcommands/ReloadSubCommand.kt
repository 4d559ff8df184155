/*
 * Handles `reload` by sending a single rendered message back to the command source. `run` takes a
 * source directly, so it can be called without a Brigadier context.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.text.Messages

/** `reload` — sends the reload message to the source. */
object ReloadSubCommand : BaseSubCommand("reload", "reload") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> {
        return literal().executes { run(it.source) }
    }

    fun run(source: CommandSourceStack): Int {
        // The message is built inside a supplier. `false` keeps the message from being broadcast
        // to other operators.
        source.sendSuccess(
            { Messages.render(source.player, Messages.of("reload")) },
            false,
        )
        // Returns 1, which Brigadier counts as one successful execution.
        return Command.SINGLE_SUCCESS
    }
}
