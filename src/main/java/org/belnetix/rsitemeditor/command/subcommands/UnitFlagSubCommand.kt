/*
 * Base for subcommands that flip a component carrying no data, where only its presence matters.
 * Each run adds the component if the held stack lacks it and removes it otherwise. It answers with
 * the messageKey.on or messageKey.off message.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.component.DataComponentType
import net.minecraft.util.Unit
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

abstract class UnitFlagSubCommand(
    name: String,
    private val component: DataComponentType<Unit>,
    private val messageKey: String,
) : BaseSubCommand(name) {

  override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
      literal().executes { ctx ->
        editHeld(ctx.source) { stack ->
          if (stack.has(component)) {
            stack.remove(component)
            // The key given to the constructor needs matching .on and .off message entries, since
            // both are built from it.
            Messages.of("$messageKey.off")
          } else {
            stack[component] = Unit.INSTANCE
            Messages.of("$messageKey.on")
          }
        }
      }
}
