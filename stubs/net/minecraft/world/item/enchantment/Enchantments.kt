// Stand-in for Minecraft's enchantments and the item component that lists them with levels.
package net.minecraft.world.item.enchantment

import net.minecraft.core.Holder

class Enchantment

data class ItemEnchantments(val enchantments: Map<Holder<Enchantment>, Int>, val showInTooltip: Boolean) {

	fun withTooltip(showInTooltip: Boolean) = copy(showInTooltip = showInTooltip)

	class Mutable(from: ItemEnchantments) {
		private val enchantments = LinkedHashMap(from.enchantments)
		private val showInTooltip = from.showInTooltip

		/** A level of 0 or less removes the enchantment. */
		fun set(enchantment: Holder<Enchantment>, level: Int) {
			// Levels are not capped here; Minecraft caps them at 255.
			if (level <= 0) enchantments.remove(enchantment) else enchantments[enchantment] = level
		}

		fun toImmutable() = ItemEnchantments(LinkedHashMap(enchantments), showInTooltip)
	}

	companion object {
		val EMPTY = ItemEnchantments(emptyMap(), true)
	}
}
