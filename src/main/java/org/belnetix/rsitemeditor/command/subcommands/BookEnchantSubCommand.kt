/*
 * Adds, changes or removes one stored enchantment on the held item, or drops all stored
 * enchantments at once, through two branches that each hand their edit to editHeld. The enchant
 * branch reads the current stored set, copies it, changes one entry and writes the whole set back,
 * so the other stored entries stay as they were.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.ResourceArgument
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.enchantment.ItemEnchantments
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

/** `bookenchant <enchantment> <level>` / `bookenchant clear` */
object BookEnchantSubCommand : BaseSubCommand("bookenchant", "bookenchant <enchant> <level>") {

    /**
     * The word clear is a literal, which Brigadier matches ahead of the resource argument, so it
     * reaches the clear branch rather than being looked up as an enchantment id.
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(
                Commands.argument("enchant", ResourceArgument.resource(context, Registries.ENCHANTMENT))
                    .then(
                        Commands.argument("level", IntegerArgumentType.integer(0, 255))
                            .executes { ctx -> editHeld(ctx.source) { stack, _ ->
                                val enchantment = ResourceArgument.getEnchantment(ctx, "enchant")
                                val level = IntegerArgumentType.getInteger(ctx, "level")
                                // An item with no stored enchantments starts from the empty set,
                                // so the first call creates the component.
                                val book = stack.getOrDefault(
                                    DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY
                                )
                                // ItemEnchantments values are immutable, so a mutable copy is
                                // edited and then turned back into an immutable value before it is
                                // stored.
                                val mutable = ItemEnchantments.Mutable(book)
                                mutable.set(enchantment, level)
                                stack.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable())
                                // Level 0, the only non-positive value the 0..255 argument
                                // accepts, is reported as a removal, because the set call drops
                                // that enchantment instead of storing a level.
                                if (level <= 0) Messages.of("enchant.removed")
                                else Messages.of("bookenchant.set", level.toString())
                            }},
                    ),
            )
            .then(
                Commands.literal("clear").executes { ctx -> editHeld(ctx.source) { stack, _ ->
                    stack.remove(DataComponents.STORED_ENCHANTMENTS)
                    // This removes the whole component rather than storing an empty set.
                    Messages.of("bookenchant.clear")
                }},
            )
}
