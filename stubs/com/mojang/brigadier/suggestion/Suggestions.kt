// Stand-in for Brigadier's suggestions: what Tab offers for the word being typed.
package com.mojang.brigadier.suggestion

import com.mojang.brigadier.Message
import com.mojang.brigadier.context.CommandContext
import java.util.concurrent.CompletableFuture

data class Suggestion(val text: String, val tooltip: Message?)

class Suggestions(val list: List<Suggestion>)

class SuggestionsBuilder(input: String, start: Int) {

	/** The partly typed word being completed. */
	val remaining: String = input.substring(start)

	private val result = ArrayList<Suggestion>()

	fun suggest(text: String, tooltip: Message? = null): SuggestionsBuilder {
		result += Suggestion(text, tooltip)
		return this
	}

	fun suggest(value: Int, tooltip: Message? = null): SuggestionsBuilder = suggest(value.toString(), tooltip)

	/**
	 * Keeps insertion order and duplicates, unlike Brigadier, which deduplicates suggestions and
	 * sorts them ignoring case.
	 */
	fun build(): Suggestions = Suggestions(result.toList())

	fun buildFuture(): CompletableFuture<Suggestions> = CompletableFuture.completedFuture(build())
}

fun interface SuggestionProvider<S> {
	fun getSuggestions(context: CommandContext<S>, builder: SuggestionsBuilder): CompletableFuture<Suggestions>
}
