package org.belnetix.rsitemeditor.permission

import java.util.LinkedHashMap
import java.util.function.Predicate

import net.minecraft.commands.CommandSourceStack
import net.minecraft.resources.ResourceLocation
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.server.permission.PermissionAPI
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent
import net.neoforged.neoforge.server.permission.nodes.PermissionNode
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes

import org.belnetix.rsitemeditor.RSItemEditor
import org.belnetix.rsitemeditor.command.CommandTree

/**
 * Every permission node the mod uses, named `rsitemeditor.<namespace>.<command>`,
 * e.g. `rsitemeditor.itemedit.clearlore`.
 *
 * Nodes are *declared* on the relevant subcommand's builder via
 * `.requires(check(node))` and then *registered* centrally in the
 * [PermissionGatherEvent.Nodes] handler below.
 *
 * Every node defaults to op: permission level ≥ 2 grants it.
 */
@EventBusSubscriber(modid = RSItemEditor.ID, bus = EventBusSubscriber.Bus.GAME)
object Permissions {

    /** `rsitemeditor.itemedit.<name>`, item editing. */
    fun itemEdit(name: String): PermissionNode<Boolean> = node("itemedit.$name")

    /** `rsitemeditor.itemstorage.<name>`, per-player storage. */
    fun itemStorage(name: String): PermissionNode<Boolean> = node("itemstorage.$name")

    /** `rsitemeditor.serveritem.<name>`, server item commands. */
    fun serverItem(name: String): PermissionNode<Boolean> = node("serveritem.$name")

    /**
     * Keyed by path so repeated calls for the same name return one shared node; insertion order is
     * kept for registration.
     */
    private val nodes = LinkedHashMap<String, PermissionNode<Boolean>>()

    /**
     * getOrPut makes node creation idempotent, so several commands asking for the same path never
     * register duplicates.
     */
    private fun node(path: String): PermissionNode<Boolean> = nodes.getOrPut(path) {
        PermissionNode(
            ResourceLocation.fromNamespaceAndPath(RSItemEditor.ID, path),
            PermissionTypes.BOOLEAN,
            { player, _, _ -> player?.hasPermissions(2) == true } // defaultResolver: op
        )
    }

    /**
     * `requires(...)` predicate: op sources pass, players who are not op consult the
     * node, and other sources without a player need op.
     */
    fun check(node: PermissionNode<Boolean>): Predicate<CommandSourceStack> =
        Predicate { src ->
            val player = src.player
            // Console, command blocks and other sources without a player cannot be checked against
            // a node, so only op level applies.
            if (player == null) src.hasPermission(2)
            else src.hasPermission(2) || PermissionAPI.getPermission(player, node)
        }

    /**
     * Nodes built lazily inside command builders would be missing here unless the command tree is
     * forced to build first.
     */
    @SubscribeEvent
    fun onGather(event: PermissionGatherEvent.Nodes) {
        // Force the static subcommand nodes to register first.
        CommandTree.forcePermissionRegistration()
        // Registers every node created so far; a node first created after this event is never
        // added.
        nodes.values.forEach(event::addNodes)
    }
}
