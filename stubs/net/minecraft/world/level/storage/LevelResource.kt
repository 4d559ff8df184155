// Stand-in for Minecraft's LevelResource: a place inside the world folder.
package net.minecraft.world.level.storage

class LevelResource private constructor(val id: String) {
	companion object {
		val ROOT = LevelResource(".")
	}
}
