// Stand-in for Brigadier's argument types: each reads its word and checks its bounds.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

interface ArgumentType<T> {
	fun parse(reader: StringReader): T
}

class StringArgumentType private constructor(private val greedy: Boolean) : ArgumentType<String> {

	override fun parse(reader: StringReader): String {
		if (greedy) return reader.remaining.also { reader.cursor = reader.string.length }
		// An empty word throws here, unlike Brigadier's word type, which returns the empty string.
		return reader.readUnquotedString().ifEmpty { throw CommandSyntaxException("Expected string at position ${reader.cursor}") }
	}

	companion object {
		fun word() = StringArgumentType(false)

		fun greedyString() = StringArgumentType(true)

		fun getString(context: CommandContext<*>, name: String): String = context.getArgument(name)
	}
}

/** Reads a word as a number and holds it to [min]..[max]. */
private fun <N : Comparable<N>> readNumber(reader: StringReader, kind: String, min: N, max: N, convert: (String) -> N?): N {
	val start = reader.cursor
	val word = reader.readUnquotedString()
	val value = convert(word) ?: run {
		reader.cursor = start
		throw CommandSyntaxException("Invalid $kind '$word' at position $start")
	}
	// An out-of-range value leaves the cursor after the word; Brigadier resets the cursor to the
	// start before throwing.
	if (value < min) throw CommandSyntaxException("${kind.replaceFirstChar(Char::uppercase)} must not be less than $min, found $value")
	if (value > max) throw CommandSyntaxException("${kind.replaceFirstChar(Char::uppercase)} must not be more than $max, found $value")
	return value
}

class IntegerArgumentType private constructor(private val min: Int, private val max: Int) : ArgumentType<Int> {

	override fun parse(reader: StringReader): Int = readNumber(reader, "integer", min, max, String::toIntOrNull)

	companion object {
		fun integer(min: Int = Int.MIN_VALUE, max: Int = Int.MAX_VALUE) = IntegerArgumentType(min, max)

		fun getInteger(context: CommandContext<*>, name: String): Int = context.getArgument(name)
	}
}

class FloatArgumentType private constructor(private val min: Float) : ArgumentType<Float> {

	override fun parse(reader: StringReader): Float = readNumber(reader, "float", min, Float.MAX_VALUE) { it.toFloatOrNull()?.takeIf(Float::isFinite) }

	companion object {
		fun floatArg(min: Float) = FloatArgumentType(min)

		fun getFloat(context: CommandContext<*>, name: String): Float = context.getArgument(name)
	}
}

class BoolArgumentType private constructor() : ArgumentType<Boolean> {

	override fun parse(reader: StringReader): Boolean {
		val start = reader.cursor
		// A word that is not a boolean leaves the cursor after it; Brigadier resets the cursor to
		// the start first.
		return reader.readUnquotedString().toBooleanStrictOrNull()
			?: throw CommandSyntaxException("Invalid boolean, expected 'true' or 'false' at position $start")
	}

	companion object {
		fun bool() = BoolArgumentType()

		fun getBool(context: CommandContext<*>, name: String): Boolean = context.getArgument(name)
	}
}
