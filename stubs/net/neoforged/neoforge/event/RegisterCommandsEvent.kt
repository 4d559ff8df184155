// Stand-in for NeoForge's RegisterCommandsEvent: fired once the server's command tree is built.
package net.neoforged.neoforge.event

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack

class RegisterCommandsEvent(val dispatcher: CommandDispatcher<CommandSourceStack>, val buildContext: CommandBuildContext)
