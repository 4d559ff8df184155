// Stand-in for Minecraft's NBT: tags, and NbtIo reading and writing uncompressed NBT files.
package net.minecraft.nbt

import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.file.Files
import java.nio.file.Path

sealed interface Tag {
	/** The tag's type byte in the file format. */
	val typeId: Int
}

data class ByteTag(val value: Byte) : Tag {
	override val typeId get() = 1
}

data class IntTag(val value: Int) : Tag {
	override val typeId get() = 3
}

data class FloatTag(val value: Float) : Tag {
	override val typeId get() = 5
}

data class StringTag(val value: String) : Tag {
	override val typeId get() = 8
}

data class ListTag(val items: List<Tag>) : Tag {
	override val typeId get() = 9
}

class CompoundTag : Tag {
	override val typeId get() = 10

	private val tags = LinkedHashMap<String, Tag>()

	val allKeys: Set<String> get() = tags.keys

	fun contains(key: String) = key in tags

	fun put(key: String, tag: Tag): CompoundTag {
		tags[key] = tag
		return this
	}

	fun get(key: String): Tag? = tags[key]

	fun remove(key: String) {
		tags.remove(key)
	}

	fun getCompound(key: String): CompoundTag = tags[key] as? CompoundTag ?: CompoundTag()

	override fun equals(other: Any?) = other is CompoundTag && tags == other.tags

	override fun hashCode() = tags.hashCode()
}

object NbtIo {

	fun write(root: CompoundTag, file: Path) {
		DataOutputStream(Files.newOutputStream(file).buffered()).use { out ->
			out.writeByte(root.typeId)
			out.writeUTF("")
			writePayload(root, out)
		}
	}

	/**
	 * A missing file throws here, whereas Minecraft's NbtIo.read(Path) returns null.
	 */
	fun read(file: Path): CompoundTag? =
		DataInputStream(Files.newInputStream(file).buffered()).use { input ->
			val type = input.readByte().toInt()
			input.readUTF()
			readPayload(type, input) as? CompoundTag
		}

	private fun writePayload(tag: Tag, out: DataOutputStream) {
		when (tag) {
			is ByteTag -> out.writeByte(tag.value.toInt())
			is IntTag -> out.writeInt(tag.value)
			is FloatTag -> out.writeFloat(tag.value)
			is StringTag -> out.writeUTF(tag.value)
			is ListTag -> {
				// Item types within a list are not checked; Minecraft's ListTag does not accept a
				// tag of a different type.
				out.writeByte(tag.items.firstOrNull()?.typeId ?: 0)
				out.writeInt(tag.items.size)
				tag.items.forEach { writePayload(it, out) }
			}
			is CompoundTag -> {
				for (key in tag.allKeys) {
					val child = tag.get(key)!!
					out.writeByte(child.typeId)
					out.writeUTF(key)
					writePayload(child, out)
				}
				out.writeByte(0)
			}
		}
	}

	/**
	 * Only these tag types are read, and any other throws; Minecraft's NbtIo reads every NBT type.
	 */
	private fun readPayload(type: Int, input: DataInputStream): Tag = when (type) {
		1 -> ByteTag(input.readByte())
		3 -> IntTag(input.readInt())
		5 -> FloatTag(input.readFloat())
		8 -> StringTag(input.readUTF())
		9 -> {
			val itemType = input.readByte().toInt()
			ListTag(List(input.readInt()) { readPayload(itemType, input) })
		}
		10 -> CompoundTag().apply {
			while (true) {
				val childType = input.readByte().toInt()
				if (childType == 0) break
				put(input.readUTF(), readPayload(childType, input))
			}
		}
		else -> throw IllegalArgumentException("Unsupported NBT tag type $type")
	}
}
