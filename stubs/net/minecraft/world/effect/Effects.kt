// Stand-in for Minecraft's mob effects and an effect with its duration and amplifier.
package net.minecraft.world.effect

import net.minecraft.core.Holder

class MobEffect

data class MobEffectInstance(val effect: Holder<MobEffect>, val duration: Int, val amplifier: Int)
