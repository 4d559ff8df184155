/*
 * Adds one banner pattern layer to the stack given by editHeld, or removes all of its layers. The
 * add path looks up the pattern in the registry and turns the colour word into a DyeColor. It then
 * copies the stack's current layers into a builder, appends the new layer and writes the whole
 * list back as one component. The component is rebuilt instead of changed in place, so each add
 * keeps the earlier layers in their order.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.arguments.ResourceArgument
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.DyeColor
import net.minecraft.world.level.block.entity.BannerPatternLayers
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.command.fail
import org.belnetix.rsitemeditor.suggestion.ItemSuggestions
import org.belnetix.rsitemeditor.text.Messages

object BannerSubCommand : BaseSubCommand("banner", "banner <add|clear>") {

    /**
     * The pattern and colour arguments exist only under the "add" literal, and "clear" takes no
     * arguments.
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(
                Commands.literal("add")
                    .then(
                        Commands.argument("pattern", ResourceArgument.resource(context, Registries.BANNER_PATTERN))
                            .then(
                                Commands.argument("color", StringArgumentType.word())
                                    .suggests(ItemSuggestions.DYE_COLORS)
                                    .executes { ctx ->
                                        editHeld(ctx.source) { stack ->
                                            val patternHolder = ResourceArgument.getResource(ctx, "pattern", Registries.BANNER_PATTERN)
                                            // The colour is parsed as a single plain word. The
                                            // suggestions are only hints, so any word can reach
                                            // the lookup below.
                                            val colorName = StringArgumentType.getString(ctx, "color")
                                            // With a null fallback, byName returns null for a word
                                            // that matches no dye, for example "teal". That null
                                            // sends the edit to fail with invalid_color before the
                                            // stack is changed.
                                            val color = DyeColor.byName(colorName, null)
                                                ?: fail("invalid_color")
                                            // A stack with no pattern component starts from the
                                            // empty layer list, so its first add produces exactly
                                            // one layer.
                                            val existing = stack.getOrDefault(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY)
                                            // Append the new layer on top of the existing ones
                                            val newPatterns = BannerPatternLayers.Builder()
                                                .addAll(existing)
                                                .add(patternHolder, color)
                                                .build()
                                            // For example, if the stack had two layers, the
                                            // component written here holds three, with the new
                                            // pattern last.
                                            stack.set(DataComponents.BANNER_PATTERNS, newPatterns)
                                            Messages.of("banner.added")
                                        }
                                    }
                            )
                    )
            )
            .then(
                Commands.literal("clear")
                    .executes { ctx ->
                        editHeld(ctx.source) { stack ->
                            stack.remove(DataComponents.BANNER_PATTERNS)
                            // Clear removes the component itself and does not store an empty layer
                            // list.
                            Messages.of("banner.cleared")
                        }
                    }
            )
}
