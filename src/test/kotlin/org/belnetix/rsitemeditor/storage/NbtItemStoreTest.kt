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
import org.junit.jupiter.api.io.TempDir

class NbtItemStoreTest {

	@TempDir
	lateinit var folder: Path

	@Test
	fun `an unreadable file reads as empty and the next save still works`() {
		val file = folder.resolve("store.nbt")
		Files.writeString(file, "not nbt at all")
		val store = NbtItemStore(file)
		assertEquals(emptyList<String>(), store.ids())
		assertTrue(store.get(BuiltInRegistries, "a").isEmpty)

		val stone = BuiltInRegistries.lookupOrThrow(Registries.ITEM).get(ResourceLocation.parse("stone"))!!.value()
		store.put(BuiltInRegistries, "a", ItemStack(stone, 3))
		assertEquals(listOf("a"), NbtItemStore(file).ids())
		assertEquals(3, NbtItemStore(file).get(BuiltInRegistries, "a").count)
	}
}
