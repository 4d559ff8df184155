// Stand-in for Minecraft's armour trims: a material and a pattern from their registries.
package net.minecraft.world.item.armortrim

import net.minecraft.core.Holder

class TrimMaterial

class TrimPattern

data class ArmorTrim(val material: Holder<TrimMaterial>, val pattern: Holder<TrimPattern>, val showInTooltip: Boolean = true) {
	fun withTooltip(showInTooltip: Boolean) = copy(showInTooltip = showInTooltip)
}
