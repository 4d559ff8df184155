/*
 * Edits the enchantments on the sender's main-hand item through three branches: set an enchantment
 * to a level, remove one, or clear them all. Each executor follows the same steps. It finds the
 * player and rejects an empty hand. It then edits the ENCHANTMENTS component inside a try block,
 * whose EditFailure catch reports a failure and returns 0. Last, it syncs the inventory menu and
 * sends feedback. The stored component is immutable, so set and remove copy it into
 * ItemEnchantments.Mutable, change that copy and write its immutable form back.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.IntegerArgumentType
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.ResourceArgument
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.enchantment.ItemEnchantments
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.text.Messages

object EnchantSubCommand : BaseSubCommand("enchant", "enchant <enchant> <level>") {
    override fun build(context: CommandBuildContext) = literal()
        .then(
            Commands.argument("enchant", ResourceArgument.resource(context, Registries.ENCHANTMENT))
                .then(Commands.argument("level", IntegerArgumentType.integer(0, 255)).executes { ctx ->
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
                        val holder = ResourceArgument.getEnchantment(ctx, "enchant")
                        val lvl = IntegerArgumentType.getInteger(ctx, "level")
                        // Starting from EMPTY when the item has no component lets the first
                        // enchantment on a plain item take the same path as adding to an existing
                        // set.
                        val enchants = ItemEnchantments.Mutable(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY))
                        // Mutable.set drops the entry for a level of 0 or below, which is why the
                        // feedback below reports removal when lvl <= 0.
                        enchants.set(holder, lvl)
                        stack[DataComponents.ENCHANTMENTS] = enchants.toImmutable()
                        if (lvl <= 0) Messages.of("enchant.removed") else Messages.of("enchant.set", lvl.toString())
                    } catch (failure: EditFailure) { source.sendFailure(Messages.render(player, failure.feedback)); return@executes 0 }
                    // broadcastChanges pushes the edited stack from the player's inventory menu to
                    // the client.
                    player.inventoryMenu.broadcastChanges()
                    // The feedback is passed as a supplier, and the false flag keeps the message
                    // from being broadcast to other operators.
                    source.sendSuccess({ Messages.render(player, feedback) }, false)
                    return@executes Command.SINGLE_SUCCESS
                })
        )
        .then(
            Commands.literal("remove").then(
                Commands.argument("enchant", ResourceArgument.resource(context, Registries.ENCHANTMENT)).executes { ctx ->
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
                        val holder = ResourceArgument.getEnchantment(ctx, "enchant")
                        val enchants = ItemEnchantments.Mutable(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY))
                        // Setting level 0 removes the entry; if the item never had this
                        // enchantment, the command still reports it as removed.
                        enchants.set(holder, 0)
                        stack[DataComponents.ENCHANTMENTS] = enchants.toImmutable()
                        Messages.of("enchant.removed")
                    } catch (failure: EditFailure) { source.sendFailure(Messages.render(player, failure.feedback)); return@executes 0 }
                    player.inventoryMenu.broadcastChanges()
                    source.sendSuccess({ Messages.render(player, feedback) }, false)
                    return@executes Command.SINGLE_SUCCESS
                }
            )
        )
        .then(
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
                    // The whole component is removed rather than emptied, so this reports success
                    // even when the item had no enchantments.
                    stack.remove(DataComponents.ENCHANTMENTS)
                    Messages.of("enchant.clear")
                } catch (failure: EditFailure) { source.sendFailure(Messages.render(player, failure.feedback)); return@executes 0 }
                player.inventoryMenu.broadcastChanges()
                source.sendSuccess({ Messages.render(player, feedback) }, false)
                return@executes Command.SINGLE_SUCCESS
            }
        )
}
