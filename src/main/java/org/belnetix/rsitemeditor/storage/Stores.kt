package org.belnetix.rsitemeditor.storage

import java.nio.file.Path
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.storage.LevelResource

/**
 * File-backed item stores under the world's rsitemeditor directory.
 */
object Stores {
    /**
     * Everything lives under the world folder, so each world keeps its own stores.
     */
    private fun root(server: MinecraftServer): Path = server.getWorldPath(LevelResource.ROOT).resolve("rsitemeditor")

    /** Per-player storage: one file per player UUID. */
    fun personal(player: ServerPlayer): NbtItemStore {
        // The player's UUID is the file name, so stored items stay with the player even after a
        // name change.
        val file = root(player.server).resolve("itemstorage").resolve("${player.uuid}.nbt")
        return NbtItemStore(file)
    }

    fun server(server: MinecraftServer): NbtItemStore =
        NbtItemStore(root(server).resolve("serveritems.nbt"))
}
