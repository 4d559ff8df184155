// Stand-in for Minecraft's data components: the typed values an item stack carries, each with
// the NBT form it is saved in.
package net.minecraft.core.component

import com.mojang.authlib.properties.PropertyMap
import java.util.Optional
import java.util.UUID
import net.minecraft.core.BlockPos
import net.minecraft.core.GlobalPos
import net.minecraft.core.Holder
import net.minecraft.core.HolderLookup
import net.minecraft.core.Registry
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.ByteTag
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.FloatTag
import net.minecraft.nbt.IntTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.Style
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Unit
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.food.FoodProperties
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.Instrument
import net.minecraft.world.item.Rarity
import net.minecraft.world.item.alchemy.PotionContents
import net.minecraft.world.item.armortrim.ArmorTrim
import net.minecraft.world.item.component.CustomModelData
import net.minecraft.world.item.component.DyedItemColor
import net.minecraft.world.item.component.FireworkExplosion
import net.minecraft.world.item.component.Fireworks
import net.minecraft.world.item.component.ItemAttributeModifiers
import net.minecraft.world.item.component.ItemLore
import net.minecraft.world.item.component.LodestoneTracker
import net.minecraft.world.item.component.ResolvableProfile
import net.minecraft.world.item.component.Unbreakable
import net.minecraft.world.item.component.WrittenBookContent
import net.minecraft.world.item.enchantment.ItemEnchantments
import net.minecraft.world.level.block.entity.BannerPatternLayers
import it.unimi.dsi.fastutil.ints.IntArrayList

class DataComponentType<T> internal constructor(
	val id: String,
	internal val encode: (T) -> Tag,
	internal val decode: (Tag, HolderLookup.Provider) -> T
) {
	override fun toString() = id
}

/** A stack's changes to its item's components; a null value is a removed default. */
data class DataComponentPatch(val entries: Map<DataComponentType<*>, Any?>)

private fun compound(vararg entries: Pair<String, Tag>) = CompoundTag().apply { entries.forEach { (key, tag) -> put(key, tag) } }
private fun bool(value: Boolean) = ByteTag(if (value) 1 else 0)
private operator fun Tag?.get(key: String) = (this as CompoundTag).get(key)
private val Tag?.int get() = (this as IntTag).value
private val Tag?.bool get() = (this as ByteTag).value.toInt() != 0
private val Tag?.string get() = (this as StringTag).value
private val Tag?.list get() = (this as ListTag).items
private val Holder<*>.id get() = StringTag((this as Holder.Reference<*>).key.location.toString())

private fun <T> HolderLookup.Provider.holder(registry: ResourceKey<Registry<T>>, id: Tag?): Holder.Reference<T> =
	lookupOrThrow(registry).get(ResourceLocation.parse(id.string)) ?: throw IllegalArgumentException("Unknown $registry entry ${id.string}")

/**
 * Saves only the text, the italic flag and the siblings, so colour and other style are lost;
 * Minecraft's component codec keeps them.
 */
private fun componentTag(component: Component): Tag = compound("text" to StringTag(component.contents.text())).apply {
	component.style.italic?.let { put("italic", bool(it)) }
	if (component.siblings.isNotEmpty()) put("extra", ListTag(component.siblings.map(::componentTag)))
}

private fun componentOf(tag: Tag): Component = Component.literal(tag["text"].string).apply {
	tag["italic"]?.let { setStyle(Style.EMPTY.withItalic(it.bool)) }
	tag["extra"]?.list?.forEach { append(componentOf(it)) }
}

private fun explosionTag(explosion: FireworkExplosion) = compound(
	"shape" to StringTag(explosion.shape.name),
	"colors" to ListTag(explosion.colors.map(::IntTag)),
	"fade_colors" to ListTag(explosion.fadeColors.map(::IntTag)),
	"has_trail" to bool(explosion.hasTrail),
	"has_twinkle" to bool(explosion.hasTwinkle)
)

private fun explosionOf(tag: Tag) = FireworkExplosion(
	FireworkExplosion.Shape.valueOf(tag["shape"].string),
	IntArrayList(tag["colors"].list.map { it.int }),
	IntArrayList(tag["fade_colors"].list.map { it.int }),
	tag["has_trail"].bool,
	tag["has_twinkle"].bool
)

object DataComponents {

	internal val byId = LinkedHashMap<String, DataComponentType<*>>()

	private fun <T> register(id: String, encode: (T) -> Tag, decode: (Tag, HolderLookup.Provider) -> T) =
		DataComponentType(id, encode, decode).also { byId[id] = it }

	// There is no range check, unlike Minecraft, which holds max_stack_size to 1..99, max_damage
	// above zero, and damage and repair_cost at zero or more.
	private fun int(id: String) = register(id, ::IntTag) { tag, _ -> tag.int }

	private fun flag(id: String) = register<Unit>(id, { CompoundTag() }) { _, _ -> Unit.INSTANCE }

	private fun enchantments(id: String) = register<ItemEnchantments>(id, { enchantments ->
		compound(
			"levels" to compound(*enchantments.enchantments.map { (enchantment, level) -> enchantment.id.value to IntTag(level) }.toTypedArray()),
			"show_in_tooltip" to bool(enchantments.showInTooltip)
		)
	}) { tag, registries ->
		val levels = tag["levels"] as CompoundTag
		// Levels are taken as stored; Minecraft's codec holds each level to 1..255.
		ItemEnchantments(
			levels.allKeys.associate { registries.holder(Registries.ENCHANTMENT, StringTag(it)) to levels.get(it).int },
			tag["show_in_tooltip"].bool
		)
	}

	val MAX_STACK_SIZE = int("max_stack_size")
	val MAX_DAMAGE = int("max_damage")
	val DAMAGE = int("damage")
	val REPAIR_COST = int("repair_cost")
	val HIDE_TOOLTIP = flag("hide_tooltip")
	val HIDE_ADDITIONAL_TOOLTIP = flag("hide_additional_tooltip")
	val FIRE_RESISTANT = flag("fire_resistant")
	val ENCHANTMENTS = enchantments("enchantments")
	val STORED_ENCHANTMENTS = enchantments("stored_enchantments")

	val CUSTOM_NAME = register<Component>("custom_name", ::componentTag) { tag, _ -> componentOf(tag) }

	val LORE = register<ItemLore>("lore", { ListTag(it.lines().map(::componentTag)) }) { tag, _ -> ItemLore(tag.list.map(::componentOf)) }

	val UNBREAKABLE = register<Unbreakable>("unbreakable", { compound("show_in_tooltip" to bool(it.showInTooltip)) }) { tag, _ ->
		Unbreakable(tag["show_in_tooltip"].bool)
	}

	val CUSTOM_MODEL_DATA = register<CustomModelData>("custom_model_data", { IntTag(it.value) }) { tag, _ -> CustomModelData(tag.int) }

	val RARITY = register<Rarity>("rarity", { StringTag(it.name) }) { tag, _ -> Rarity.valueOf(tag.string) }

	val ENCHANTMENT_GLINT_OVERRIDE = register<Boolean>("enchantment_glint_override", ::bool) { tag, _ -> tag.bool }

	// Profile properties are neither saved nor read back, so decoding gives an empty PropertyMap;
	// Minecraft's profile codec keeps them.
	val PROFILE = register<ResolvableProfile>("profile", { profile ->
		compound().apply {
			profile.name.ifPresent { put("name", StringTag(it)) }
			profile.id.ifPresent { put("id", StringTag(it.toString())) }
		}
	}) { tag, _ -> ResolvableProfile(Optional.ofNullable(tag["name"]?.string), Optional.ofNullable(tag["id"]?.string?.let(UUID::fromString)), PropertyMap()) }

	val DYED_COLOR = register<DyedItemColor>("dyed_color", { compound("rgb" to IntTag(it.rgb()), "show_in_tooltip" to bool(it.showInTooltip)) }) { tag, _ ->
		DyedItemColor(tag["rgb"].int, tag["show_in_tooltip"].bool)
	}

	val FIREWORKS = register<Fireworks>("fireworks", { fireworks ->
		compound("flight_duration" to IntTag(fireworks.flightDuration()), "explosions" to ListTag(fireworks.explosions().map(::explosionTag)))
	}) { tag, _ -> Fireworks(tag["flight_duration"].int, tag["explosions"].list.map(::explosionOf)) }

	val LODESTONE_TRACKER = register<LodestoneTracker>("lodestone_tracker", { tracker ->
		compound("tracked" to bool(tracker.tracked)).apply {
			tracker.target.ifPresent { target ->
				put("dimension", StringTag(target.dimension.location.toString()))
				put("pos", ListTag(listOf(IntTag(target.pos.x), IntTag(target.pos.y), IntTag(target.pos.z))))
			}
		}
	}) { tag, _ ->
		val target = tag["pos"]?.list?.let { pos ->
			GlobalPos(ResourceKey(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.parse(tag["dimension"].string)), BlockPos(pos[0].int, pos[1].int, pos[2].int))
		}
		LodestoneTracker(Optional.ofNullable(target), tag["tracked"].bool)
	}

	val INSTRUMENT = register<Holder<Instrument>>("instrument", { it.id }) { tag, registries -> registries.holder(Registries.INSTRUMENT, tag) }

	// Saves only the custom effects, without their ambient and particle flags; Minecraft also
	// saves the potion and the custom colour.
	val POTION_CONTENTS = register<PotionContents>("potion_contents", { potion ->
		ListTag(potion.customEffects.map { compound("id" to it.effect.id, "duration" to IntTag(it.duration), "amplifier" to IntTag(it.amplifier)) })
	}) { tag, registries ->
		PotionContents(tag.list.map { MobEffectInstance(registries.holder(Registries.MOB_EFFECT, it["id"]), it["duration"].int, it["amplifier"].int) })
	}

	val TRIM = register<ArmorTrim>("trim", { compound("material" to it.material.id, "pattern" to it.pattern.id, "show_in_tooltip" to bool(it.showInTooltip)) }) { tag, registries ->
		ArmorTrim(registries.holder(Registries.TRIM_MATERIAL, tag["material"]), registries.holder(Registries.TRIM_PATTERN, tag["pattern"]), tag["show_in_tooltip"].bool)
	}

	// Only nutrition and saturation are kept; Minecraft's food component also has can_always_eat.
	val FOOD = register<FoodProperties>("food", { compound("nutrition" to IntTag(it.nutrition), "saturation" to FloatTag(it.saturationModifier)) }) { tag, _ ->
		FoodProperties(tag["nutrition"].int, (tag["saturation"] as FloatTag).value)
	}

	val BANNER_PATTERNS = register<BannerPatternLayers>("banner_patterns", { layers ->
		ListTag(layers.layers.map { compound("pattern" to it.pattern.id, "color" to StringTag(it.color.getName())) })
	}) { tag, registries ->
		BannerPatternLayers(tag.list.map { BannerPatternLayers.Layer(registries.holder(Registries.BANNER_PATTERN, it["pattern"]), DyeColor.byName(it["color"].string, null)!!) })
	}

	val WRITTEN_BOOK_CONTENT = register<WrittenBookContent>("written_book_content", { book ->
		compound(
			"title" to StringTag(book.title()), "author" to StringTag(book.author()), "generation" to IntTag(book.generation()),
			"pages" to ListTag(book.pages().map(::componentTag)), "resolved" to bool(book.resolved())
		)
	}) { tag, _ ->
		WrittenBookContent(tag["title"].string, tag["author"].string, tag["generation"].int, tag["pages"].list.map(::componentOf), tag["resolved"].bool)
	}

	// Only the tooltip flag is saved, unlike Minecraft, which saves every attribute modifier.
	val ATTRIBUTE_MODIFIERS = register<ItemAttributeModifiers>("attribute_modifiers", { compound("show_in_tooltip" to bool(it.showInTooltip)) }) { tag, _ ->
		ItemAttributeModifiers(tag["show_in_tooltip"].bool)
	}
}
