package org.belnetix.rsitemeditor

import java.nio.file.Path
import net.minecraft.server.Main
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals

/** The stand-in server on a world folder, started as Main starts it, keeping what it prints. */
class TestServer(world: Path) {

	val printed = ArrayList<String>()
	/**
	 * Every printed line is kept in order, both results and errors.
	 */
	val main = Main(world) { printed += it }

	fun run(vararg lines: String) = lines.forEach(main::handle)

	/** Runs a command as [who] typed it (without the slash); the command's result. */
	fun command(who: String, line: String): Int = main.command(who, line)

	/**
	 * getValue throws when no player of that name has joined.
	 */
	fun player(name: String): ServerPlayer = main.server.players.getValue(name)

	fun hand(name: String): ItemStack = player(name).mainHandItem

	/** What the last command or line printed. */
	fun last(): String = printed.last()

	/** [line] succeeds for [who] with [feedback]. */
	fun ok(who: String, line: String, feedback: String) {
		// A command returns 1 on success and 0 when refused.
		assertEquals(1, command(who, line), line)
		assertEquals("[$who] $feedback", last())
	}

	/** [line] fails for [who] with [feedback]. */
	fun refused(who: String, line: String, feedback: String) {
		assertEquals(0, command(who, line), line)
		assertEquals("[$who] FAIL: $feedback", last())
	}

	companion object {
		/** An operator named Steve, holding [item]. */
		fun holding(world: Path, item: String) = TestServer(world).apply { run("join Steve en_us op", "give Steve $item") }
	}
}
