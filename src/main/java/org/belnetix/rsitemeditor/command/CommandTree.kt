package org.belnetix.rsitemeditor.command

import net.minecraft.commands.Commands
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.event.RegisterCommandsEvent
import org.belnetix.rsitemeditor.RSItemEditor
import org.belnetix.rsitemeditor.command.subcommands.InfoSubCommand
import org.belnetix.rsitemeditor.command.subcommands.ReloadSubCommand
import org.belnetix.rsitemeditor.permission.Permissions
import org.belnetix.rsitemeditor.storage.ItemStorageCommand
import org.belnetix.rsitemeditor.storage.ServerItemCommand

@EventBusSubscriber(modid = RSItemEditor.ID, bus = EventBusSubscriber.Bus.GAME)
object CommandTree {

	@SubscribeEvent
	fun onRegisterCommands(event: RegisterCommandsEvent) {
		val dispatcher = event.dispatcher
		val context = event.buildContext

		// Merge every subcommand node into one literal, then register it under `/itemedit`
		// with `/ie` redirecting to it.
		val root = Commands.literal("itemedit")
		// Children are added in list order; a duplicate name merges into the earlier literal node.
		SubCommands.ALL.forEach { root.then(it.build(context)) }
		val itemedit = dispatcher.register(root)
		// The alias redirects to the registered node, so it must be registered after `/itemedit`
		// exists.
		dispatcher.register(Commands.literal("ie").redirect(itemedit))

		// Shorthands: one permission-guarded literal that runs the underlying subcommand directly.
		dispatcher.register(
			Commands.literal("itemeditinfo").requires(Permissions.check(InfoSubCommand.permission))
				.executes { InfoSubCommand.run(it.source) }
		)
		// Shorthand reuses the subcommand's own node, so granting one grants both forms.
		dispatcher.register(
			Commands.literal("itemeditreload").requires(Permissions.check(ReloadSubCommand.permission))
				.executes { ReloadSubCommand.run(it.source) }
		)

		// Item storage, with `/is` redirecting to it.
		val itemstorage = dispatcher.register(ItemStorageCommand.build())
		// Redirect targets the node returned by register, not the builder.
		dispatcher.register(Commands.literal("is").redirect(itemstorage))

		// Server-data items, with `/si` redirecting to it.
		val serveritem = dispatcher.register(ServerItemCommand.build())
		dispatcher.register(Commands.literal("si").redirect(serveritem))
	}

	/** Forces the subcommand and storage command objects to initialize so their permission
	 *  nodes are created. */
	fun forcePermissionRegistration() {
		// Bare references only touch each object so its initializer runs; the values are
		// discarded.
		SubCommands.ALL
		ItemStorageCommand
		ServerItemCommand
	}
}
