// Stand-in for Minecraft's items and item stacks: a stack is an item, a count and the changes
// made to the item's default components.
package net.minecraft.world.item

import net.minecraft.core.HolderLookup
import net.minecraft.core.component.DataComponentPatch
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.IntTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

class Item(val id: ResourceLocation, internal val components: Map<DataComponentType<*>, Any>) {

	/**
	 * The id's path, split on underscores and title-cased, becomes a literal, so golden_apple
	 * gives "Golden Apple"; Minecraft's description is a translatable item key.
	 */
	val description: Component
		get() = Component.literal(id.path.split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) })

	override fun toString() = id.toString()
}

class Instrument

enum class Rarity {
	COMMON, UNCOMMON, RARE, EPIC
}

enum class DyeColor(val fireworkColor: Int) {
	WHITE(0xF0F0F0), ORANGE(0xEB8844), MAGENTA(0xC354CD), LIGHT_BLUE(0x6689D3),
	YELLOW(0xDECF2A), LIME(0x41CD34), PINK(0xD88198), GRAY(0x434343),
	LIGHT_GRAY(0xABABAB), CYAN(0x287697), PURPLE(0x7B2FBE), BLUE(0x253192),
	BROWN(0x51301A), GREEN(0x3B511A), RED(0xB3312C), BLACK(0x1E1B1B);

	fun getName() = name.lowercase()

	companion object {
		fun byName(name: String, fallback: DyeColor?): DyeColor? = entries.find { it.getName() == name } ?: fallback
	}
}

class ItemStack(val item: Item, var count: Int) {

	/** Components changed from the item's defaults; null marks a default that was removed. */
	private val patch = LinkedHashMap<DataComponentType<*>, Any?>()

	val isEmpty: Boolean get() = item.id.path == "air" || count <= 0

	@Suppress("UNCHECKED_CAST")
	operator fun <T> get(type: DataComponentType<out T>): T? =
		(if (type in patch) patch[type] else item.components[type]) as T?

	fun has(type: DataComponentType<*>) = get(type) != null

	fun <T> getOrDefault(type: DataComponentType<out T>, default: T): T = get(type) ?: default

	operator fun <T> set(type: DataComponentType<in T>, value: T): T? {
		@Suppress("UNCHECKED_CAST")
		val old = get(type as DataComponentType<T>)
		if (item.components[type] == value) patch.remove(type) else patch[type] = value
		return old
	}

	fun <T> remove(type: DataComponentType<out T>): T? {
		val old = get(type)
		if (type in item.components) patch[type] = null else patch.remove(type)
		return old
	}

	val maxStackSize: Int get() = getOrDefault(DataComponents.MAX_STACK_SIZE, 1)

	val maxDamage: Int get() = getOrDefault(DataComponents.MAX_DAMAGE, 0)

	val isDamageableItem: Boolean get() = maxDamage > 0 && !has(DataComponents.UNBREAKABLE)

	val componentsPatch: DataComponentPatch get() = DataComponentPatch(LinkedHashMap(patch))

	fun applyComponents(changes: DataComponentPatch) {
		for ((type, value) in changes.entries) {
			@Suppress("UNCHECKED_CAST")
			if (value == null) remove(type) else set(type as DataComponentType<Any>, value)
		}
	}

	/**
	 * An empty stack copies like any other here, while Minecraft's copy returns EMPTY for an empty
	 * stack.
	 */
	fun copy() = ItemStack(item, count).also { it.applyComponents(componentsPatch) }

	/** `{id, count, components}`; an empty stack saves as an empty tag. */
	fun saveOptional(registries: HolderLookup.Provider): Tag {
		if (isEmpty) return CompoundTag()
		val components = CompoundTag()
		for ((type, value) in patch) {
			@Suppress("UNCHECKED_CAST")
			if (value == null) components.put("!${type.id}", CompoundTag())
			else components.put(type.id, (type as DataComponentType<Any>).encode(value))
		}
		return CompoundTag().put("id", StringTag(item.id.toString())).put("count", IntTag(count)).put("components", components)
	}

	companion object {
		/**
		 * A new air stack is made on every read, so EMPTY is never the same object twice, while
		 * Minecraft's EMPTY is one shared stack.
		 */
		val EMPTY get() = ItemStack(BuiltInRegistries.AIR, 0)

		/** The stack saved in [tag], or [EMPTY] when it is empty or can't be read. */
		fun parseOptional(registries: HolderLookup.Provider, tag: CompoundTag): ItemStack = runCatching {
			val id = ResourceLocation.parse((tag.get("id") as StringTag).value)
			val stack = ItemStack(registries.lookupOrThrow(Registries.ITEM).get(id)!!.value(), (tag.get("count") as IntTag).value)
			val components = tag.getCompound("components")
			for (key in components.allKeys) {
				val type = DataComponents.byId.getValue(key.removePrefix("!"))
				@Suppress("UNCHECKED_CAST")
				if (key.startsWith("!")) stack.remove(type)
				else stack.set(type as DataComponentType<Any>, type.decode(components.get(key)!!, registries))
			}
			stack
		}.getOrDefault(EMPTY)
	}
}
