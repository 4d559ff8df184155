// Stand-in for Minecraft's ChatFormatting: the text colours the mod styles with.
package net.minecraft

/**
 * Only YELLOW exists here; Minecraft's enum holds every colour and format code.
 */
enum class ChatFormatting {
	YELLOW
}
