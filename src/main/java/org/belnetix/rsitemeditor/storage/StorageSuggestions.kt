/*
 * Supplies tab completions from stored ids, one provider from the calling player's personal store
 * and one from the server-wide store.
 */
package org.belnetix.rsitemeditor.storage

import com.mojang.brigadier.suggestion.SuggestionProvider
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.SharedSuggestionProvider

object StorageSuggestions {
    /** The caller's own stored ids. */
    val PERSONAL_IDS = SuggestionProvider<CommandSourceStack> { ctx, builder ->
        val player = ctx.source.player
        // A source without a player has no personal store and gets no suggestions.
        if (player != null) SharedSuggestionProvider.suggest(Stores.personal(player).ids(), builder)
        else builder.buildFuture()
    }

    val SERVER_IDS = SuggestionProvider<CommandSourceStack> { ctx, builder ->
        SharedSuggestionProvider.suggest(Stores.server(ctx.source.server).ids(), builder)
    }
}
