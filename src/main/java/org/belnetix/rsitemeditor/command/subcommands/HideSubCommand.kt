/*
 * Hides or shows single tooltip sections of the held item by rewriting the component behind each
 * section with a new tooltip-visibility flag. Each flag name becomes its own literal under "hide";
 * on its own it hides, and a following boolean picks the state. Both executors validate the player
 * and stack, then delegate to apply, which either throws EditFailure through fail or returns the
 * feedback text.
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
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.DyedItemColor
import net.minecraft.world.item.component.ItemAttributeModifiers
import net.minecraft.world.item.component.Unbreakable
import net.minecraft.world.item.enchantment.ItemEnchantments
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.EditFailure
import org.belnetix.rsitemeditor.command.fail
import org.belnetix.rsitemeditor.text.Messages

object HideSubCommand : BaseSubCommand("hide", "hide <flag>") {

    /**
     * Each entry becomes a literal subcommand and must match a branch in apply, or the command
     * edits nothing but still reports success.
     */
    private val FLAGS = listOf("enchants", "storedenchants", "attributes", "unbreakable", "dye", "trim")

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> {
        val builder = literal()
        for (flag in FLAGS) {
            // Without the boolean argument the section is hidden, the same as passing true.
            builder.then(Commands.literal(flag)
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
                        apply(stack, flag, true)
                    } catch (e: EditFailure) {
                        source.sendFailure(Messages.render(player, e.feedback)); return@executes 0
                    }

                    player.inventoryMenu.broadcastChanges()
                    source.sendSuccess({ Messages.render(player, feedback) }, false)
                    Command.SINGLE_SUCCESS
                }
                .then(Commands.argument("hidden", BoolArgumentType.bool())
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
                            // Here the boolean decides: true hides the section, false shows it
                            // again.
                            apply(stack, flag, BoolArgumentType.getBool(ctx, "hidden"))
                        } catch (e: EditFailure) {
                            source.sendFailure(Messages.render(player, e.feedback)); return@executes 0
                        }

                        player.inventoryMenu.broadcastChanges()
                        source.sendSuccess({ Messages.render(player, feedback) }, false)
                        Command.SINGLE_SUCCESS
                    })
            )
        }
        return builder
    }

    /**
     * For enchants, storedenchants and attributes a missing component is created empty, so hiding
     * works even on items that have none. For unbreakable, dye and trim, which need existing data,
     * the component must already be present or fail aborts with a message key.
     */
    private fun apply(stack: ItemStack, flag: String, hidden: Boolean): Component {
        // hidden = true  → hide this section  → showInTooltip = false
        // hidden = false → show this section  → showInTooltip = true
        val show = !hidden
        // Each branch writes a new component value rather than changing the old one, carrying the
        // existing data across and replacing only the visibility flag.
        when (flag) {
            "enchants" -> stack.set(
                DataComponents.ENCHANTMENTS,
                stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                    .withTooltip(show))

            "storedenchants" -> stack.set(
                DataComponents.STORED_ENCHANTMENTS,
                stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY)
                    .withTooltip(show))

            "attributes" -> stack.set(
                DataComponents.ATTRIBUTE_MODIFIERS,
                stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                    .withTooltip(show))

            "unbreakable" -> {
                // Unbreakable is never added here; only an item that is already unbreakable has
                // its tooltip flag changed.
                if (!stack.has(DataComponents.UNBREAKABLE)) fail("not_unbreakable")
                stack.set(DataComponents.UNBREAKABLE, Unbreakable(show))
            }

            "dye" -> {
                val color = stack.get(DataComponents.DYED_COLOR) ?: fail("no_dye")
                // The stored colour is kept, so a dyed item with rgb 0xFF0000 stays red and only
                // its tooltip line is hidden or shown.
                stack.set(DataComponents.DYED_COLOR, DyedItemColor(color.rgb(), show))
            }

            "trim" -> {
                val trim = stack.get(DataComponents.TRIM) ?: fail("no_trim")
                stack.set(DataComponents.TRIM, trim.withTooltip(show))
            }
        }
        // The message key depends on the final state, and the flag name is passed as its argument,
        // e.g. "hide.on" with "dye".
        return if (hidden) Messages.of("hide.on", flag) else Messages.of("hide.off", flag)
    }
}
