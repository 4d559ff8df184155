/*
 * Builds the `maxstacksize` subcommand, which reads one integer and stores it as the held item's
 * max stack size through editHeld. The lambda sets the component and returns the confirmation
 * message carrying the new value.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

/** `maxstacksize <n>` — sets the held item's max stack size. */
object MaxStackSizeSubCommand : BaseSubCommand("maxstacksize", "maxstacksize <n>") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal().then(
            Commands.argument("value", IntegerArgumentType.integer(1, 99))
                .executes { ctx ->
                    editHeld(ctx.source) { stack ->
                        val value = IntegerArgumentType.getInteger(ctx, "value")
                        // The integer argument already limits the value to 1..99, so Brigadier
                        // rejects inputs such as 0 or 100 before this code runs. Setting the
                        // component replaces any earlier max stack size on the stack.
                        stack.set(DataComponents.MAX_STACK_SIZE, value)
                        Messages.of("maxstacksize", value.toString())
                    }
                },
        )
}
