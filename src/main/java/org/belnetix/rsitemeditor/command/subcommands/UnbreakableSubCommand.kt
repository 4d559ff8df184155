/*
 * Sets, clears or toggles the unbreakable component on the stack that editHeld hands over. The
 * bare command and the form with a true or false argument both go through apply. The bare form
 * passes null, so the current state is flipped.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.Unbreakable
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.text.Messages

object UnbreakableSubCommand : BaseSubCommand("unbreakable", "unbreakable [true|false]") {

  override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
      literal()
          .executes { ctx -> apply(ctx.source, null) }
          .then(
              Commands.argument("value", BoolArgumentType.bool()).executes { ctx ->
                apply(ctx.source, BoolArgumentType.getBool(ctx, "value"))
              })

  /**
   * For example, with no argument on a stack lacking the component, target becomes true and the
   * component is added. Running the bare command again then removes it, and the reply always
   * reports the state just applied.
   */
  private fun apply(source: CommandSourceStack, value: Boolean?): Int =
      editHeld(source) { stack ->
        // Without an explicit value, toggle the current state.
        val target = value ?: !stack.has(DataComponents.UNBREAKABLE)
        if (target) {
          // Shown in the tooltip.
          stack[DataComponents.UNBREAKABLE] = Unbreakable(true)
        } else {
          stack.remove(DataComponents.UNBREAKABLE)
        }
        Messages.of("unbreakable", target.toString())
      }
}
