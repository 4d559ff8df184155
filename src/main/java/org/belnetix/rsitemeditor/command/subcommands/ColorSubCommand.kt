/*
 * Parses the rest of the command line as a colour, stores it as the held item's dyed colour and
 * reports the result back in hex.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.DyedItemColor
import org.belnetix.rsitemeditor.color.ColorParser
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.command.fail
import org.belnetix.rsitemeditor.suggestion.ItemSuggestions
import org.belnetix.rsitemeditor.text.Messages

/** `color <color>` — sets the dyed colour of the held item. */
object ColorSubCommand : BaseSubCommand("color", "color <color>") {

    /**
     * greedyString takes everything after the command word, spaces included, so ColorParser sees
     * the whole text.
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(
                Commands.argument("color", StringArgumentType.greedyString())
                    .suggests(ItemSuggestions.COLORS)
                    .executes { ctx ->
                        editHeld(ctx.source) { stack, _ ->
                            val rgb = try {
                                ColorParser.parse(StringArgumentType.getString(ctx, "color"))
                            } catch (e: NumberFormatException) {
                                // Only NumberFormatException becomes the invalid_color message,
                                // and fail does not return, so rgb always holds a parsed value
                                // after this block.
                                fail("invalid_color")
                            }
                            // Any earlier dyed colour is overwritten, and the true argument keeps
                            // the colour shown in the tooltip.
                            stack[DataComponents.DYED_COLOR] = DyedItemColor(rgb, true)
                            // The colour is printed as six upper-case hex digits padded with
                            // zeros, so rgb 255 gives #0000FF.
                            Messages.of("color", "#%06X".format(rgb))
                        }
                    },
            )
}
