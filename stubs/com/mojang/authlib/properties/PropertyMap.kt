// Stand-in for authlib's PropertyMap: a profile's signed properties, such as its skin. The mod
// hands on only an empty one, so it holds nothing and every one equals every other.
package com.mojang.authlib.properties

class PropertyMap {
	override fun equals(other: Any?) = other is PropertyMap

	override fun hashCode() = 0

	override fun toString() = "{}"
}
