// Stand-in for Minecraft's registries, holders and positions.
package net.minecraft.core

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.Level

interface Holder<T> {
	fun value(): T

	/** A registered entry: its key and its value. */
	data class Reference<T>(val key: ResourceKey<T>, private val value: T) : Holder<T> {
		override fun value() = value

		override fun toString() = key.toString()
	}
}

/** The entries of one registry, in the order they were registered. */
class Registry<T>(val key: ResourceKey<Registry<T>>) {

	private val entries = LinkedHashMap<ResourceLocation, Holder.Reference<T>>()

	fun register(path: String, value: T): Holder.Reference<T> {
		val id = ResourceLocation.withDefaultNamespace(path)
		return Holder.Reference(ResourceKey<T>(key.location, id), value).also { entries[id] = it }
	}

	fun get(id: ResourceLocation): Holder.Reference<T>? = entries[id]
}

interface HolderLookup {
	/** Every registry the server knows. */
	interface Provider {
		fun <T> lookupOrThrow(key: ResourceKey<Registry<T>>): Registry<T>
	}
}

data class BlockPos(val x: Int, val y: Int, val z: Int)

data class GlobalPos(val dimension: ResourceKey<Level>, val pos: BlockPos) {
	companion object {
		fun of(dimension: ResourceKey<Level>, pos: BlockPos) = GlobalPos(dimension, pos)
	}
}
