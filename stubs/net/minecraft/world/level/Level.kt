// Stand-in for Minecraft's levels: each is one dimension of the world.
package net.minecraft.world.level

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

open class Level(private val dimension: ResourceKey<Level>) {

	fun dimension() = dimension

	companion object {
		val OVERWORLD = ResourceKey<Level>(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace("overworld"))
	}
}
