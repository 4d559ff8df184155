/*
 * Holds the fixed, ordered list of every /itemedit subcommand object. CommandTree walks this list
 * when commands are registered and attaches each entry's build result as a child of the itemedit
 * literal. Its permission-registration hook also reads the list so that each object is initialized
 * early. Adding a subcommand means adding it here, because CommandTree does not attach an object
 * left out of this list under /itemedit.
 */
package org.belnetix.rsitemeditor.command

import org.belnetix.rsitemeditor.command.subcommands.AmountSubCommand
import org.belnetix.rsitemeditor.command.subcommands.ArmorTrimSubCommand
import org.belnetix.rsitemeditor.command.subcommands.BannerSubCommand
import org.belnetix.rsitemeditor.command.subcommands.BookAuthorSubCommand
import org.belnetix.rsitemeditor.command.subcommands.BookEnchantSubCommand
import org.belnetix.rsitemeditor.command.subcommands.BookTypeSubCommand
import org.belnetix.rsitemeditor.command.subcommands.ColorSubCommand
import org.belnetix.rsitemeditor.command.subcommands.CompassSubCommand
import org.belnetix.rsitemeditor.command.subcommands.CustomModelDataSubCommand
import org.belnetix.rsitemeditor.command.subcommands.DamageSubCommand
import org.belnetix.rsitemeditor.command.subcommands.EnchantSubCommand
import org.belnetix.rsitemeditor.command.subcommands.FireResistantSubCommand
import org.belnetix.rsitemeditor.command.subcommands.FireworkPowerSubCommand
import org.belnetix.rsitemeditor.command.subcommands.FireworkSubCommand
import org.belnetix.rsitemeditor.command.subcommands.FoodSubCommand
import org.belnetix.rsitemeditor.command.subcommands.GlowSubCommand
import org.belnetix.rsitemeditor.command.subcommands.GoatHornSoundSubCommand
import org.belnetix.rsitemeditor.command.subcommands.HelpSubCommand
import org.belnetix.rsitemeditor.command.subcommands.HideAllSubCommand
import org.belnetix.rsitemeditor.command.subcommands.HideSubCommand
import org.belnetix.rsitemeditor.command.subcommands.HideTooltipSubCommand
import org.belnetix.rsitemeditor.command.subcommands.InfoSubCommand
import org.belnetix.rsitemeditor.command.subcommands.ListAliasesSubCommand
import org.belnetix.rsitemeditor.command.subcommands.LoreSubCommand
import org.belnetix.rsitemeditor.command.subcommands.MaxStackSizeSubCommand
import org.belnetix.rsitemeditor.command.subcommands.PotionEffectSubCommand
import org.belnetix.rsitemeditor.command.subcommands.RaritySubCommand
import org.belnetix.rsitemeditor.command.subcommands.ReloadSubCommand
import org.belnetix.rsitemeditor.command.subcommands.RenameSubCommand
import org.belnetix.rsitemeditor.command.subcommands.RepairCostSubCommand
import org.belnetix.rsitemeditor.command.subcommands.SkullOwnerSubCommand
import org.belnetix.rsitemeditor.command.subcommands.TypeSubCommand
import org.belnetix.rsitemeditor.command.subcommands.UnbreakableSubCommand

/**
 * Reading ALL builds the list, and building it references each subcommand object, so Kotlin
 * initializes every listed object at that point; this is what lets a single reference in
 * CommandTree.forcePermissionRegistration create their permission nodes. The list order is the
 * order in which CommandTree calls root.then, so it sets the order in which nodes are added under
 * /itemedit. InfoSubCommand and ReloadSubCommand also back the standalone itemeditinfo and
 * itemeditreload literals, so each entry here shares one permission node with its shorthand.
 */
object SubCommands {

	/**
	 * Every subcommand, registered under `/itemedit` in this order.
	 */
	val ALL: List<SubCommand> = listOf(
		RenameSubCommand,
		LoreSubCommand,
		AmountSubCommand,
		DamageSubCommand,
		EnchantSubCommand,
		BookEnchantSubCommand,
		UnbreakableSubCommand,
		CustomModelDataSubCommand,
		RepairCostSubCommand,
		RaritySubCommand,
		MaxStackSizeSubCommand,
		GlowSubCommand,
		HideTooltipSubCommand,
		HideAllSubCommand,
		FireResistantSubCommand,
		SkullOwnerSubCommand,
		ColorSubCommand,
		FireworkPowerSubCommand,
		FireworkSubCommand,
		CompassSubCommand,
		GoatHornSoundSubCommand,
		PotionEffectSubCommand,
		ArmorTrimSubCommand,
		FoodSubCommand,
		TypeSubCommand,
		BookAuthorSubCommand,
		BookTypeSubCommand,
		BannerSubCommand,
		HideSubCommand,
		ListAliasesSubCommand,
		HelpSubCommand,
		InfoSubCommand,
		ReloadSubCommand
	)
}
