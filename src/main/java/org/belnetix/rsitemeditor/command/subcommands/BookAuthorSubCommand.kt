/*
 * Replaces the author in the written-book content of the stack given by editHeld and keeps its
 * title, generation, pages and resolved flag. A stack without that component sends the edit to
 * fail with not_book, and the name argument is never read.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.component.WrittenBookContent
import org.belnetix.rsitemeditor.command.BaseSubCommand
import org.belnetix.rsitemeditor.command.editHeld
import org.belnetix.rsitemeditor.command.fail
import org.belnetix.rsitemeditor.text.Messages

object BookAuthorSubCommand : BaseSubCommand("bookauthor", "bookauthor <name>") {

    /**
     * The greedy string takes the rest of the input, spaces included, so "bookauthor Old Scribe"
     * stores "Old Scribe".
     */
    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(
                Commands.argument("name", StringArgumentType.greedyString())
                    .executes { ctx ->
                        editHeld(ctx.source) { stack ->
                            val content = stack.get(DataComponents.WRITTEN_BOOK_CONTENT)
                                ?: fail("not_book")
                            val name = StringArgumentType.getString(ctx, "name")
                            // WrittenBookContent is a record, so this builds a new one that copies
                            // every field except the author and sets it in place of the old value.
                            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, WrittenBookContent(
                                content.title(),
                                name,
                                content.generation(),
                                content.pages(),
                                content.resolved()
                            ))
                            // The returned message carries the new author name.
                            Messages.of("bookauthor", name)
                        }
                    }
            )
}
