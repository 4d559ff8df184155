/*
 * Builds the `/itemstorage` Brigadier tree with save, get, list and delete subcommands, each gated
 * by its own permission node and each working on the calling player's personal store from
 * Stores.personal. Save copies the main-hand item in under a one-word id, get hands a stored item
 * back, list shows the stored ids and delete drops one. Every branch needs a player source;
 * failures go back as error feedback, and successes return Command.SINGLE_SUCCESS.
 */
package org.belnetix.rsitemeditor.storage

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext

import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands

import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.permission.Permissions
import org.belnetix.rsitemeditor.text.Messages

object ItemStorageCommand {

    /**
     * Creating these nodes when this object initializes puts them in the Permissions node map, so
     * they reach the gather event only if this object has been loaded before that event fires.
     */
    private val SAVE = Permissions.itemStorage("save")
    private val GET = Permissions.itemStorage("get")
    private val LIST = Permissions.itemStorage("list")
    private val DELETE = Permissions.itemStorage("delete")

    /**
     * Read again at each use; word() allows no spaces, so an id is always a single token.
     */
    private fun id(ctx: CommandContext<CommandSourceStack>): String = StringArgumentType.getString(ctx, "id")

    fun build(): LiteralArgumentBuilder<CommandSourceStack> =
        Commands.literal("itemstorage")
            .then(
                Commands.literal("save").requires(Permissions.check(SAVE)).then(
                    Commands.argument("id", StringArgumentType.word()).executes { ctx ->
                        val src = ctx.source
                        // A console or other source without a player has no personal store, so it
                        // fails here with 0.
                        val player = src.player ?: run {
                            src.sendFailure(Messages.render(null, Messages.error("no_player")))
                            return@executes 0
                        }
                        val stack = player.mainHandItem
                        // An empty main hand has nothing to save, so the command fails instead of
                        // storing an empty entry.
                        if (stack.isEmpty) {
                            src.sendFailure(Messages.render(player, Messages.error("no_item")))
                            0
                        } else {
                            try {
                                // The copy stores a snapshot, so later changes to the held stack
                                // don't reach the store, and the item stays in the player's hand.
                                Stores.personal(player).put(ctx.source.registryAccess(), id(ctx), stack.copy())
                            } catch (e: EditFailure) {
                                // defensive: a plain store write is not expected to raise this
                                src.sendFailure(Messages.render(player, e.feedback))
                                // Returning here skips the success message and the inventory
                                // resync.
                                return@executes 0
                            }
                            val feedback = Messages.of("itemstorage.saved", id(ctx))
                            // Resyncs the player's inventory menu with the client before the
                            // feedback is sent.
                            player.inventoryMenu.broadcastChanges()
                            // The false flag keeps the message from being broadcast to other
                            // operators.
                            src.sendSuccess(
                                { Messages.render(player, feedback) },
                                false
                            )
                            Command.SINGLE_SUCCESS
                        }
                    }
                )
            )
            .then(
                Commands.literal("get").requires(Permissions.check(GET)).then(
                    Commands.argument("id", StringArgumentType.word()).suggests(StorageSuggestions.PERSONAL_IDS).executes { ctx ->
                        val player = ctx.source.player ?: return@executes StorageSupport.deny(ctx.source, "no_player")
                        val stack = Stores.personal(player)
                            .get(ctx.source.registryAccess(), id(ctx))
                        // Any empty result counts as not found, whether the id is absent or its
                        // item came back empty.
                        if (stack.isEmpty) return@executes StorageSupport.deny(ctx.source, "storage_not_found", id(ctx))
                        StorageSupport.giveOrDrop(player, stack)
                        ctx.source.sendSuccess(
                            { Messages.render(player, Messages.of("itemstorage.got", id(ctx))) },
                            false
                        )
                        Command.SINGLE_SUCCESS
                    }
                )
            )
            .then(
                Commands.literal("list").requires(Permissions.check(LIST)).executes { ctx ->
                    val player = ctx.source.player ?: return@executes StorageSupport.deny(ctx.source, "no_player")
                    // An empty id list gets its own message instead of an empty listing.
                    val ids = Stores.personal(player).ids()
                    val msg = if (ids.isEmpty()) {
                        Messages.of("itemstorage.empty")
                    } else {
                        Messages.of("itemstorage.list", StorageSupport.format(ids))
                    }
                    ctx.source.sendSuccess({ Messages.render(player, msg) }, false)
                    Command.SINGLE_SUCCESS
                }
            )
            .then(
                Commands.literal("delete").requires(Permissions.check(DELETE)).then(
                    Commands.argument("id", StringArgumentType.word()).suggests(StorageSuggestions.PERSONAL_IDS).executes { ctx ->
                        val player = ctx.source.player ?: return@executes StorageSupport.deny(ctx.source, "no_player")
                        // A false result from remove means the id was unknown, which becomes the
                        // same not-found error that get uses.
                        if (!Stores.personal(player).remove(id(ctx))) {
                            return@executes StorageSupport.deny(ctx.source, "storage_not_found", id(ctx))
                        }
                        ctx.source.sendSuccess(
                            { Messages.render(player, Messages.of("itemstorage.deleted", id(ctx))) },
                            false
                        )
                        Command.SINGLE_SUCCESS
                    }
                )
            )
}
