/*
 * Checks the permission gate around an edit: an operator's `ie rename &cBlade` returns 1 and sets
 * a non-italic name, with the ampersand turned into a section sign. A non-operator with no granted
 * node gets 0, a FAIL line and a stone with no name.
 */
package org.belnetix.rsitemeditor

import java.nio.file.Path
import net.minecraft.core.component.DataComponents
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class CommandTreeTest {

	@TempDir
	lateinit var world: Path

	@Test
	fun `an op renames the held stone and a non-op without a grant is refused`() {
		val server = TestServer(world)
		server.run("join Op en_us op", "give Op minecraft:stone", "join Guest", "give Guest minecraft:stone")

		assertEquals(1, server.command("Op", "ie rename &cBlade"))
		assertEquals("\u00A7cBlade", server.hand("Op")[DataComponents.CUSTOM_NAME]!!.getString())
		// Names set by rename store italic as an explicit false, so the check expects false rather
		// than null.
		assertEquals(false, server.hand("Op")[DataComponents.CUSTOM_NAME]!!.style.italic)

		// Guest joined without "op" and holds no node, so the command is refused before the stack
		// is touched.
		assertEquals(0, server.command("Guest", "ie rename &cBlade"))
		assertNull(server.hand("Guest")[DataComponents.CUSTOM_NAME])
		assert(server.last().startsWith("[Guest] FAIL:"))
	}
}
