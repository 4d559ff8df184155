/*
 * Checks how legacy colour codes are translated and how placeholders are filled in translated
 * messages.
 */
package org.belnetix.rsitemeditor.text

import java.nio.file.Path
import org.belnetix.rsitemeditor.TestServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class TextTest {

	@TempDir
	lateinit var world: Path

	@Test
	fun `legacy codes become section codes, upper case lowered, a trailing ampersand kept`() {
		// &z is not a code and stays, and the trailing & has no code after it.
		assertEquals("\u00A7cRed \u00A7lBold &zNo \u00A7r&", LegacyColors.translate("&cRed &LBold &zNo &R&"))
	}

	@Test
	fun `placeholders take arguments in turn or by position and leave other text alone`() {
		// Loads the lang files, then reads the private translations map by reflection and adds the
		// made-up locale zz_zz.
		Messages.load()
		@Suppress("UNCHECKED_CAST")
		val translations = Messages::class.java.getDeclaredField("translations")
			.apply { isAccessible = true }.get(Messages) as HashMap<String, Map<String, String>>
		translations["zz_zz"] = mapOf("test.key" to "%2\$s before %s, %s then %% %d and %3\$s")
		val server = TestServer(world)
		server.run("join Z zz_zz")
		val rendered = Messages.render(server.player("Z"), Messages.tr("test.key", "a", "b"))
		// %2$s takes b, each %s takes the next argument in turn (a, then b), %% and %d stay as
		// written, and %3$s with no third argument renders as null.
		assertEquals("b before a, b then %% %d and null", rendered.getString())
	}
}
