/*
 * Builds the `rarity` command with one literal child for each `Rarity` enum constant. Each child
 * sets the held item's rarity component to that constant. The list of subcommands follows the
 * enum, so any constant in the enum becomes a literal with no extra code.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.Rarity
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

/** `rarity <rarity>`, one literal per [Rarity] value. */
object RaritySubCommand : BaseSubCommand("rarity", "rarity <rarity>") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> {
        // `apply` lets the loop call `then` on the root builder and returns that same builder.
        return literal().apply {
            // A literal's name is the enum name in lower case, so `EPIC` is typed as `epic`.
            Rarity.values().forEach { rarity ->
                val name = rarity.name.lowercase()
                then(Commands.literal(name).executes { ctx ->
                    ctx.source.editHeld { stack ->
                        stack[DataComponents.RARITY] = rarity
                        // The reply repeats the same lower-case name the player typed.
                        return@editHeld Messages.of("rarity", rarity.name.lowercase())
                    }
                })
            }
        }
    }
}
