// Stand-in for NeoForge's PermissionGatherEvent: collects every mod's permission nodes.
package net.neoforged.neoforge.server.permission.events

import net.neoforged.neoforge.server.permission.nodes.PermissionNode

open class PermissionGatherEvent {

	class Nodes : PermissionGatherEvent() {
		val nodes = ArrayList<PermissionNode<*>>()

		fun addNodes(vararg nodes: PermissionNode<*>) {
			this.nodes += nodes
		}
	}
}
