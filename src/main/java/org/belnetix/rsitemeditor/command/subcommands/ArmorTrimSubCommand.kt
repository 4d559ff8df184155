/*
 * Builds the armortrim command, which either puts a trim made from a material and a pattern onto
 * the stack given by editHeld or removes the trim component from it. Both registry arguments are
 * resolved through the command build context, so an id that is not in its registry fails during
 * parsing and no edit runs. Each branch returns its own Messages key as the result of the edit.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.ResourceArgument
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.armortrim.ArmorTrim
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

object ArmorTrimSubCommand : BaseSubCommand("armortrim", "armortrim <material> <pattern>") {

    /**
     * Brigadier picks a matching literal before a sibling argument, so "armortrim clear" goes to
     * the clear branch and is not read as a material id.
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(
                Commands.argument("material", ResourceArgument.resource(context, Registries.TRIM_MATERIAL))
                    .then(
                        Commands.argument("pattern", ResourceArgument.resource(context, Registries.TRIM_PATTERN))
                            .executes { ctx ->
                                editHeld(ctx.source) { stack ->
                                    val material = ResourceArgument.getResource(ctx, "material", Registries.TRIM_MATERIAL)
                                    val pattern = ResourceArgument.getResource(ctx, "pattern", Registries.TRIM_PATTERN)
                                    // The new ArmorTrim replaces any trim already on the stack,
                                    // and this code does not check what kind of item the stack
                                    // holds.
                                    stack.set(DataComponents.TRIM, ArmorTrim(material, pattern))
                                    Messages.of("armortrim.set")
                                }
                            }
                    )
            )
            .then(
                Commands.literal("clear")
                    .executes { ctx ->
                        editHeld(ctx.source) { stack ->
                            stack.remove(DataComponents.TRIM)
                            // The cleared key is returned whether or not the stack had a trim
                            // before.
                            Messages.of("armortrim.cleared")
                        }
                    }
            )
}
