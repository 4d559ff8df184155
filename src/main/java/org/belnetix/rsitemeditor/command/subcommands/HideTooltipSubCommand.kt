package org.belnetix.rsitemeditor.command.subcommands

import net.minecraft.core.component.DataComponents

/** `hidetooltip` — unit flag command for the hide-tooltip component. */
object HideTooltipSubCommand : UnitFlagSubCommand(
    name = "hidetooltip",
    component = DataComponents.HIDE_TOOLTIP,
    messageKey = "hidetooltip",
)
