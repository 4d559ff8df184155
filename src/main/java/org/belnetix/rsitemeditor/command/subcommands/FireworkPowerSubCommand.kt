/*
 * Sets the flight duration of the fireworks component on the sender's main-hand item and keeps any
 * explosions already stored. The executor checks for a player and a held item. It builds a new
 * Fireworks value from the given power and the old explosion list, then writes it back. Last, it
 * syncs the inventory menu and reports the power.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.Fireworks
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.text.Messages

object FireworkPowerSubCommand : BaseSubCommand("fireworkpower", "fireworkpower <n>") {
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> = literal().then(
        Commands.argument("power", IntegerArgumentType.integer(0, 255)).executes { ctx ->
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
                val power = IntegerArgumentType.getInteger(ctx, "power")
                val existing = stack.get(DataComponents.FIREWORKS)
                // Fireworks is rebuilt rather than edited. An item with no component gets one with
                // an empty explosion list: power 3 on a plain item yields Fireworks(3, []).
                stack[DataComponents.FIREWORKS] = Fireworks(power, existing?.explosions() ?: emptyList())
                Messages.of("fireworkpower", power.toString())
            } catch (failure: EditFailure) { source.sendFailure(Messages.render(player, failure.feedback)); return@executes 0 }
            player.inventoryMenu.broadcastChanges()
            source.sendSuccess({ Messages.render(player, feedback) }, false)
            return@executes Command.SINGLE_SUCCESS
        }
    )
}
