// Stand-in for Minecraft's registries: their keys, and a handful of real vanilla entries each.
package net.minecraft.core.registries

import net.minecraft.core.HolderLookup
import net.minecraft.core.Registry
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.component.DataComponents
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.effect.MobEffect
import net.minecraft.world.item.Instrument
import net.minecraft.world.item.Item
import net.minecraft.world.item.Rarity
import net.minecraft.world.item.armortrim.TrimMaterial
import net.minecraft.world.item.armortrim.TrimPattern
import net.minecraft.world.item.enchantment.Enchantment
import net.minecraft.world.level.block.entity.BannerPattern

object Registries {
	private fun <T> key(name: String) = ResourceKey<Registry<T>>(ResourceLocation.withDefaultNamespace("root"), ResourceLocation.withDefaultNamespace(name))

	val ITEM = key<Item>("item")
	val ENCHANTMENT = key<Enchantment>("enchantment")
	val TRIM_MATERIAL = key<TrimMaterial>("trim_material")
	val TRIM_PATTERN = key<TrimPattern>("trim_pattern")
	val BANNER_PATTERN = key<BannerPattern>("banner_pattern")
	val INSTRUMENT = key<Instrument>("instrument")
	val MOB_EFFECT = key<MobEffect>("mob_effect")
}

object BuiltInRegistries : HolderLookup.Provider {

	private fun <T> registry(key: ResourceKey<Registry<T>>, paths: String, value: () -> T) =
		Registry(key).apply { paths.split(' ').forEach { register(it, value()) } }

	private fun Registry<Item>.item(path: String, maxStackSize: Int = 64, maxDamage: Int = 0): Item {
		// Items get only these defaults; Minecraft's items also start with lore, enchantments,
		// repair cost and attribute modifiers.
		val components = mutableMapOf<DataComponentType<*>, Any>(DataComponents.MAX_STACK_SIZE to maxStackSize, DataComponents.RARITY to Rarity.COMMON)
		if (maxDamage > 0) components += mapOf(DataComponents.MAX_DAMAGE to maxDamage, DataComponents.DAMAGE to 0)
		return Item(ResourceLocation.withDefaultNamespace(path), components).also { register(path, it) }
	}

	private val ITEM = Registry(Registries.ITEM)
	val AIR = ITEM.item("air")

	init {
		ITEM.item("stone")
		ITEM.item("apple")
		ITEM.item("compass")
		ITEM.item("firework_rocket")
		ITEM.item("player_head")
		ITEM.item("white_banner", 16)
		ITEM.item("written_book", 16)
		ITEM.item("enchanted_book", 1)
		ITEM.item("goat_horn", 1)
		ITEM.item("potion", 1)
		ITEM.item("diamond_sword", 1, 1561)
		ITEM.item("diamond_chestplate", 1, 528)
		ITEM.item("leather_chestplate", 1, 80)
	}

	/**
	 * In Minecraft, enchantments, trim materials, trim patterns and banner patterns are
	 * data-driven registries reached through the server's registry access, not built-in ones.
	 */
	private val registries = listOf(
		ITEM,
		registry(Registries.ENCHANTMENT, "sharpness smite unbreaking mending protection efficiency fortune fire_aspect", ::Enchantment),
		registry(Registries.TRIM_MATERIAL, "gold iron diamond emerald redstone netherite", ::TrimMaterial),
		registry(Registries.TRIM_PATTERN, "coast sentry dune wild ward tide", ::TrimPattern),
		registry(Registries.BANNER_PATTERN, "stripe_bottom stripe_top border cross creeper skull", ::BannerPattern),
		registry(Registries.INSTRUMENT, "ponder_goat_horn sing_goat_horn seek_goat_horn feel_goat_horn admire_goat_horn call_goat_horn yearn_goat_horn dream_goat_horn", ::Instrument),
		registry(Registries.MOB_EFFECT, "speed slowness haste strength regeneration night_vision fire_resistance", ::MobEffect)
	).associateBy<Registry<*>, ResourceKey<*>> { it.key }

	@Suppress("UNCHECKED_CAST")
	override fun <T> lookupOrThrow(key: ResourceKey<Registry<T>>): Registry<T> =
		registries[key] as Registry<T>? ?: throw IllegalStateException("Missing registry: $key")
}
