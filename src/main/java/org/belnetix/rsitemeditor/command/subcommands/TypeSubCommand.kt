package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.ResourceArgument
import net.minecraft.core.registries.Registries
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.text.Messages

object TypeSubCommand : BaseSubCommand("type", "type <item>") {

  override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
      literal()
          .then(
              Commands.argument("item", ResourceArgument.resource(context, Registries.ITEM))
                  .executes { ctx ->
                    val player =
                        ctx.source.player
                            ?: return@executes report(ctx.source, "no_player")
                    // Only the main hand is read and replaced; the off hand is never touched.
                    val current = player.mainHandItem
                    // Returns 0 with a failure message, so an empty hand never gets an item out of
                    // nothing.
                    if (current.isEmpty) return@executes report(ctx.source, "no_item")

                    val item = ResourceArgument.getResource(ctx, "item", Registries.ITEM).value()
                    // Carry the held item's component patch over to the new item.
                    val replacement = ItemStack(item, current.count)
                    // The patch holds only the changes from the old item's defaults, so names,
                    // lore and enchantments follow the item while the new item keeps its own
                    // defaults.
                    replacement.applyComponents(current.componentsPatch)
                    // A count past the new item's max stack size is cut to it.
                    replacement.count = minOf(replacement.count, replacement.maxStackSize)

                    // Swaps in a fresh stack with the same count where it fits, not the old stack
                    // changed in place.
                    player.setItemInHand(InteractionHand.MAIN_HAND, replacement)
                    // Sends the changed slot to the client at once.
                    player.inventoryMenu.broadcastChanges()
                    ctx.source.sendSuccess(
                        { Messages.render(player, Messages.of("type", item.description)) }, false)
                    Command.SINGLE_SUCCESS
                  })

  /**
   * Returns 0 so the command counts as failed; the error key goes through Messages.error.
   */
  private fun report(source: CommandSourceStack, error: String): Int {
    source.sendFailure(Messages.render(source.player, Messages.error(error)))
    return 0
  }
}
