/*
 * Registers the serveritem command tree, which saves the caller's held item under a one-word id in
 * one server-wide store, hands copies back, lists ids or deletes one. Each subcommand has its own
 * permission node, and each run opens a new store for the running server through Stores.server.
 * Lookups treat an empty stack as a missing id and fail through StorageSupport.deny, which returns
 * 0. Successes return Command.SINGLE_SUCCESS and send feedback with operator broadcast turned off.
 */
package org.belnetix.rsitemeditor.storage

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.EntityArgument
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.permission.Permissions
import org.belnetix.rsitemeditor.text.Messages

object ServerItemCommand {
    /**
     * One node per subcommand; the matching requires call hides that branch from a source that
     * lacks it.
     */
    private val SAVE = Permissions.serverItem("save")
    private val GET = Permissions.serverItem("get")
    private val GIVE = Permissions.serverItem("give")
    private val LIST = Permissions.serverItem("list")
    private val DELETE = Permissions.serverItem("delete")

    /**
     * Reads the word argument named id, so it only works inside branches that declare that
     * argument, which list does not.
     */
    private fun id(ctx: CommandContext<CommandSourceStack>) = StringArgumentType.getString(ctx, "id")

    /** Server-owned storage. Pure CRUD: store the held item, hand out copies, list, delete. */
    fun build(): LiteralArgumentBuilder<CommandSourceStack> =
        Commands.literal("serveritem")
            .then(
                Commands.literal("save")
                    .requires(Permissions.check(SAVE))
                    .then(
                        Commands.argument("id", StringArgumentType.word())
                            .executes { ctx ->
                                editHeld(ctx.source) { stack ->
                                    Stores.server(ctx.source.server).put(ctx.source.registryAccess(), id(ctx), stack.copy())
                                    // The held stack is copied before it is stored, so the saved
                                    // entry is a separate stack from the one editHeld passes in;
                                    // the message is the lambda's result and goes back to
                                    // editHeld.
                                    Messages.of("serveritem.saved", id(ctx))
                                }
                            },
                    ),
            )
            .then(
                Commands.literal("get")
                    .requires(Permissions.check(GET))
                    .then(
                        Commands.argument("id", StringArgumentType.word())
                            .suggests(StorageSuggestions.SERVER_IDS)
                            .executes { ctx ->
                                val player = ctx.source.player
                                // The copy goes to the command's own source, so a console or other
                                // non-player source is refused before the store is read.
                                if (player == null) return@executes StorageSupport.deny(ctx.source, "no_player")
                                val stored = Stores.server(ctx.source.server).get(ctx.source.registryAccess(), id(ctx))
                                // An empty stack counts as not found: nothing is given and the
                                // command returns 0.
                                if (stored.isEmpty) {
                                    return@executes StorageSupport.deny(ctx.source, "serveritem_not_found", id(ctx))
                                }
                                // What won't fit in the inventory is dropped at the player's
                                // position.
                                StorageSupport.giveOrDrop(player, stored)
                                ctx.source.sendSuccess({ Messages.render(player, Messages.of("serveritem.got", id(ctx))) }, false)
                                Command.SINGLE_SUCCESS
                            },
                        ),
            )
            .then(
                Commands.literal("give")
                    .requires(Permissions.check(GIVE))
                    .then(
                        Commands.argument("id", StringArgumentType.word())
                            .suggests(StorageSuggestions.SERVER_IDS)
                            .then(
                                Commands.argument("player", EntityArgument.player())
                                    .executes { ctx ->
                                        val target = EntityArgument.getPlayer(ctx, "player")
                                        // The target comes from the player argument rather than
                                        // the source, so give also works from a console.
                                        val stored = Stores.server(ctx.source.server).get(ctx.source.registryAccess(), id(ctx))
                                        if (stored.isEmpty) {
                                            return@executes StorageSupport.deny(ctx.source, "serveritem_not_found", id(ctx))
                                        }
                                        StorageSupport.giveOrDrop(target, stored)
                                        // Feedback goes to the sender and names the target by
                                        // profile name; ctx.source.player is null for a non-player
                                        // sender and is passed to render unchanged.
                                        ctx.source.sendSuccess({
                                            Messages.render(ctx.source.player, Messages.of("serveritem.given", id(ctx), target.gameProfile.name))
                                        }, false)
                                        Command.SINGLE_SUCCESS
                                    },
                            ),
                    ),
            )
            .then(
                Commands.literal("list")
                    .requires(Permissions.check(LIST))
                    .executes { ctx ->
                        val ids = Stores.server(ctx.source.server).ids()
                        // An empty store gets its own message, so format's dash fallback is never
                        // reached from here; ids a and b give the text "a, b".
                        val message = if (ids.isEmpty()) Messages.of("serveritem.empty") else Messages.of("serveritem.list", StorageSupport.format(ids))
                        ctx.source.sendSuccess({ Messages.render(ctx.source.player, message) }, false)
                        Command.SINGLE_SUCCESS
                    },
            )
            .then(
                Commands.literal("delete")
                    .requires(Permissions.check(DELETE))
                    .then(
                        Commands.argument("id", StringArgumentType.word())
                            .suggests(StorageSuggestions.SERVER_IDS)
                            .executes { ctx ->
                                val store = Stores.server(ctx.source.server)
                                // A false result from remove is reported as serveritem_not_found
                                // and returns 0.
                                if (!store.remove(id(ctx))) return@executes StorageSupport.deny(ctx.source, "serveritem_not_found", id(ctx))
                                ctx.source.sendSuccess({
                                    Messages.render(ctx.source.player, Messages.of("serveritem.deleted", id(ctx)))
                                }, false)
                                Command.SINGLE_SUCCESS
                            },
                    ),
            )
}
