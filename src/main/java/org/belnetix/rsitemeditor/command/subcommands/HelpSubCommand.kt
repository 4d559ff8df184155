/*
 * Lists the usage of every registered subcommand except a few hidden ones, one line each under a
 * header. Each line is yellow, shows that subcommand's help text on hover, and on click puts
 * "/itemedit <name> " into the chat box for the player to complete.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.ChatFormatting
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.network.chat.ClickEvent
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.HoverEvent
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.SubCommands
import org.belnetix.rsitemeditor.text.Messages

object HelpSubCommand : BaseSubCommand("help", "help") {
    // Subcommands left out of the help listing.
    private val HIDDEN = setOf("help", "info", "reload")

    /**
     * No player check here, so non-player sources also get the listing, rendered with a null
     * player.
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> = literal()
        .executes { ctx ->
            val message = Component.empty().append(Messages.of("help.header"))

            // The listing follows the order of SubCommands.ALL; names in HIDDEN are skipped.
            SubCommands.ALL.forEach { sub ->
                if (sub.name in HIDDEN) return@forEach
                // The hover text key is derived from the name, so a subcommand named "glow" looks
                // up "help.glow".
                message
                    .append("\n")
                    .append(Component.literal("/itemedit ${sub.usage}").withStyle { style ->
                        style.withColor(ChatFormatting.YELLOW)
                            .withHoverEvent(HoverEvent(HoverEvent.Action.SHOW_TEXT, Messages.of("help.${sub.name}")))
                            .withClickEvent(ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/itemedit ${sub.name} "))
                    })
            }

            // The help command always returns SINGLE_SUCCESS, because nothing in it can fail.
            ctx.source.sendSuccess({ Messages.render(ctx.source.player, message) }, false)
            Command.SINGLE_SUCCESS
        }
}
