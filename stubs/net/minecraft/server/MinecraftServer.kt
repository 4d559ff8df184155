// Stand-in for Minecraft's dedicated server: the world folder, the registries and who is online.
package net.minecraft.server

import java.nio.file.Path
import net.minecraft.core.HolderLookup
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.Level
import net.minecraft.world.level.storage.LevelResource

class MinecraftServer(private val worldFolder: Path) {

	/** Online players by name, in the order they joined. */
	val players = LinkedHashMap<String, ServerPlayer>()

	val overworld = ServerLevel(Level.OVERWORLD)

	fun getWorldPath(resource: LevelResource): Path = worldFolder.resolve(resource.id)

	fun registryAccess(): HolderLookup.Provider = BuiltInRegistries
}
