/*
 * Checks each form ColorParser.parse accepts: names in any case, trimmed hex, ARGB with its alpha
 * dropped, channels split by commas or spaces, and bare hex.
 */
package org.belnetix.rsitemeditor.color

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ColorParserTest {

	@Test
	fun `names, hex, argb, clamped channels and bare hex parse and the rest throws`() {
		assertEquals(0xFF5555, ColorParser.parse("rEd"))
		assertEquals(0xFF8800, ColorParser.parse(" #FF8800 "))
		assertEquals(0xFF0000, ColorParser.parse("#80FF0000"))
		assertEquals(0xFF8000, ColorParser.parse("255, 128 0"))
		// Channels are clamped, so 300 becomes 255 and -5 becomes 0.
		assertEquals(0xFF0000, ColorParser.parse("300,0,-5"))
		assertEquals(0x00FF00, ColorParser.parse("FF00FF00"))
		// Two channels, non-hex digits and a lone '#' all throw.
		for (bad in listOf("1 2", "#zz", "#")) assertThrows<NumberFormatException>(bad) { ColorParser.parse(bad) }
	}
}
