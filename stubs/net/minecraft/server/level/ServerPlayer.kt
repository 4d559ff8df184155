// Stand-in for Minecraft's server-side player, with an inventory and the level it stands in.
package net.minecraft.server.level

import com.mojang.authlib.GameProfile
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceKey
import net.minecraft.server.MinecraftServer
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

/** What the client told the server about itself. */
class ClientInformation(private val language: String) {
	fun language() = language
}

class ServerLevel(dimension: ResourceKey<Level>) : Level(dimension)

/** 36 slots; the selected slot is the main hand. */
class Inventory {
	/**
	 * Only the 36 main slots exist here; Minecraft's Inventory also holds armour and an offhand
	 * slot.
	 */
	val items = MutableList(36) { ItemStack.EMPTY }
	var selected = 0

	/**
	 * Fills stacks of the same item and components first, then empty slots, taking from [stack].
	 * False when something is left over.
	 */
	fun add(stack: ItemStack): Boolean {
		for (slot in items) {
			if (slot.isEmpty || slot.item != stack.item || slot.componentsPatch != stack.componentsPatch) continue
			val moved = minOf(stack.count, slot.maxStackSize - slot.count).coerceAtLeast(0)
			slot.count += moved
			stack.count -= moved
		}
		for (i in items.indices) {
			if (stack.isEmpty) break
			if (!items[i].isEmpty) continue
			val moved = minOf(stack.count, stack.maxStackSize)
			items[i] = stack.copy().also { it.count = moved }
			stack.count -= moved
		}
		return stack.isEmpty
	}
}

/** The player's own inventory screen; no client is connected to this stand-in, so there is nothing to send. */
class InventoryMenu {
	fun broadcastChanges() {}
}

class ServerPlayer(val server: MinecraftServer, val gameProfile: GameProfile, private val clientInformation: ClientInformation) {

	/** 0 for a player, 4 for an operator. */
	var permissionLevel = 0

	val uuid: UUID get() = gameProfile.id
	val inventory = Inventory()
	val inventoryMenu = InventoryMenu()

	/** Stacks the player dropped on the ground. */
	val dropped = ArrayList<ItemStack>()

	/** Where the player stands: x 8.5, y 64, z -3.5. */
	private val x = 8.5
	private val y = 64.0
	private val z = -3.5

	val mainHandItem: ItemStack get() = inventory.items[inventory.selected]

	/**
	 * The hand is ignored and the selected slot is always set, while Minecraft also has an
	 * offhand.
	 */
	fun setItemInHand(hand: InteractionHand, stack: ItemStack) {
		inventory.items[inventory.selected] = stack
	}

	fun drop(stack: ItemStack, includeThrowerName: Boolean) {
		dropped += stack.copy()
	}

	fun hasPermissions(level: Int) = permissionLevel >= level

	fun clientInformation() = clientInformation

	fun level(): ServerLevel = server.overworld

	fun blockPosition() = BlockPos(Math.floor(x).toInt(), Math.floor(y).toInt(), Math.floor(z).toInt())
}
