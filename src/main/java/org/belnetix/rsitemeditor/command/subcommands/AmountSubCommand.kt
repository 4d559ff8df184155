/*
 * Sets the count of the stack passed in by editHeld to the number typed after "amount", then
 * returns a Messages entry that carries that number. Brigadier checks the bounds while it parses
 * the argument, so the edit lambda only runs with a value that has already passed that check.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.suggestion.ItemSuggestions
import org.belnetix.rsitemeditor.text.Messages

object AmountSubCommand : BaseSubCommand("amount", "amount <n>") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(Commands.argument("amount", IntegerArgumentType.integer(1, 127))
                .suggests(ItemSuggestions.STACK_SIZE)
                .executes { ctx ->
                    editHeld(ctx.source) { stack ->
                        val amount = IntegerArgumentType.getInteger(ctx, "amount")
                        // Nothing here caps the count at the item's usual stack limit.
                        stack.count = amount
                        Messages.of("amount", amount.toString())
                    }
                }
            )
}
