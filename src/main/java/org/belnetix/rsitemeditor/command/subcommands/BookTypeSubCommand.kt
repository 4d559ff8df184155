/*
 * Changes only the generation of a held written book by building a new content component from the
 * old one. Title, author, pages and the resolved flag are copied across unchanged.
 */
package org.belnetix.rsitemeditor.command.subcommands

import com.mojang.brigadier.arguments.IntegerArgumentType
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

/** `booktype <generation 0..3>` */
object BookTypeSubCommand : BaseSubCommand("booktype", "booktype <0-3>") {

    override fun build(context: CommandBuildContext): LiteralArgumentBuilder<CommandSourceStack> =
        literal()
            .then(
                Commands.argument("generation", IntegerArgumentType.integer(0, 3)).executes { ctx ->
                    editHeld(ctx.source) { stack, _ ->
                        val book = stack[DataComponents.WRITTEN_BOOK_CONTENT]
                            ?: fail("not_book")
                        // fail does not return, so book is non-null from here and items without
                        // written-book content stop before any edit. Brigadier has already limited
                        // generation to 0..3.
                        val generation = IntegerArgumentType.getInteger(ctx, "generation")
                        // The component is replaced whole, with every field except generation
                        // taken from the old value.
                        stack[DataComponents.WRITTEN_BOOK_CONTENT] = WrittenBookContent(
                            book.title(), book.author(), generation, book.pages(), book.resolved()
                        )
                        // The echoed number is the generation that was just stored.
                        Messages.of("booktype", generation.toString())
                    }
                },
            )
}
