// Stand-in for Minecraft's banner patterns and the layers drawn on a banner, bottom first.
package net.minecraft.world.level.block.entity

import net.minecraft.core.Holder
import net.minecraft.world.item.DyeColor

class BannerPattern

data class BannerPatternLayers(val layers: List<Layer>) {

	data class Layer(val pattern: Holder<BannerPattern>, val color: DyeColor)

	class Builder {
		private val layers = ArrayList<Layer>()

		fun addAll(existing: BannerPatternLayers): Builder {
			layers += existing.layers
			return this
		}

		fun add(pattern: Holder<BannerPattern>, color: DyeColor): Builder {
			layers += Layer(pattern, color)
			return this
		}

		fun build() = BannerPatternLayers(layers.toList())
	}

	companion object {
		val EMPTY = BannerPatternLayers(emptyList())
	}
}
