// Stand-in for Minecraft's InteractionHand.
package net.minecraft.world

enum class InteractionHand {
	/**
	 * OFF_HAND, which Minecraft has, is missing here.
	 */
	MAIN_HAND
}
