package org.belnetix.rsitemeditor.command

import com.mojang.brigadier.Command
import net.minecraft.commands.CommandSourceStack
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import org.belnetix.rsitemeditor.text.Messages

/** Aborts the current edit with an error message. */
fun fail(path: String, vararg args: Any): Nothing =
	throw EditFailure(Messages.error(path, *args))

/**
 * Runs [body] against the player's main-hand item and broadcasts the change back to the client.
 *
 * @return `1` on success; `0` when the edit couldn't be applied (no player, empty hand, or the body
 *         called [fail]).
 */
inline fun editHeld(source: CommandSourceStack, body: (ItemStack, ServerPlayer) -> Component): Int {
	// Console and command blocks have no player, so the edit is refused with 0.
	val player = source.player ?: run {
		source.sendFailure(Messages.render(null, Messages.error("no_player")))
		return 0
	}
	// The stack is edited in place; body mutates the same object held in the hand.
	val stack = player.mainHandItem
	if (stack.isEmpty) {
		source.sendFailure(Messages.render(player, Messages.error("no_item")))
		return 0
	}
	// Only EditFailure is caught; any other exception from body propagates to the command
	// dispatcher.
	val feedback = try {
		body(stack, player)
	} catch (fault: EditFailure) {
		// Report why it failed, then bail without syncing an unchanged item.
		source.sendFailure(Messages.render(player, fault.feedback))
		return 0
	}
	// Push the mutated item back so the change shows in the client's inventory / hotbar.
	player.inventoryMenu.broadcastChanges()
	// false keeps success feedback from being broadcast to operators.
	source.sendSuccess({ Messages.render(player, feedback) }, false)
	return Command.SINGLE_SUCCESS
}

/** [editHeld] for a body that needs only the stack. */
inline fun editHeld(source: CommandSourceStack, body: (ItemStack) -> Component): Int = editHeld(source) { stack, _ -> body(stack) }

/** [editHeld] called on the source. */
@JvmName("editHeldOnSource")
inline fun CommandSourceStack.editHeld(body: (ItemStack) -> Component): Int = editHeld(this, body)
