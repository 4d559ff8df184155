// Stand-in for Minecraft's PotionContents: the effects a potion gives.
package net.minecraft.world.item.alchemy

import net.minecraft.world.effect.MobEffectInstance

data class PotionContents(val customEffects: List<MobEffectInstance>) {

	fun withEffectAdded(effect: MobEffectInstance) = PotionContents(customEffects + effect)

	companion object {
		val EMPTY = PotionContents(emptyList())
	}
}
