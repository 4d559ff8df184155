/*
 * Registers "hideall" as a UnitFlagSubCommand over the HIDE_ADDITIONAL_TOOLTIP component.
 */
package org.belnetix.rsitemeditor.command.subcommands

import net.minecraft.core.component.DataComponents

object HideAllSubCommand : UnitFlagSubCommand("hideall", DataComponents.HIDE_ADDITIONAL_TOOLTIP, "hideall")
