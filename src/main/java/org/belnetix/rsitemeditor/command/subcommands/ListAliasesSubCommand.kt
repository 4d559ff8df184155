/*
 * Builds the `listaliases` subcommand, which sends the caller a single line made by passing a
 * fixed sample string through LegacyColors.colored.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.text.LegacyColors

/** `listaliases` — shows every legacy colour and format code rendered in its own style. */
object ListAliasesSubCommand : BaseSubCommand("listaliases", "listaliases") {

    /**
     * Each token pairs an ampersand code with that same character, so every sample character is
     * shown in the style of its own code.
     */
    private const val CODES = "&00 &11 &22 &33 &44 &55 &66 &77 &88 &99 " +
        "&aa &bb &cc &dd &ee &ff&r | &kk &ll &mm &nn &oo &rr"

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal().executes { ctx ->
            ctx.source.sendSuccess({ LegacyColors.colored(CODES) }, false)
            // Returning 1 tells Brigadier the command ran once successfully.
            Command.SINGLE_SUCCESS
        }
}
