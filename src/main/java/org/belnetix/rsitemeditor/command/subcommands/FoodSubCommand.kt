/*
 * Makes the item in the player's main hand edible with a chosen nutrition and saturation modifier.
 * Brigadier parses two arguments, each bounded below by zero, and the executor first checks for a
 * player and a non-empty held stack before writing the FOOD component. A successful edit syncs the
 * inventory menu and sends a message naming both values. An EditFailure raised while editing is
 * reported instead, and the command returns 0.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.FloatArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.minecraft.world.food.FoodProperties
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.text.Messages

object FoodSubCommand : BaseSubCommand("food", "food <nutrition> <saturation>") {
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> = literal()
        .then(Commands.argument("nutrition", IntegerArgumentType.integer(0))
            .then(Commands.argument("saturation", FloatArgumentType.floatArg(0.0f))
                .executes { ctx ->
                    val source = ctx.source
                    // A source with no player, such as the console, gets an error rendered without
                    // a player, and the command returns 0 to Brigadier.
                    val player = source.player ?: return@executes 0.also {
                        source.sendFailure(Messages.render(null, Messages.error("no_player")))
                    }

                    val stack = player.mainHandItem
                    if (stack.isEmpty) {
                        source.sendFailure(Messages.render(player, Messages.error("no_item")))
                        return@executes 0
                    }

                    // Setting FOOD replaces any earlier food component in full. Only nutrition and
                    // saturation come from the arguments; every other property keeps the builder's
                    // default.
                    val feedback: Component = try {
                        val nutrition = IntegerArgumentType.getInteger(ctx, "nutrition")
                        val saturation = FloatArgumentType.getFloat(ctx, "saturation")
                        stack.set(
                            DataComponents.FOOD,
                            FoodProperties.Builder()
                                .nutrition(nutrition)
                                .saturationModifier(saturation
                                ).build())
                        // Both values reach the message as strings, so nutrition 4 and saturation
                        // 0.3 become "4" and "0.3".
                        Messages.of("food", nutrition.toString(), saturation.toString())
                    } catch (e: EditFailure) {
                        source.sendFailure(Messages.render(player, e.feedback)); return@executes 0
                    }

                    // Pushes the changed held stack to the client; this is reached only after the
                    // edit succeeded.
                    player.inventoryMenu.broadcastChanges()
                    // The message is built lazily through the supplier, and false keeps it from
                    // being logged to other operators.
                    source.sendSuccess({ Messages.render(player, feedback) }, false)
                    Command.SINGLE_SUCCESS
                })
            )

}
