/*
 * Builds the firework subcommand tree, which either appends single-color explosions to the
 * fireworks component of the sender's main-hand item or clears them. Under add, one literal per
 * FireworkExplosion shape leads to a color word; clear takes no arguments. Both executors read the
 * existing component and build a new Fireworks value that keeps its flight duration, or uses 1
 * when the component is absent. They write it back, sync the inventory menu and report through
 * Messages.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import it.unimi.dsi.fastutil.ints.IntList
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.component.FireworkExplosion
import net.minecraft.world.item.component.Fireworks
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.command.fail
import org.belnetix.rsitemeditor.suggestion.ItemSuggestions
import org.belnetix.rsitemeditor.text.Messages

object FireworkSubCommand : BaseSubCommand("firework", "firework <add|clear>") {
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> {
        val tree = literal()
        val add = Commands.literal("add")
        for (shape in FireworkExplosion.Shape.entries) {
            // Literal names are the lowercased enum names, so LARGE_BALL becomes the literal
            // large_ball. Each iteration's shape is captured by its own executor below.
            val shapeName = shape.name.lowercase()
            add.then(
                Commands.literal(shapeName).then(
                    Commands.argument("color", StringArgumentType.word()).suggests(ItemSuggestions.DYE_COLORS).executes { ctx ->
                        val source = ctx.source
                        val player = source.player ?: run {
                            source.sendFailure(Messages.render(null, Messages.error("no_player")))
                            return@executes 0
                        }
                        val stack = player.mainHandItem
                        if (stack.isEmpty) {
                            source.sendFailure(Messages.render(player, Messages.error("no_item")))
                            return@executes 0
                        }
                        val feedback = try {
                            // byName returns the given null fallback for unknown names, so an
                            // unrecognized color goes to fail, and the catch below reports the
                            // EditFailure.
                            val color = DyeColor.byName(StringArgumentType.getString(ctx, "color"), null) ?: fail("invalid_color")
                            // The explosion carries one color, the dye's fireworkColor, with no
                            // fade colors and neither trail nor twinkle.
                            val explosion = FireworkExplosion(shape, IntList.of(color.fireworkColor), IntList.of(), false, false)

                            val existing = stack.get(DataComponents.FIREWORKS)
                            // The new explosion is appended after any existing ones, so repeated
                            // adds build up the list in command order.
                            val newExplosions = (existing?.explosions() ?: emptyList()) + explosion
                            stack[DataComponents.FIREWORKS] = Fireworks(existing?.flightDuration() ?: 1, newExplosions)
                            Messages.of("firework.added")
                        } catch (failure: EditFailure) { source.sendFailure(Messages.render(player, failure.feedback)); return@executes 0 }
                        player.inventoryMenu.broadcastChanges()
                        source.sendSuccess({ Messages.render(player, feedback) }, false)
                        return@executes Command.SINGLE_SUCCESS
                    }
                )
            )
        }
        // This is attached only after the loop because Brigadier builds the child node when then
        // is called, so shapes added to add afterward would be missing from the tree.
        tree.then(add)
        tree.then(
            Commands.literal("clear").executes { ctx ->
                val source = ctx.source
                val player = source.player ?: run {
                    source.sendFailure(Messages.render(null, Messages.error("no_player")))
                    return@executes 0
                }
                val stack = player.mainHandItem
                if (stack.isEmpty) {
                    source.sendFailure(Messages.render(player, Messages.error("no_item")))
                    return@executes 0
                }
                val feedback = try {
                    val existing = stack.get(DataComponents.FIREWORKS)
                    // Clearing keeps the flight duration and stores an empty explosion list rather
                    // than removing the component.
                    stack[DataComponents.FIREWORKS] = Fireworks(existing?.flightDuration() ?: 1, emptyList())
                    Messages.of("firework.cleared")
                } catch (failure: EditFailure) { source.sendFailure(Messages.render(player, failure.feedback)); return@executes 0 }
                player.inventoryMenu.broadcastChanges()
                source.sendSuccess({ Messages.render(player, feedback) }, false)
                return@executes Command.SINGLE_SUCCESS
            }
        )
        return tree
    }
}
