/*
 * Sets the repair cost component of the held item to a non-negative integer through `editHeld`,
 * then replies with the value that was set.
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

/** `repaircost <n>` */
object RepairCostSubCommand : BaseSubCommand("repaircost", "repaircost <n>") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> {
        // `integer(0)` rejects negative values before execution, and the only upper limit is the
        // largest `Int`.
        return literal().then(
            Commands.argument("value", IntegerArgumentType.integer(0))
                .executes { ctx ->
                    ctx.source.editHeld { stack ->
                        val n = IntegerArgumentType.getInteger(ctx, "value")
                        // The value replaces any repair cost the item already had instead of
                        // adding to it.
                        stack[DataComponents.REPAIR_COST] = n
                        // The number is turned into a string so it can fill the message's
                        // placeholder.
                        return@editHeld Messages.of("repaircost", n.toString())
                    }
                }
        )
    }
}
