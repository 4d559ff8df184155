// Stand-in for Minecraft's component contents: literal text, or a translation key with arguments.
package net.minecraft.network.chat.contents

import net.minecraft.network.chat.Component
import net.minecraft.network.chat.ComponentContents

data class PlainTextContents(val text: String) : ComponentContents {
	override fun text() = text
}

/** Without a language of its own, the server shows the key and its arguments as they are. */
class TranslatableContents(val key: String, val args: Array<Any?>) : ComponentContents {

	override fun text() =
		if (args.isEmpty()) key
		else args.joinToString(", ", "$key[", "]") { if (it is Component) it.getString() else it.toString() }
}
