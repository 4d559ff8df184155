/*
 * Sets the raw damage value on the command sender's main-hand item. The executor finds the player
 * and rejects an empty hand. It refuses items that cannot take damage and clamps the requested
 * number to the item's range. It then writes DataComponents.DAMAGE, syncs the inventory menu and
 * reports the new value against the maximum.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.IntegerArgumentType
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.command.fail
import org.belnetix.rsitemeditor.suggestion.ItemSuggestions
import org.belnetix.rsitemeditor.text.Messages

object DamageSubCommand : BaseSubCommand("damage", "damage <n>") {
    override fun build(context: CommandBuildContext) = literal().then(
        Commands.argument("damage", IntegerArgumentType.integer(0)).suggests(ItemSuggestions.DURABILITY).executes { ctx ->
            val source = ctx.source
            // Sources without a player, such as the server console, get a failure rendered with a
            // null player and a 0 result, which Brigadier counts as no success.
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
                if (!stack.isDamageableItem) fail("not_damageable")
                // The parser already rejects negatives, and the clamp caps the top: with maxDamage
                // 250, an input of 300 is stored and reported as 250 of 250.
                val dmg = IntegerArgumentType.getInteger(ctx, "damage").coerceIn(0, stack.maxDamage)
                stack[DataComponents.DAMAGE] = dmg
                Messages.of("damage", dmg.toString(), stack.maxDamage.toString())
            } catch (failure: EditFailure) { source.sendFailure(Messages.render(player, failure.feedback)); return@executes 0 }
            player.inventoryMenu.broadcastChanges()
            source.sendSuccess({ Messages.render(player, feedback) }, false)
            return@executes Command.SINGLE_SUCCESS
        }
    )
}
