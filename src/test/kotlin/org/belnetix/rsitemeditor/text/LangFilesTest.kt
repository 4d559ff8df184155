/*
 * Reads the en_us, ru_ru and uk_ua lang files from the classpath. Checks that they hold identical
 * keys and that every subcommand except help, info and reload has an rsitemeditor.help key.
 */
package org.belnetix.rsitemeditor.text

import com.google.gson.Gson
import org.belnetix.rsitemeditor.command.SubCommands
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LangFilesTest {

	private fun keys(locale: String): Set<String> =
		javaClass.classLoader.getResource("assets/rsitemeditor/lang/$locale.json")!!.readText()
			.let { Gson().fromJson(it, Map::class.java).keys.map { key -> key as String }.toSet() }

	@Test
	fun `the three lang files hold the same keys, with help for each listed subcommand`() {
		val english = keys("en_us")
		assertEquals(english, keys("ru_ru"))
		assertEquals(english, keys("uk_ua"))
		for (sub in SubCommands.ALL.map { it.name } - setOf("help", "info", "reload")) {
			assertTrue("rsitemeditor.help.$sub" in english, sub)
		}
	}
}
