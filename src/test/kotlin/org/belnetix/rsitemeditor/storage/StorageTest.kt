/*
 * Runs each scenario on two TestServer instances over one world folder: the first saves items, and
 * the second starts fresh and must read them back, which checks a restart. Personal items are kept
 * per player and need a player. Server items are shared, can be given by the console, and go to
 * the dropped list when the inventory is full.
 */
package org.belnetix.rsitemeditor.storage

import java.nio.file.Path
import net.minecraft.core.component.DataComponents
import org.belnetix.rsitemeditor.TestServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** `/itemstorage` and `/serveritem`, whose items live in files under the world folder. */
class StorageTest {

	@TempDir
	lateinit var world: Path

	@Test
	fun `personal items are kept per player across a restart`() {
		val first = TestServer.holding(world, "minecraft:diamond_sword")
		first.run("Steve /ie rename &cBlade", "Steve /ie lore add First", "Steve /ie enchant sharpness 5")
		// Copied before saving, so the comparison uses the stack as it was when stored.
		val saved = first.hand("Steve").copy()
		first.ok("Steve", "is save blade", "Item saved as blade.")
		first.ok("Steve", "is save spare", "Item saved as spare.")

		val server = TestServer(world)
		server.run("join Steve en_us op", "join Alex en_us op")
		server.ok("Steve", "is list", "Your items: blade, spare")
		server.ok("Alex", "is list", "You have no stored items.")
		server.refused("Alex", "is get blade", "You have no stored item named blade.")
		server.ok("Steve", "is get blade", "Item blade given to you.")
		val got = server.hand("Steve")
		assertEquals(saved.item, got.item)
		assertEquals(saved.count, got.count)
		// Comparing componentsPatch checks that the name, lore and enchantment survived the file
		// round trip.
		assertEquals(saved.componentsPatch, got.componentsPatch)
		server.ok("Steve", "is delete spare", "Item spare deleted.")
		// A second delete is refused with the same not-found message that get uses.
		server.refused("Steve", "is delete spare", "You have no stored item named spare.")
		server.ok("Steve", "is list", "Your items: blade")
		// Alex holds nothing on the second server, so saving is refused.
		server.refused("Alex", "is save x", "Hold an item in your main hand.")
		server.refused("console", "is list", "Only a player can use this command.")
	}

	@Test
	fun `server items are shared, given from the console and dropped when the inventory is full`() {
		val first = TestServer.holding(world, "minecraft:stone")
		first.run("Steve /ie rename Shared")
		first.ok("Steve", "si save rock", "Server item saved as rock.")

		val server = TestServer(world)
		server.run("join Steve en_us op", "join Alex en_us op")
		server.ok("Alex", "si list", "Server items: rock")
		server.ok("Alex", "si get rock", "Server item rock given to you.")
		assertEquals("Shared", server.hand("Alex")[DataComponents.CUSTOM_NAME]!!.getString())
		server.refused("Alex", "si get nope", "There is no server item named nope.")
		server.refused("console", "si give nope Steve", "There is no server item named nope.")
		// A target who is not online makes give return 0.
		assertEquals(0, server.command("console", "si give rock Nobody"))

		// Swords stack to 1, so 36 of them fill the main inventory and leave no room for the given
		// item.
		server.run("give Steve minecraft:diamond_sword 36")
		server.ok("console", "si give rock Steve", "Server item rock given to Steve.")
		// The item that didn't fit is in the player's dropped list with its name intact.
		assertEquals(listOf("Shared"), server.player("Steve").dropped.map { it[DataComponents.CUSTOM_NAME]!!.getString() })
		server.run("join Empty en_us op")
		server.refused("Empty", "si save more", "Hold an item in your main hand.")
		server.ok("Steve", "si delete rock", "Server item rock deleted.")
		server.refused("Steve", "si delete rock", "There is no server item named rock.")
		server.ok("console", "si list", "There are no server items.")
	}
}
