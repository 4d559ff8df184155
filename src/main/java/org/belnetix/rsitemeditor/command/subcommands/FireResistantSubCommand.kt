/*
 * Declares a UnitFlagSubCommand over DataComponents.FIRE_RESISTANT, passing "fireresistent" as
 * both strings.
 */
package org.belnetix.rsitemeditor.command.subcommands

import net.minecraft.core.component.DataComponents

object FireResistantSubCommand : UnitFlagSubCommand("fireresistent", DataComponents.FIRE_RESISTANT, "fireresistent")
