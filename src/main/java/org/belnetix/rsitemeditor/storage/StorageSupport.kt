package org.belnetix.rsitemeditor.storage

import net.minecraft.commands.CommandSourceStack
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import org.belnetix.rsitemeditor.text.Messages

object StorageSupport {
    /**
     * Into the inventory, or to the ground when it won't fit.
     */
    fun giveOrDrop(player: ServerPlayer, stack: ItemStack) {
        // If the inventory takes only part of the stack, the leftover is dropped; a full inventory
        // drops the whole stack.
        if (!player.inventory.add(stack)) player.drop(stack, false)
    }

    /** A failure feedback sent straight to the source (usable outside an edit). */
    fun deny(source: CommandSourceStack, error: String, vararg args: Any): Int {
        source.sendFailure(Messages.render(source.player, Messages.error(error, *args)))
        // Returns 0 so the command counts as failed; success paths return 1.
        return 0
    }

    fun format(ids: List<String>): String = if (ids.isEmpty()) "-" else ids.joinToString(", ")
}
