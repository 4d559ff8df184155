package org.belnetix.rsitemeditor.storage

import java.nio.file.Files
import java.nio.file.Path

import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.NbtIo
import net.minecraft.world.item.ItemStack

/**
 * One item per id inside a single uncompressed NBT file
 * (`id -> ItemStack.saveOptional(registries) CompoundTag`). Stateless, every method
 * loads/saves the file, so callers need only a path. An unreadable file is read as empty, and not
 * written over.
 */
class NbtItemStore(private val file: Path) {

    /**
     * A missing file or one that fails to read both give an empty tag, so one bad file hides all
     * stored items without an error; [put] reads the file itself.
     */
    private fun load(): CompoundTag =
        if (Files.exists(file)) runCatching { NbtIo.read(file) }.getOrNull() ?: CompoundTag() else CompoundTag()

    /**
     * Creates the parent folders so the first write to a new player path succeeds.
     */
    private fun save(root: CompoundTag) {
        Files.createDirectories(file.parent)
        NbtIo.write(root, file)
    }

    /**
     * Sorted so callers get a stable order from the tag's key set.
     */
    fun ids(): List<String> = load().allKeys.sorted()

    fun contains(id: String): Boolean = load().contains(id)

    /**
     * Each call does its own load and save with no locking, so two writes running at once can lose
     * one of them. A file that fails to read makes it throw and stays as it was.
     */
    fun put(registries: HolderLookup.Provider, id: String, stack: ItemStack) {
        val root = if (Files.exists(file)) NbtIo.read(file) ?: CompoundTag() else CompoundTag()
        root.put(id, stack.saveOptional(registries))
        save(root)
    }

    /** The stored item, or [ItemStack.EMPTY] if absent (or unparseable). */
    fun get(registries: HolderLookup.Provider, id: String): ItemStack {
        val root = load()
        if (!root.contains(id)) return ItemStack.EMPTY
        return ItemStack.parseOptional(registries, root.getCompound(id))
    }

    /**
     * When the id is absent, the method returns early and leaves the file untouched.
     */
    fun remove(id: String): Boolean {
        val root = load()
        if (!root.contains(id)) return false
        root.remove(id)
        save(root)
        return true
    }
}
