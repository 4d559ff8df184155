/*
 * Sets the held item's custom model data to one integer or removes that component. Each branch
 * runs its edit through editHeld and returns a message that echoes the result.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.CustomModelData
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

/** `custommodeldata <n>` / `custommodeldata clear` */
object CustomModelDataSubCommand : BaseSubCommand("custommodeldata", "custommodeldata <n>") {

    /**
     * The value argument accepts any Int, negatives included. The word clear cannot parse as an
     * integer, so it only matches the literal branch.
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(
                Commands.argument("value", IntegerArgumentType.integer()).executes { ctx ->
                    editHeld(ctx.source) { stack, _ ->
                        val value = IntegerArgumentType.getInteger(ctx, "value")
                        // Writing the component replaces any earlier value, so custommodeldata 42
                        // always leaves exactly 42.
                        stack[DataComponents.CUSTOM_MODEL_DATA] = CustomModelData(value)
                        Messages.of("custommodeldata.set", value.toString())
                    }
                },
            )
            .then(
                Commands.literal("clear").executes { ctx -> editHeld(ctx.source) { stack, _ ->
                    stack.remove(DataComponents.CUSTOM_MODEL_DATA)
                    // Removing the component, rather than storing 0, leaves the item with no
                    // custom model data component at all.
                    Messages.of("custommodeldata.clear")
                }},
            )
}
