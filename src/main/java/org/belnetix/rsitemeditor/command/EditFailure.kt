package org.belnetix.rsitemeditor.command

import net.minecraft.network.chat.Component

/** Thrown by an edit helper when the held item can't/shouldn't be modified. */
class EditFailure(val feedback: Component) : RuntimeException()
