package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.GlobalPos
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.LodestoneTracker
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages
import java.util.Optional

/** `compass` — points the held compass at the player's current position. */
object CompassSubCommand : BaseSubCommand("compass", "compass") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .executes { ctx ->
                editHeld(ctx.source) { stack, player ->
                    val pos = GlobalPos.of(player.level().dimension(), player.blockPosition())
                    // GlobalPos keeps the dimension with the block position, so the target is tied
                    // to the dimension the player stands in. blockPosition rounds down, e.g. x =
                    // -0.5 gives block -1. Not tracked, so the target stays without a lodestone there.
                    stack[DataComponents.LODESTONE_TRACKER] = LodestoneTracker(Optional.of(pos), false)
                    Messages.of("compass")
                }
            }
}
