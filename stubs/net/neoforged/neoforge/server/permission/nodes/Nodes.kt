// Stand-in for NeoForge's permission nodes: a name, a value type and a default for each player.
package net.neoforged.neoforge.server.permission.nodes

import java.util.UUID
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer

class PermissionType<T>

object PermissionTypes {
	val BOOLEAN = PermissionType<Boolean>()
}

/** The value a node has for a player that no permission handler has granted or denied it. */
fun interface PermissionResolver<T> {
	fun resolve(player: ServerPlayer?, playerUUID: UUID, context: List<Any>): T
}

/**
 * Type is ignored here; NeoForge's node stores it.
 */
class PermissionNode<T>(location: ResourceLocation, type: PermissionType<T>, val defaultResolver: PermissionResolver<T>) {

	/** `namespace.path`, e.g. `rsitemeditor.itemedit.rename`. */
	val nodeName = "${location.namespace}.${location.path}"
}
