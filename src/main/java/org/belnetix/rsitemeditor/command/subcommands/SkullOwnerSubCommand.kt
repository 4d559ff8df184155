/*
 * Adds a skullowner subcommand that takes one word argument, offered with player suggestions, and
 * writes a profile component holding only that name onto the stack handed in by editHeld. The
 * lambda's last expression, the message built from the skullowner key and the name, is what it
 * gives back to editHeld.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.authlib.properties.PropertyMap
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.ResolvableProfile
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.suggestion.ItemSuggestions
import org.belnetix.rsitemeditor.text.Messages
import java.util.Optional

/**
 * Registered under the literal skullowner with the usage text skullowner <name>.
 */
object SkullOwnerSubCommand : BaseSubCommand("skullowner", "skullowner <name>") {

  /**
   * StringArgumentType.word() reads a single unquoted word, so the name cannot contain spaces.
   */
  override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
      literal()
          .then(
              Commands.argument("name", StringArgumentType.word())
                  .suggests(ItemSuggestions.PLAYERS)
                  .executes { ctx ->
                    editHeld(ctx.source) { stack ->
                      val target = StringArgumentType.getString(ctx, "name")
                      // The profile has no id and only the name, so the ResolvableProfile
                      // carries just the name.
                      stack[DataComponents.PROFILE] = ResolvableProfile(Optional.of(target), Optional.empty(), PropertyMap())
                      Messages.of("skullowner", target)
                    }
                  }
          )
}
