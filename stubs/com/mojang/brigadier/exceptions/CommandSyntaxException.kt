// Stand-in for Brigadier's CommandSyntaxException: a line that can't be parsed or run.
package com.mojang.brigadier.exceptions

/**
 * Built from a plain string here; Brigadier's takes an exception type and a Message.
 */
class CommandSyntaxException(message: String) : Exception(message)
