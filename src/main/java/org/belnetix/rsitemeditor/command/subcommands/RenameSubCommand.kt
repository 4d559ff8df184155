package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.LegacyColors
import org.belnetix.rsitemeditor.text.Messages

/**
 * `rename <text>` and `rename` (clears the custom name).
 *
 * The text is coloured through [LegacyColors].
 */
object RenameSubCommand : BaseSubCommand("rename", "rename <text>") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> {
        return literal()
            .executes { ctx ->
                ctx.source.editHeld { stack ->
                    stack.remove(DataComponents.CUSTOM_NAME)
                    // With no text, the bare command removes the custom name instead of setting an
                    // empty one.
                    return@editHeld Messages.of("rename.clear")
                }
            }
            .then(
                Commands.argument("name", StringArgumentType.greedyString())
                    .executes { ctx ->
                        ctx.source.editHeld { stack ->
                            val text = StringArgumentType.getString(ctx, "name")
                            // LegacyColors.colored is called again for the message, so the name
                            // on the item and the name in the message are formatted the same way.
                            stack[DataComponents.CUSTOM_NAME] = LegacyColors.colored(text)
                            return@editHeld Messages.of("rename.set", LegacyColors.colored(text))
                        }
                    }
            )
    }
}
