/*
 * Loads the mod through TestServer and checks what surrounds the edits: the lines a session
 * prints, the registered roots and permission nodes, who may run what, help and info text, tab
 * completion and per-player language. Scripted lines such as "join Name locale op", "give", "Name
 * /command", "inv", "perm" and "deop" each print into printed, which the tests read back.
 */
package org.belnetix.rsitemeditor

import java.nio.file.Path
import net.minecraft.core.component.DataComponents
import net.neoforged.neoforge.server.permission.PermissionAPI
import org.belnetix.rsitemeditor.command.SubCommands
import org.belnetix.rsitemeditor.permission.Permissions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The mod as the stand-in server loads it: its commands, permissions, help, completion and languages. */
class ServerTest {

	@TempDir
	lateinit var world: Path

	@Test
	fun `the sample session prints the edits, the item and the console's failure`() {
		val server = TestServer(world)
		// A line matching no script form, and an inventory line for an absent player, each print
		// an error instead of throwing, so the session runs to its end.
		server.run(
			"join Steve en_us op", "give Steve minecraft:diamond_sword", "Steve /ie rename &bBlade",
			"Steve /ie lore add First", "inv Steve", "console /ie amount 2", "nobody here", "inv Nobody"
		)
		assertEquals(
			listOf(
				"[server] Steve joined (en_us, operator)",
				"[server] gave 1 minecraft:diamond_sword to Steve",
				"[Steve] Item renamed to \u00A7bBlade.",
				"[Steve] Lore line 1 added.",
				"[inv Steve] slot 0: minecraft:diamond_sword x1 custom_name=\u00A7bBlade lore=ItemLore(lines=[First])",
				"[console] FAIL: Only a player can use this command.",
				"error: unknown line: nobody here",
				"error: no player named Nobody is online"
			),
			server.printed
		)
	}

	@Test
	fun `loading registers the commands and every permission node`() {
		val server = TestServer(world)
		// The tab line prints one completion per root literal. drop(1) and dropLast(1) cut off the
		// join lines printed before and after it.
		server.run("join Op en_us op", "Op tab /", "join Guest")
		assertEquals(
			listOf("itemedit", "ie", "itemeditinfo", "itemeditreload", "itemstorage", "is", "serveritem", "si"),
			server.printed.drop(1).dropLast(1).map { it.removePrefix("[Op] tab: ") }
		)
		// Nine storage nodes are added: four itemStorage actions and five serverItem actions, of
		// which only the server ones include give.
		val nodes = SubCommands.ALL.map { it.permission } +
			listOf("save", "get", "list", "delete").map(Permissions::itemStorage) +
			listOf("save", "get", "give", "list", "delete").map(Permissions::serverItem)
		// The set's size equals the list's size only if no two nodes share a name.
		assertEquals(SubCommands.ALL.size + 9, nodes.map { it.nodeName }.toSet().size)
		// A non-operator with no grants gets false for every node.
		for (node in nodes) assertFalse(PermissionAPI.getPermission(server.player("Guest"), node), node.nodeName)
	}

	@Test
	fun `ops and the console run everything, others only what a node grants`() {
		val server = TestServer(world)
		server.run("join Op en_us op", "join Guest", "perm Guest rsitemeditor.serveritem.list true")
		// The single granted node lets Guest list server items, just as an operator and the
		// console can.
		for (who in listOf("Op", "console", "Guest")) server.ok(who, "si list", "There are no server items.")
		// Each of these lines needs a node that Guest lacks, so all four return 0.
		for (line in listOf("si delete a", "ie info", "is list", "itemeditinfo")) assertEquals(0, server.command("Guest", line), line)
		assertEquals(1, server.command("Op", "itemeditinfo"))
		server.run("perm Guest rsitemeditor.itemedit.info true")
		assertEquals(1, server.command("Guest", "itemeditinfo"))
		// After the Op's info node is set false and its operator status is removed, ie info is
		// refused.
		server.run("perm Op rsitemeditor.itemedit.info false", "deop Op")
		assertEquals(0, server.command("Op", "ie info"))
	}

	@Test
	fun `help lists every subcommand with hover text and a suggested command`() {
		val server = TestServer.holding(world, "minecraft:stone")
		assertEquals(1, server.command("Steve", "ie help"))
		val lines = server.last().lines()
		assertEquals("[Steve] RSItemEditor commands:", lines[0])
		// help, info and reload are left out of the listing, and each other subcommand gets one
		// line, in SubCommands.ALL order.
		val listed = SubCommands.ALL.filter { it.name !in setOf("help", "info", "reload") }
		assertEquals(listed.size, lines.size - 1)
		listed.zip(lines.drop(1)).forEach { (sub, line) ->
			assertTrue(line.startsWith("/itemedit ${sub.usage} [hover: "), line)
			assertTrue(line.endsWith("] [click: suggest_command '/itemedit ${sub.name} ']"), line)
			// Lang keys start with "rsitemeditor.", so this catches any help text still shown as a
			// raw key.
			assertFalse(line.contains("rsitemeditor."), line)
		}
		val info = "RSItemEditor: /itemedit (/ie) edits the item in your hand, /itemstorage (/is) keeps your items, " +
			"/serveritem (/si) keeps server items. /ie help lists the edits."
		// The ie subcommands and the separate roots print the same text.
		for ((line, feedback) in listOf("ie info" to info, "itemeditinfo" to info, "ie reload" to "RSItemEditor reloaded.", "itemeditreload" to "RSItemEditor reloaded.")) {
			server.ok("Steve", line, feedback)
		}
		assertEquals(1, server.command("Steve", "ie listaliases"))
		// listaliases shows each formatting code applied to its own character: the colours first,
		// then a bar, then the style codes.
		assertTrue(server.last().startsWith("[Steve] \u00A700 \u00A711 "))
		assertTrue(server.last().endsWith("\u00A7ff\u00A7r | \u00A7kk \u00A7ll \u00A7mm \u00A7nn \u00A7oo \u00A7rr"))
	}

	@Test
	fun `tab completes colours, dye colours, players, lore lines, sizes and stored ids`() {
		val server = TestServer.holding(world, "minecraft:diamond_sword")
		server.run("join Alex", "Steve /ie lore add First", "Steve /is save mine", "Steve /si save shared")
		fun tab(partial: String): List<String> {
			val before = server.printed.size
			server.run("Steve tab /$partial")
			return server.printed.drop(before).map { it.removePrefix("[Steve] tab: ") }
		}
		// A colour completion carries its hex value, and only red starts with "re".
		assertEquals(listOf("red (#FF5555)"), tab("ie color re"))
		assertEquals(20, tab("ie color ").size)
		// Only the dye colours starting with b are offered, in the order the completer lists them.
		assertEquals(listOf("blue", "brown", "black"), tab("ie banner add stripe_bottom b"))
		// Head owners are completed from the players online.
		assertEquals(listOf("Steve", "Alex"), tab("ie skullowner "))
		// Each lore line number comes with that line's text in brackets.
		assertEquals(listOf("1 (First)"), tab("ie lore set "))
		assertEquals(listOf("1"), tab("ie amount "))
		// Damage offers its bounds: 0 and the sword's maximum, 1561.
		assertEquals(listOf("0", "1561"), tab("ie damage "))
		// Each command completes from its own store: mine is personal and shared belongs to the
		// server.
		assertEquals(listOf("mine"), tab("is get "))
		assertEquals(listOf("shared"), tab("si get "))
		// The long root serveritem completes the same way as si, filtered by the typed prefix sh.
		assertEquals(listOf("shared"), tab("serveritem delete sh"))
	}

	@Test
	fun `feedback and help are in the player's language, English otherwise`() {
		val server = TestServer(world)
		val expected = mapOf(
			"en_us" to "Amount set to 3.", "de_de" to "Amount set to 3.",
			"ru_ru" to "Количество установлено: 3.", "uk_ua" to "Кількість встановлено: 3."
		)
		for ((locale, feedback) in expected) {
			server.run("join P$locale $locale op", "give P$locale minecraft:stone")
			server.ok("P$locale", "ie amount 3", feedback)
			assertEquals(3, server.hand("P$locale").count)
		}
		server.command("Pru_ru", "ie help")
		// Help headers and hover text are translated as well, as the start of the Russian help
		// shows.
		assertTrue(server.last().startsWith("[Pru_ru] Команды RSItemEditor:\n/itemedit rename <text> [hover: Переименовывает предмет"), server.last())
		server.refused("Puk_ua", "ie lore remove 1", "Рядка опису 1 немає.")
		assertEquals(null, server.hand("Puk_ua")[DataComponents.LORE])
	}
}
