/*
 * Builds the `lore` subcommand tree, where each of the five branches edits the held item's lore
 * through editHeld. Every editing branch follows the same order: copy the current lines with
 * lines(), change the copy, write it back with store(), then return the message that reports the
 * result. User-facing line numbers start at 1 and are turned into list indices by subtracting one.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.ItemLore
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.command.fail
import org.belnetix.rsitemeditor.suggestion.ItemSuggestions
import org.belnetix.rsitemeditor.text.LegacyColors
import org.belnetix.rsitemeditor.text.Messages

/**
 * `lore` — adds, sets, inserts, removes and clears lines of the held item's lore.
 */
object LoreSubCommand : BaseSubCommand("lore", "lore <add|set|insert|remove|clear>") {

    /**
     * Copies the lore into a new ArrayList, so the branches can add, replace and remove entries
     * without changing the list held by the existing component. An item with no lore gives an
     * empty list.
     */
    private fun lines(stack: ItemStack): MutableList<Component> =
        ArrayList(stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines())

    /**
     * Writes the edited lines back to the stack. When the list is empty, the component is removed
     * instead of storing an empty lore.
     */
    private fun store(stack: ItemStack, lines: List<Component>) {
        if (lines.isEmpty()) stack.remove(DataComponents.LORE)
        else stack.set(DataComponents.LORE, ItemLore(lines))
    }

    /**
     * Reads the greedy `text` argument, so everything after the line number, spaces included,
     * becomes one line, converted from legacy colour codes.
     */
    private fun text(ctx: CommandContext<*>): MutableComponent =
        LegacyColors.colored(StringArgumentType.getString(ctx, "text"))

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(Commands.literal("add").then(
                Commands.argument("text", StringArgumentType.greedyString())
                    .executes { ctx ->
                        editHeld(ctx.source) { stack ->
                            val lines = lines(stack)
                            lines += text(ctx)
                            store(stack, lines)
                            // After the append, the new line count equals the 1-based position of
                            // the added line. For example, two existing lines give 3.
                            Messages.of("lore.add", lines.size.toString())
                        }
                    },
            ))
            .then(Commands.literal("set").then(
                Commands.argument("line", IntegerArgumentType.integer(1))
                    .suggests(ItemSuggestions.LORE_LINES)
                    .then(
                        Commands.argument("text", StringArgumentType.greedyString())
                            .executes { ctx ->
                                editHeld(ctx.source) { stack ->
                                    val lines = lines(stack)
                                    val index = IntegerArgumentType.getInteger(ctx, "line") - 1
                                    if (index !in lines.indices) {
                                        fail("no_lore_line", (index + 1).toString())
                                    }
                                    // Replacing in place keeps the line count, so store() never
                                    // removes the component on this path.
                                    lines[index] = text(ctx)
                                    store(stack, lines)
                                    Messages.of("lore.set", (index + 1).toString())
                                }
                            },
                    ),
            ))
            .then(Commands.literal("insert").then(
                Commands.argument("line", IntegerArgumentType.integer(1))
                    .suggests(ItemSuggestions.LORE_LINES)
                    .then(
                        Commands.argument("text", StringArgumentType.greedyString())
                            .executes { ctx ->
                                editHeld(ctx.source) { stack ->
                                    val lines = lines(stack)
                                    val index = (IntegerArgumentType.getInteger(ctx, "line") - 1)
                                        .coerceIn(0, lines.size)
                                    lines.add(index, text(ctx))
                                    store(stack, lines)
                                    Messages.of("lore.insert", (index + 1).toString())
                                }
                            },
                    ),
            ))
            .then(Commands.literal("remove").then(
                Commands.argument("line", IntegerArgumentType.integer(1))
                    .suggests(ItemSuggestions.LORE_LINES)
                    .executes { ctx ->
                        editHeld(ctx.source) { stack ->
                            val lines = lines(stack)
                            val index = IntegerArgumentType.getInteger(ctx, "line") - 1
                            if (index !in lines.indices) fail("no_lore_line", (index + 1).toString())
                            // Removing the only line leaves an empty list, which makes store()
                            // drop the lore component entirely.
                            lines.removeAt(index)
                            store(stack, lines)
                            Messages.of("lore.remove", (index + 1).toString())
                        }
                    },
            ))
            .then(Commands.literal("clear").executes { ctx ->
                editHeld(ctx.source) { stack ->
                    stack.remove(DataComponents.LORE)
                    // Clear removes the component directly and reports success even when the item
                    // had no lore.
                    Messages.of("lore.clear")
                }
            })
}
