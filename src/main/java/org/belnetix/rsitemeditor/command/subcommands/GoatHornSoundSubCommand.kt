/*
 * Sets which goat horn sound the held item plays by writing a holder from the instrument registry
 * into the INSTRUMENT component. The argument is resolved against the registries in the build
 * context, so only registered instruments parse. The executor uses the same order of checks as the
 * other editing subcommands: player, non-empty stack, edit, inventory sync, feedback.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.ResourceArgument
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.text.Messages

// 'instrument' is the registry backing goat horn sounds.
object GoatHornSoundSubCommand : BaseSubCommand("goathornsound", "goathornsound <sound>") {
    /**
     * The context is needed here because ResourceArgument looks up registry entries through it
     * while the command tree is built.
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> = literal()
        .then(Commands.argument("instrument", ResourceArgument.resource(context, Registries.INSTRUMENT))
            .executes { ctx ->
                val source = ctx.source
                val player = source.player ?: return@executes 0.also {
                    source.sendFailure(Messages.render(null, Messages.error("no_player")))
                }

                val stack = player.mainHandItem
                if (stack.isEmpty) {
                    source.sendFailure(Messages.render(player, Messages.error("no_item")))
                    return@executes 0
                }

                val feedback: Component = try {
                    // The component is set on whatever item is held; nothing here checks that the
                    // stack is a goat horn.
                    stack.set(
                        DataComponents.INSTRUMENT,
                        ResourceArgument.getResource(ctx, "instrument", Registries.INSTRUMENT))
                    // The confirmation carries no arguments, so it does not name the chosen sound.
                    Messages.of("goathornsound")
                } catch (e: EditFailure) {
                    source.sendFailure(Messages.render(player, e.feedback)); return@executes 0
                }

                // Runs only after a successful edit, so that the client sees the updated stack.
                player.inventoryMenu.broadcastChanges()
                source.sendSuccess({ Messages.render(player, feedback) }, false)
                Command.SINGLE_SUCCESS
            })
}
