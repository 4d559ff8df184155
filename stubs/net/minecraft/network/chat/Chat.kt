// Stand-in for Minecraft's chat components: contents, a style and appended siblings.
package net.minecraft.network.chat

import com.mojang.brigadier.Message
import java.util.function.UnaryOperator
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.contents.PlainTextContents
import net.minecraft.network.chat.contents.TranslatableContents

interface ComponentContents {
	/** The contents as plain text, without siblings. */
	fun text(): String
}

interface Component : Message {
	val contents: ComponentContents
	val style: Style
	val siblings: List<Component>

	/** A copy of the contents alone, without style or siblings. */
	fun plainCopy(): MutableComponent

	companion object {
		fun literal(text: String): MutableComponent = MutableComponent(PlainTextContents(text))

		fun translatable(key: String, vararg args: Any?): MutableComponent =
			MutableComponent(TranslatableContents(key, arrayOf(*args)))

		fun empty(): MutableComponent = literal("")
	}
}

class MutableComponent(override val contents: ComponentContents) : Component {

	private var currentStyle = Style.EMPTY
	override val style: Style get() = currentStyle
	override val siblings = ArrayList<Component>()

	fun append(sibling: Component): MutableComponent {
		siblings += sibling
		return this
	}

	fun append(text: String): MutableComponent = append(Component.literal(text))

	fun setStyle(style: Style): MutableComponent {
		currentStyle = style
		return this
	}

	fun withStyle(change: UnaryOperator<Style>): MutableComponent = setStyle(change.apply(currentStyle))

	override fun plainCopy() = MutableComponent(contents)

	override fun getString(): String = contents.text() + siblings.joinToString("") { it.getString() }

	override fun equals(other: Any?) =
		other is MutableComponent && contents == other.contents && style == other.style && siblings == other.siblings

	override fun hashCode() = contents.hashCode()

	/**
	 * toString here gives the plain text, the same as getString, while Minecraft's
	 * MutableComponent lists its contents, style and siblings.
	 */
	override fun toString() = getString()
}

data class Style(
	val color: ChatFormatting? = null,
	val italic: Boolean? = null,
	val hoverEvent: HoverEvent? = null,
	val clickEvent: ClickEvent? = null
) {
	fun withColor(color: ChatFormatting) = copy(color = color)

	fun withItalic(italic: Boolean?) = copy(italic = italic)

	fun withHoverEvent(hoverEvent: HoverEvent?) = copy(hoverEvent = hoverEvent)

	fun withClickEvent(clickEvent: ClickEvent?) = copy(clickEvent = clickEvent)

	companion object {
		val EMPTY = Style()
	}
}

class HoverEvent(private val action: Action<*>, private val value: Any) {

	@Suppress("UNCHECKED_CAST")
	fun <T> getValue(action: Action<T>): T? = if (action == this.action) value as T else null

	class Action<T> private constructor() {
		companion object {
			val SHOW_TEXT = Action<Component>()
		}
	}
}

data class ClickEvent(val action: Action, val value: String) {
	/**
	 * Only SUGGEST_COMMAND is defined here, while Minecraft's ClickEvent.Action also has actions
	 * such as OPEN_URL and RUN_COMMAND.
	 */
	enum class Action {
		SUGGEST_COMMAND
	}
}
