// Stand-in for Minecraft's resource ids: `namespace:path`, and keys of registry entries.
package net.minecraft.resources

data class ResourceLocation(val namespace: String, val path: String) {

	override fun toString() = "$namespace:$path"

	/**
	 * Unlike Minecraft, no namespace or path here is checked for invalid characters.
	 */
	companion object {
		fun fromNamespaceAndPath(namespace: String, path: String) = ResourceLocation(namespace, path)

		fun withDefaultNamespace(path: String) = ResourceLocation("minecraft", path)

		/** `path` alone means the `minecraft` namespace. */
		fun parse(id: String): ResourceLocation =
			if (':' in id) ResourceLocation(id.substringBefore(':'), id.substringAfter(':')) else withDefaultNamespace(id)
	}
}

/** The id of an entry of type [T] in the registry named [registryName]. */
data class ResourceKey<T>(val registryName: ResourceLocation, val location: ResourceLocation) {

	override fun toString() = location.toString()
}
