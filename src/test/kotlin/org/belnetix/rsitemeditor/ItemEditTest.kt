/*
 * Drives each `/itemedit` subcommand through TestServer as the operator Steve, then reads the held
 * stack's data components. Each test starts a fresh server on its own temporary world with one
 * item given. It pairs a command with the exact feedback it must print: ok expects result 1, and
 * refused expects 0 with a FAIL prefix. Edits act on the main-hand stack, so tests that need a
 * second item select another hotbar slot first.
 */
package org.belnetix.rsitemeditor

import java.nio.file.Path
import java.util.Optional
import net.minecraft.core.BlockPos
import net.minecraft.core.GlobalPos
import net.minecraft.core.component.DataComponents
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.Rarity
import net.minecraft.world.item.component.FireworkExplosion
import net.minecraft.world.level.Level
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The `/itemedit` subcommands, as an operator types them with an item in hand. */
class ItemEditTest {

	@TempDir
	lateinit var world: Path

	/**
	 * Shortcuts that fix the player to Steve, the operator that TestServer.holding creates.
	 */
	private fun ok(server: TestServer, line: String, feedback: String) = server.ok("Steve", line, feedback)

	private fun refused(server: TestServer, line: String, feedback: String) = server.refused("Steve", line, feedback)

	@Test
	fun `edits need a player holding an item`() {
		// Empty joins as an operator with nothing given, so only its empty hand can cause a
		// refusal.
		val server = TestServer.holding(world, "minecraft:stone")
		server.run("join Empty en_us op")
		// Every line is checked against both refusals: the console is not a player, and Empty has
		// an empty main hand.
		for (line in listOf("ie amount 2", "ie enchant sharpness 1", "ie glow", "ie type minecraft:apple", "ie damage 1")) {
			assertEquals(0, server.command("console", line), line)
			assertEquals("[console] FAIL: Only a player can use this command.", server.last())
			assertEquals(0, server.command("Empty", line), line)
			assertEquals("[Empty] FAIL: Hold an item in your main hand.", server.last())
		}
		// Steve's stone stays at count 1, so no refused `ie amount 2` reached any stack.
		assertEquals(1, server.hand("Steve").count)
		assertTrue(server.hand("Empty").isEmpty)
	}

	@Test
	fun `rename sets a coloured name and a bare rename removes it`() {
		val server = TestServer.holding(world, "minecraft:stone")
		// Each `&` code becomes a section sign, and the words after rename are joined with single
		// spaces into one name.
		ok(server, "ie rename &cBlade &lX", "Item renamed to \u00A7cBlade \u00A7lX.")
		assertEquals("\u00A7cBlade \u00A7lX", server.hand("Steve")[DataComponents.CUSTOM_NAME]!!.getString())
		// Rename with no text removes the CUSTOM_NAME component instead of setting an empty name.
		ok(server, "ie rename", "Custom name removed.")
		assertNull(server.hand("Steve")[DataComponents.CUSTOM_NAME])
	}

	@Test
	fun `lore lines are added, replaced, inserted, removed and cleared`() {
		val server = TestServer.holding(world, "minecraft:stone")
		// Yields null when LORE is absent, which tells a cleared lore apart from an empty list.
		fun lore() = server.hand("Steve")[DataComponents.LORE]?.lines()?.map { it.getString() }
		ok(server, "ie lore add &aFirst", "Lore line 1 added.")
		ok(server, "ie lore add Second", "Lore line 2 added.")
		// Line numbers are 1-based: "set 2" replaces "Second", leaving [&aFirst, Two].
		ok(server, "ie lore set 2 Two", "Lore line 2 changed.")
		ok(server, "ie lore insert 1 Zero", "Lore line 1 inserted.")
		ok(server, "ie lore insert 9 Last", "Lore line 4 inserted.")
		assertEquals(listOf("Zero", "\u00A7aFirst", "Two", "Last"), lore())
		refused(server, "ie lore set 5 x", "There is no lore line 5.")
		refused(server, "ie lore remove 5", "There is no lore line 5.")
		ok(server, "ie lore remove 1", "Lore line 1 removed.")
		assertEquals(listOf("\u00A7aFirst", "Two", "Last"), lore())
		// Clear drops the component itself, so lore() returns null.
		ok(server, "ie lore clear", "Lore removed.")
		assertNull(lore())
	}

	@Test
	fun `amount sets the count within 1 to 127`() {
		val server = TestServer.holding(world, "minecraft:stone")
		ok(server, "ie amount 5", "Amount set to 5.")
		// 0 and 128 fall outside 1 to 127 and return 0, and the count stays at the 5 set before.
		assertEquals(0, server.command("Steve", "ie amount 0"))
		assertEquals(0, server.command("Steve", "ie amount 128"))
		assertEquals(5, server.hand("Steve").count)
	}

	@Test
	fun `damage is clamped to the max damage and refused on items without durability`() {
		val server = TestServer.holding(world, "minecraft:diamond_sword")
		// The feedback reports the sword's maximum damage, 1561.
		ok(server, "ie damage 100", "Damage set to 100 of 1561.")
		assertEquals(100, server.hand("Steve")[DataComponents.DAMAGE])
		// 9999 is clamped to the maximum, so the feedback reads 1561 of 1561.
		ok(server, "ie damage 9999", "Damage set to 1561 of 1561.")
		// The stone lands in slot 1 because slot 0 holds the sword, and selecting slot 1 makes the
		// stone the main-hand item.
		server.run("give Steve minecraft:stone")
		server.player("Steve").inventory.selected = 1
		refused(server, "ie damage 1", "This item can't take damage.")
	}

	@Test
	fun `enchantments and stored enchantments are set, removed and cleared`() {
		val server = TestServer.holding(world, "minecraft:diamond_sword")
		// Reads ENCHANTMENTS, or STORED_ENCHANTMENTS when stored is true, keyed by id text such as
		// minecraft:unbreaking. Returns null when the component is absent.
		fun levels(stored: Boolean = false) = server.hand("Steve")[if (stored) DataComponents.STORED_ENCHANTMENTS else DataComponents.ENCHANTMENTS]
			?.enchantments?.mapKeys { it.key.toString() }
		ok(server, "ie enchant sharpness 5", "Enchantment set to level 5.")
		ok(server, "ie enchant unbreaking 3", "Enchantment set to level 3.")
		// Both "remove <name>" and level 0 take an enchantment off, and each time only unbreaking
		// 3 is left.
		ok(server, "ie enchant remove sharpness", "Enchantment removed.")
		assertEquals(mapOf("minecraft:unbreaking" to 3), levels())
		ok(server, "ie enchant mending 1", "Enchantment set to level 1.")
		ok(server, "ie enchant mending 0", "Enchantment removed.")
		assertEquals(mapOf("minecraft:unbreaking" to 3), levels())
		// Clear removes the whole component, so levels() is null rather than an empty map.
		ok(server, "ie enchant clear", "All enchantments removed.")
		assertNull(levels())
		// bookenchant writes STORED_ENCHANTMENTS even on a sword. Level 0 there prints the same
		// "Enchantment removed." as enchant does.
		ok(server, "ie bookenchant mending 1", "Stored enchantment set to level 1.")
		ok(server, "ie bookenchant fortune 3", "Stored enchantment set to level 3.")
		ok(server, "ie bookenchant fortune 0", "Enchantment removed.")
		assertEquals(mapOf("minecraft:mending" to 1), levels(stored = true))
		ok(server, "ie bookenchant clear", "Stored enchantments removed.")
		assertNull(levels(stored = true))
	}

	@Test
	fun `unbreakable and glow toggle bare and set with a value`() {
		val server = TestServer.holding(world, "minecraft:diamond_sword")
		// A bare flag toggles: the first call sets unbreakable and the second unsets it. An
		// explicit false keeps it unset.
		ok(server, "ie unbreakable", "Unbreakable set to true.")
		assertTrue(server.hand("Steve").has(DataComponents.UNBREAKABLE))
		ok(server, "ie unbreakable", "Unbreakable set to false.")
		ok(server, "ie unbreakable false", "Unbreakable set to false.")
		assertFalse(server.hand("Steve").has(DataComponents.UNBREAKABLE))
		// Glow follows the same rule through ENCHANTMENT_GLINT_OVERRIDE, which holds true after
		// "glow true".
		ok(server, "ie glow", "Glint set to true.")
		ok(server, "ie glow", "Glint set to false.")
		ok(server, "ie glow true", "Glint set to true.")
		assertEquals(true, server.hand("Steve")[DataComponents.ENCHANTMENT_GLINT_OVERRIDE])
	}

	@Test
	fun `properties are set and custom model data cleared`() {
		val server = TestServer.holding(world, "minecraft:stone")
		// The stack is fetched once and the later assertions read this same object, so they expect
		// each edit to change the held stack in place.
		val stack = server.hand("Steve")
		ok(server, "ie custommodeldata 7", "Custom model data set to 7.")
		assertEquals(7, stack[DataComponents.CUSTOM_MODEL_DATA]!!.value)
		// "clear" is accepted where the number would go, and it removes the component.
		ok(server, "ie custommodeldata clear", "Custom model data removed.")
		assertNull(stack[DataComponents.CUSTOM_MODEL_DATA])
		ok(server, "ie repaircost 3", "Repair cost set to 3.")
		ok(server, "ie rarity epic", "Rarity set to epic.")
		ok(server, "ie maxstacksize 16", "Max stack size set to 16.")
		// Food takes nutrition and then saturation, stored as an int and a float (1.5f).
		ok(server, "ie food 4 1.5", "Food set: 4 nutrition, 1.5 saturation.")
		assertEquals(3, stack[DataComponents.REPAIR_COST])
		assertEquals(Rarity.EPIC, stack[DataComponents.RARITY])
		assertEquals(16, stack.maxStackSize)
		assertEquals(4, stack[DataComponents.FOOD]!!.nutrition)
		assertEquals(1.5f, stack[DataComponents.FOOD]!!.saturationModifier)
	}

	@Test
	fun `tooltip flags toggle and hide needs the section's component`() {
		// A leather chestplate already carries ENCHANTMENTS and ATTRIBUTE_MODIFIERS, and the first
		// two hide calls rely on them.
		val server = TestServer.holding(world, "minecraft:leather_chestplate")
		val stack = server.hand("Steve")
		ok(server, "ie hidetooltip", "Tooltip hidden.")
		ok(server, "ie hideall", "Additional tooltip hidden.")
		// The subcommand is spelled fireresistent, and it adds the FIRE_RESISTANT component.
		ok(server, "ie fireresistent", "Item is now fire resistant.")
		assertTrue(stack.has(DataComponents.HIDE_TOOLTIP) && stack.has(DataComponents.HIDE_ADDITIONAL_TOOLTIP) && stack.has(DataComponents.FIRE_RESISTANT))
		// hidetooltip toggles, so the second call removes HIDE_TOOLTIP.
		ok(server, "ie hidetooltip", "Tooltip shown.")
		assertFalse(stack.has(DataComponents.HIDE_TOOLTIP))
		// hide turns off showInTooltip on a component that already exists rather than adding one.
		ok(server, "ie hide enchants", "Tooltip section enchants hidden.")
		assertFalse(stack[DataComponents.ENCHANTMENTS]!!.showInTooltip)
		ok(server, "ie hide attributes", "Tooltip section attributes hidden.")
		assertFalse(stack[DataComponents.ATTRIBUTE_MODIFIERS]!!.showInTooltip)
		// Unbreakable, dye and trim are absent here, so hiding each is refused with a message
		// naming what is missing.
		refused(server, "ie hide unbreakable", "This item is not unbreakable.")
		refused(server, "ie hide dye", "This item has no dye colour.")
		refused(server, "ie hide trim", "This item has no armour trim.")
		// Runs the three edits as typed lines so that the components exist before the hide calls.
		server.run("Steve /ie color red", "Steve /ie unbreakable true", "Steve /ie armortrim gold coast")
		ok(server, "ie hide dye", "Tooltip section dye hidden.")
		ok(server, "ie hide unbreakable", "Tooltip section unbreakable hidden.")
		// A bare hide and "hide trim true" both hide a section, and "false" shows it again.
		ok(server, "ie hide trim true", "Tooltip section trim hidden.")
		assertFalse(stack[DataComponents.DYED_COLOR]!!.showInTooltip)
		assertFalse(stack[DataComponents.UNBREAKABLE]!!.showInTooltip)
		assertFalse(stack[DataComponents.TRIM]!!.showInTooltip)
		ok(server, "ie hide dye false", "Tooltip section dye shown.")
		// Showing dye again leaves its colour alone: red, parsed as 0xFF5555, is still stored.
		assertEquals(0xFF5555, stack[DataComponents.DYED_COLOR]!!.rgb())
		assertTrue(stack[DataComponents.DYED_COLOR]!!.showInTooltip)
	}

	@Test
	fun `colour takes names, hex and channels and refuses anything else`() {
		val server = TestServer.holding(world, "minecraft:leather_chestplate")
		// Each input maps to the hex printed in the feedback. The name Red gives #FF5555, the
		// channels "255, 128 0" give #FF8000, and #80FF0000 loses its alpha byte to become
		// #FF0000.
		for ((input, hex) in listOf("Red" to "#FF5555", "#FF8800" to "#FF8800", "255, 128 0" to "#FF8000", "#80FF0000" to "#FF0000")) {
			ok(server, "ie color $input", "Colour set to $hex.")
			// Drops the '#' and reads the rest in base 16 to compare with the stored rgb.
			assertEquals(hex.substring(1).toInt(16), server.hand("Steve")[DataComponents.DYED_COLOR]!!.rgb())
		}
		refused(server, "ie color nonsense", "That is not a valid colour.")
		// A refused colour leaves the last accepted one, #FF0000, in place.
		assertEquals(0xFF0000, server.hand("Steve")[DataComponents.DYED_COLOR]!!.rgb())
	}

	@Test
	fun `skull owner, compass and goat horn sound`() {
		val server = TestServer.holding(world, "minecraft:player_head")
		val stack = server.hand("Steve")
		ok(server, "ie skullowner Alex", "Head owner set to Alex.")
		val profile = stack[DataComponents.PROFILE]!!
		// A head owner set by name stores that name with an empty id.
		assertEquals(Optional.of("Alex") to Optional.empty<Any>(), profile.name to profile.id)
		ok(server, "ie compass", "Compass now points here.")
		val target = GlobalPos.of(Level.OVERWORLD, BlockPos(8, 64, -4))
		// The test expects the target at (8, 64, -4) in the overworld, the spot the command treats
		// as "here".
		assertEquals(Optional.of(target), stack[DataComponents.LODESTONE_TRACKER]!!.target)
		// tracked is false, so the tracker is not tied to a lodestone at the target.
		assertFalse(stack[DataComponents.LODESTONE_TRACKER]!!.tracked)
		ok(server, "ie goathornsound minecraft:sing_goat_horn", "Goat horn sound set.")
		assertEquals("minecraft:sing_goat_horn", stack[DataComponents.INSTRUMENT].toString())
		// An unknown instrument id returns 0 and keeps the earlier sound.
		assertEquals(0, server.command("Steve", "ie goathornsound minecraft:nope"))
		assertEquals("minecraft:sing_goat_horn", stack[DataComponents.INSTRUMENT].toString())
	}

	@Test
	fun `fireworks keep their power and explosions until cleared`() {
		val server = TestServer.holding(world, "minecraft:firework_rocket")
		val stack = server.hand("Steve")
		ok(server, "ie firework add star red", "Firework explosion added.")
		// Flight duration is set between two added explosions, showing that neither edit replaces
		// the other's part of FIREWORKS.
		ok(server, "ie fireworkpower 3", "Flight duration set to 3.")
		ok(server, "ie firework add burst blue", "Firework explosion added.")
		// An unknown colour refuses the whole explosion, so only two explosions are stored.
		refused(server, "ie firework add star blurple", "That is not a valid colour.")
		val fireworks = stack[DataComponents.FIREWORKS]!!
		assertEquals(3, fireworks.flightDuration())
		assertEquals(listOf(FireworkExplosion.Shape.STAR, FireworkExplosion.Shape.BURST), fireworks.explosions().map { it.shape })
		// The first explosion's colour is stored as DyeColor.RED's firework colour value.
		assertEquals(listOf(DyeColor.RED.fireworkColor), fireworks.explosions()[0].colors)
		ok(server, "ie firework clear", "Firework explosions removed.")
		// Clearing explosions keeps the component and its flight duration of 3 and empties only
		// the list.
		assertEquals(3, stack[DataComponents.FIREWORKS]!!.flightDuration())
		assertTrue(stack[DataComponents.FIREWORKS]!!.explosions().isEmpty())
	}

	@Test
	fun `potion effects stack and clear`() {
		val server = TestServer.holding(world, "minecraft:potion")
		// Duration is in seconds and the amplifier is zero-based: 30 and 1 become 600 ticks and
		// amplifier 1, reported as level 2.
		ok(server, "ie potioneffect speed 30 1", "Effect added at level 2.")
		ok(server, "ie potioneffect strength 10 0", "Effect added at level 1.")
		val effects = server.hand("Steve")[DataComponents.POTION_CONTENTS]!!.customEffects
		assertEquals(listOf("minecraft:speed", "minecraft:strength"), effects.map { it.effect.toString() })
		assertEquals(600 to 1, effects[0].duration to effects[0].amplifier)
		// Clearing removes POTION_CONTENTS altogether, not just its custom effects.
		ok(server, "ie potioneffect clear", "Effects removed.")
		assertNull(server.hand("Steve")[DataComponents.POTION_CONTENTS])
	}

	@Test
	fun `armour trim is set and removed`() {
		val server = TestServer.holding(world, "minecraft:diamond_chestplate")
		ok(server, "ie armortrim gold coast", "Armour trim set.")
		val trim = server.hand("Steve")[DataComponents.TRIM]!!
		// Both the material and the pattern are short names resolved in the minecraft namespace.
		assertEquals("minecraft:gold minecraft:coast", "${trim.material} ${trim.pattern}")
		ok(server, "ie armortrim clear", "Armour trim removed.")
		assertNull(server.hand("Steve")[DataComponents.TRIM])
	}

	@Test
	fun `type replaces the item and keeps count and changes`() {
		val server = TestServer.holding(world, "minecraft:stone")
		// Count 3 and the name Rock are set first so that both can be checked after the type
		// change.
		server.run("Steve /ie amount 3", "Steve /ie rename Rock")
		// The feedback uses the new item's display name, Apple, not its id.
		ok(server, "ie type minecraft:apple", "Item type changed to Apple.")
		val stack = server.hand("Steve")
		assertEquals("minecraft:apple x3 Rock", "${stack.item} x${stack.count} ${stack[DataComponents.CUSTOM_NAME]}")
		// The count is cut to the new item's max stack size.
		ok(server, "ie type minecraft:diamond_sword", "Item type changed to Diamond Sword.")
		assertEquals(1, server.hand("Steve").count)
		// An unknown item id returns 0.
		assertEquals(0, server.command("Steve", "ie type minecraft:nope"))
	}

	@Test
	fun `book author and generation change only on a written book`() {
		val server = TestServer.holding(world, "minecraft:written_book")
		// The author is the rest of the line, spaces included.
		ok(server, "ie bookauthor Some One", "Book author set to Some One.")
		ok(server, "ie booktype 2", "Book generation set to 2.")
		val book = server.hand("Steve")[DataComponents.WRITTEN_BOOK_CONTENT]!!
		// The title and the single page stay as they were, and only the author and generation
		// change.
		assertEquals(listOf("Book", "Some One", 2, 1), listOf(book.title(), book.author(), book.generation(), book.pages().size))
		// Generation 4 is refused, leaving 2 in place.
		assertEquals(0, server.command("Steve", "ie booktype 4"))
		server.run("give Steve minecraft:stone")
		server.player("Steve").inventory.selected = 1
		refused(server, "ie bookauthor x", "This item is not a written book.")
		refused(server, "ie booktype 1", "This item is not a written book.")
	}

	@Test
	fun `banner layers are added on top and cleared`() {
		val server = TestServer.holding(world, "minecraft:white_banner")
		// Layers are appended in order, so the bottom stripe stays first and the cross lies above
		// it.
		ok(server, "ie banner add stripe_bottom red", "Banner pattern added.")
		ok(server, "ie banner add cross blue", "Banner pattern added.")
		// A bad colour refuses the layer without adding anything.
		refused(server, "ie banner add border nope", "That is not a valid colour.")
		val layers = server.hand("Steve")[DataComponents.BANNER_PATTERNS]!!.layers
		assertEquals(listOf("minecraft:stripe_bottom RED", "minecraft:cross BLUE"), layers.map { "${it.pattern} ${it.color}" })
		// Clear removes BANNER_PATTERNS rather than leaving an empty layer list.
		ok(server, "ie banner clear", "Banner patterns removed.")
		assertNull(server.hand("Steve")[DataComponents.BANNER_PATTERNS])
	}
}
