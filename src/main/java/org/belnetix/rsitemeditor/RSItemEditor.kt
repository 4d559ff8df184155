/*
 * Declares the mod's entry object, which holds its ID and shared logger and logs once on load.
 */
package org.belnetix.rsitemeditor

import net.neoforged.fml.common.Mod
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Mod(RSItemEditor.ID)
object RSItemEditor {

	const val ID = "rsitemeditor"

	val LOGGER: Logger = LoggerFactory.getLogger("RSItemEditor")

	init {
		LOGGER.info("RSItemEditor loaded")
	}
}
