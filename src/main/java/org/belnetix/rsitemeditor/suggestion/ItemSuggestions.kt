/*
 * Brigadier suggestion providers for this mod's command arguments, each built as a lambda over the
 * command context and a SuggestionsBuilder. The dye-colour and player providers hand a fixed list
 * to SharedSuggestionProvider.suggest, which filters it against the typed text. The colour
 * provider does its own prefix filtering. The lore, stack-size and durability providers read the
 * executing player's main-hand item and add numbers without filtering. Every provider returns
 * builder.buildFuture(), so an empty result is still a completed future.
 */
package org.belnetix.rsitemeditor.suggestion

import com.mojang.brigadier.suggestion.SuggestionProvider
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.SharedSuggestionProvider
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.minecraft.world.item.DyeColor
import org.belnetix.rsitemeditor.color.ColorParser

object ItemSuggestions
{
    /**
     * Suggests all [DyeColor] names: "white", "red", "cyan", ...
     */
    val DYE_COLORS: SuggestionProvider<CommandSourceStack> = SuggestionProvider {
        _,
        builder ->
        val colorNames = DyeColor.entries.map { it.getName() }
        SharedSuggestionProvider.suggest(colorNames, builder)
    }
    

    /**
     * Suggests online player names.
     */
    val PLAYERS: SuggestionProvider<CommandSourceStack> = SuggestionProvider { context, builder ->
        SharedSuggestionProvider.suggest(context.source.onlinePlayerNames, builder)
    }

    /**
     * Suggests named colors and their hex values.
     */
    val COLORS: SuggestionProvider<CommandSourceStack> = SuggestionProvider { _, builder ->
        val remaining = builder.remaining.lowercase()

        // A colour is offered when the typed text is a prefix of its name or of its hex form, so
        // typing "#ff" also lists colours by value.
        for ((name, value) in ColorParser.NAMED) 
        {
            // Zero-padded to six uppercase hex digits: a value of 0xFF0000 gives "#FF0000", which
            // is compared against the typed text as "#ff0000".
            val hex = "#%06X".format(value)
            if (name.startsWith(remaining) || hex.lowercase().startsWith(remaining))
            {
                // The name is what gets inserted; the hex string only appears as the suggestion's
                // tooltip.
                builder.suggest(name, Component.literal(hex))
            }
        }

        builder.buildFuture()
    }

    /**
     * Suggests current lore lines as their 1-based indices.
     */
    val LORE_LINES: SuggestionProvider<CommandSourceStack> = SuggestionProvider { context, builder ->
        val player = context.source.player
        // With no player as the source (for example the console) or no lore on the held item, this
        // is null and nothing is suggested.
        val lore = player?.mainHandItem?.get(DataComponents.LORE)

        // Each line is offered by its 1-based position, with the line's own text as the tooltip,
        // so the first lore line is suggested as 1.
        lore?.lines()?.forEachIndexed { idx, line -> builder.suggest(idx + 1, line) }

        builder.buildFuture()
    }

    /**
     * Suggests the max stack size of the held item.
     */
    val STACK_SIZE: SuggestionProvider<CommandSourceStack> = SuggestionProvider { context, builder ->
        val player = context.source.player
        val stack = player?.mainHandItem
        if (stack != null)
        {
            builder.suggest(stack.maxStackSize)
        }

        builder.buildFuture()
    }

    /**
     * Suggests 0 and the max durability of the held item, if it is damageable.
     */
    val DURABILITY: SuggestionProvider<CommandSourceStack> = SuggestionProvider { context, builder ->
        val player = context.source.player
        val stack = player?.mainHandItem

        if (stack != null)
        {
            // Items that cannot take damage get no suggestions; damageable ones get both ends of
            // the range, 0 and maxDamage.
            if (stack.isDamageableItem)
            {
                builder.suggest(0)
                builder.suggest(stack.maxDamage)
            }
        }

        builder.buildFuture()
    }
}
