// Stand-in for Minecraft's item component values.
package net.minecraft.world.item.component

import com.mojang.authlib.properties.PropertyMap
import it.unimi.dsi.fastutil.ints.IntList
import java.util.Optional
import java.util.UUID
import net.minecraft.core.GlobalPos
import net.minecraft.network.chat.Component

data class ItemLore(private val lines: List<Component>) {
	fun lines() = lines

	companion object {
		val EMPTY = ItemLore(emptyList())
	}
}

data class Unbreakable(val showInTooltip: Boolean)

data class DyedItemColor(private val rgb: Int, val showInTooltip: Boolean) {
	fun rgb() = rgb

	/**
	 * Prints rgb as six hex digits, while Minecraft's record prints its fields in the default
	 * record form.
	 */
	override fun toString() = "DyedItemColor(rgb=#%06X, showInTooltip=$showInTooltip)".format(rgb)
}

data class CustomModelData(val value: Int)

/**
 * Title and pages are plain values here, while Minecraft's WrittenBookContent wraps them in
 * Filterable for filtered text.
 */
data class WrittenBookContent(
	private val title: String,
	private val author: String,
	private val generation: Int,
	private val pages: List<Component>,
	private val resolved: Boolean
) {
	fun title() = title
	fun author() = author
	fun generation() = generation
	fun pages() = pages
	fun resolved() = resolved
}

data class LodestoneTracker(val target: Optional<GlobalPos>, val tracked: Boolean)

data class FireworkExplosion(
	val shape: Shape,
	val colors: IntList,
	val fadeColors: IntList,
	val hasTrail: Boolean,
	val hasTwinkle: Boolean
) {
	enum class Shape {
		SMALL_BALL, LARGE_BALL, STAR, CREEPER, BURST
	}
}

data class Fireworks(private val flightDuration: Int, private val explosions: List<FireworkExplosion>) {
	fun flightDuration() = flightDuration
	fun explosions() = explosions
}

data class ResolvableProfile(val name: Optional<String>, val id: Optional<UUID>, val properties: PropertyMap)

/** Attribute modifiers are not edited by the mod, so only the tooltip flag is kept. */
data class ItemAttributeModifiers(val showInTooltip: Boolean) {
	fun withTooltip(showInTooltip: Boolean) = ItemAttributeModifiers(showInTooltip)

	companion object {
		val EMPTY = ItemAttributeModifiers(true)
	}
}
