/*
 * Rewrites '&' colour and format codes into section-sign codes and can wrap the result in a
 * literal component whose style explicitly turns italic off.
 */
package org.belnetix.rsitemeditor.text

import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.network.chat.Style

object LegacyColors
{
    private const val SECTION: Char = '\u00A7'

    private const val CODES = "0123456789abcdefklmnorABCDEFKLMNOR"

    fun translate(input: String): String
    {
        val chars = input.toCharArray()
        // The loop stops one character early so chars[i + 1] stays in range; a trailing '&' is
        // left as is.
        for (i in 0 until chars.size - 1)
        {
            if (chars[i] == '&' && chars[i + 1] in CODES)
            {
                val c = chars[i + 1]
                chars[i] = SECTION
                // Codes are normalised to lowercase: "&C" becomes "§c". In "&&a" only the second
                // '&' is converted, giving "&§a".
                chars[i + 1] = c.lowercaseChar()
            }
        }
        return String(chars)
    }

    fun colored(input: String): MutableComponent
        { return Component.literal(translate(input))
            .setStyle(Style.EMPTY.withItalic(false)) }
}
