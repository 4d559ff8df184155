/*
 * Builds the `potioneffect` command tree, which adds one mob effect to the potion contents of the
 * held item or removes those contents entirely. The effect, seconds and amplifier arguments are
 * nested, so the command only runs once all three are given. `clear` is a separate literal branch
 * beside them. Both branches pass their edit to `editHeld` and return a message key for the reply.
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
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.item.alchemy.PotionContents
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

/**
 * `potioneffect <effect> <seconds> <amplifier>` and
 * `potioneffect clear`.
 */
object PotionEffectSubCommand : BaseSubCommand("potioneffect", "potioneffect <effect> <sec> <lvl>") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> {
        return literal()
            // potioneffect <effect> <seconds> <amplifier>
            .then(
                Commands.argument("effect", ResourceArgument.resource(context, Registries.MOB_EFFECT))
                    .then(
                        Commands.argument("seconds", IntegerArgumentType.integer(1))
                            .then(
                                Commands.argument("amplifier", IntegerArgumentType.integer(0, 255))
                                    .executes { ctx ->
                                        ctx.source.editHeld { stack ->
                                            val effect = ResourceArgument.getResource(
                                                ctx, "effect", Registries.MOB_EFFECT,
                                            )
                                            // Brigadier rejects any value below 1 before this code
                                            // runs, so the duration is never zero or negative.
                                            val secs = IntegerArgumentType.getInteger(ctx, "seconds")
                                            // The amplifier has already been checked to lie within
                                            // 0 to 255 inclusive.
                                            val amp = IntegerArgumentType.getInteger(ctx, "amplifier")
                                            // The duration is converted from seconds to game ticks
                                            // at 20 per second, so 30 seconds becomes 600 ticks.
                                            val instance = MobEffectInstance(effect, secs * 20, amp)
                                            // If the item has no potion contents, the code starts
                                            // from `EMPTY`. Otherwise the new effect is appended
                                            // to the effects already there rather than replacing
                                            // them, and the result is written back to the stack.
                                            stack[DataComponents.POTION_CONTENTS] =
                                                stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)
                                                .withEffectAdded(instance)
                                            // The displayed level is the amplifier plus one,
                                            // because amplifier 0 is level I. An amplifier of 2 is
                                            // shown as 3.
                                            return@editHeld Messages.of("potioneffect.added", (amp + 1).toString())
                                        }
                                    }
                            )
                    )
            )
            // potioneffect clear
            .then(
                Commands.literal("clear").executes { ctx ->
                    ctx.source.editHeld { stack ->
                        stack.remove(DataComponents.POTION_CONTENTS)
                        // Removing the component drops every effect at once, including all effects
                        // added earlier through this command.
                        Messages.of("potioneffect.cleared")
                    }
                }
            )
    }
}
