/*
 * Converts typed colour text into a packed 24-bit RGB integer by trying named colours first, then
 * hex, then decimal channels; malformed numbers throw NumberFormatException.
 */
package org.belnetix.rsitemeditor.color

object ColorParser {

	val NAMED: Map<String, Int> = linkedMapOf(
		"white" to 0xFFFFFF,
		"black" to 0x000000,
		"gray" to 0xAAAAAA,
		"dark_gray" to 0x555555,
		"red" to 0xFF5555,
		"dark_red" to 0xAA0000,
		"gold" to 0xFFAA00,
		"orange" to 0xFFA500,
		"yellow" to 0xFFFF55,
		"lime" to 0x55FF55,
		"green" to 0x00AA00,
		"aqua" to 0x55FFFF,
		"cyan" to 0x00AAAA,
		"blue" to 0x5555FF,
		"dark_blue" to 0x0000AA,
		"light_purple" to 0xFF55FF,
		"magenta" to 0xFF00FF,
		"purple" to 0xAA00AA,
		"pink" to 0xFFC0CB,
		"brown" to 0x8B4513
	)

	/** Parses named colors, hex (`#RRGGBB`/`RRGGBB`) and decimal `R, G, B`. */
	fun parse(raw: String): Int {
		val value = raw.trim()
		// Name lookup ignores case, so "Dark_Red" gives 0xAA0000.
		NAMED[value.lowercase()]?.let { return it }
		if (value.startsWith("#")) return value.substring(1).toLong(16).toInt() and 0xFFFFFF
		val channels = value.split(Regex("[ ,]+"))
		// Exactly three parts mean decimal RGB, and each part is clamped to 0–255, so "300 0 0"
		// gives 0xFF0000.
		if (channels.size == 3) {
			val r = channels[0].toInt().coerceIn(0, 255)
			val g = channels[1].toInt().coerceIn(0, 255)
			val b = channels[2].toInt().coerceIn(0, 255)
			return (r shl 16) or (g shl 8) or b
		}
		// Anything else is read as bare hex, so "ff8800" gives 0xFF8800.
		return value.toLong(16).toInt() and 0xFFFFFF
	}
}
