// Stand-in for NeoForge's PermissionAPI with its default handler: grants set by the server,
// otherwise each node's default.
package net.neoforged.neoforge.server.permission

import java.util.UUID
import net.minecraft.server.level.ServerPlayer
import net.neoforged.neoforge.server.permission.nodes.PermissionNode

object PermissionAPI {

	private val registered = HashSet<String>()
	private val grants = HashMap<Pair<UUID, String>, Any>()

	/** Starts a server's permissions with the gathered [nodes] and no grants. */
	fun initialize(nodes: Collection<PermissionNode<*>>) {
		registered.clear()
		grants.clear()
		nodes.mapTo(registered) { it.nodeName }
	}

	/** Grants or denies [node] to a player, as a permission mod would. */
	fun setGrant(player: UUID, node: String, value: Any) {
		grants[player to node] = value
	}

	@Suppress("UNCHECKED_CAST")
	fun <T> getPermission(player: ServerPlayer, node: PermissionNode<T>): T {
		check(node.nodeName in registered) { "Attempted to query permission node ${node.nodeName} that was not registered" }
		return grants[player.uuid to node.nodeName] as T? ?: node.defaultResolver.resolve(player, player.uuid, emptyList())
	}
}
