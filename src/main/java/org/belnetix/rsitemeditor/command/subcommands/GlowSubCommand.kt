/*
 * Turns the enchantment glint on or off for the held item through the glint-override component.
 * With no argument the command toggles the current state; with a boolean it sets that state
 * directly. Both branches share one apply routine, which validates the player and stack, writes
 * the component, syncs the inventory and reports the resulting value.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.text.Messages

object GlowSubCommand : BaseSubCommand("glow", "glow [true|false]") {
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> = literal()
        .executes { ctx -> apply(ctx.source, null) }
        .then(Commands.argument("value", BoolArgumentType.bool())
            .executes { ctx -> apply(ctx.source, BoolArgumentType.getBool(ctx, "value")) })

    /**
     * A null value means toggle. It returns 0 on any failure and SINGLE_SUCCESS after a completed
     * edit.
     */
    private fun apply(source: CommandSourceStack, value: Boolean?): Int {
        val player = source.player ?: return 0.also {
            source.sendFailure(Messages.render(null, Messages.error("no_player")))
        }

        val stack = player.mainHandItem
        if (stack.isEmpty) {
            source.sendFailure(Messages.render(player, Messages.error("no_item")))
            return 0
        }

        val feedback: Component = try {
            // A missing override counts as false, so the first toggle on a plain item writes true,
            // and the next one writes false.
            val target = value
                ?: !stack.getOrDefault(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, false)
            stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, target)
            // The reported value is the one actually written, not the argument, so a toggle still
            // names the new state.
            Messages.of("glow", target.toString())
        } catch (e: EditFailure) {
            source.sendFailure(Messages.render(player, e.feedback)); return 0
        }

        player.inventoryMenu.broadcastChanges()
        source.sendSuccess({ Messages.render(player, feedback) }, false)
        return Command.SINGLE_SUCCESS
    }
}
