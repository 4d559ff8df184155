/*
 * Shows that NbtItemStore reads a file it can't parse as holding no items but won't write over it.
 * ids is empty, get returns an empty stack, and put throws while the file keeps its text.
 */
package org.belnetix.rsitemeditor.storage

import java.nio.file.Files
import java.nio.file.Path
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

class NbtItemStoreTest {

	@TempDir
	lateinit var folder: Path

	@Test
	fun `an unreadable file reads as empty and is not written over`() {
		val file = folder.resolve("store.nbt")
		Files.writeString(file, "not nbt at all")
		val store = NbtItemStore(file)
		assertEquals(emptyList<String>(), store.ids())
		assertTrue(store.get(BuiltInRegistries, "a").isEmpty)

		// The Item comes from the built-in item registry by its id.
		val stone = BuiltInRegistries.lookupOrThrow(Registries.ITEM).get(ResourceLocation.parse("stone"))!!.value()
		assertThrows<Exception> { store.put(BuiltInRegistries, "a", ItemStack(stone, 3)) }
		// The text is unchanged, so the failed put lost nothing.
		assertEquals("not nbt at all", Files.readString(file))
	}
}
