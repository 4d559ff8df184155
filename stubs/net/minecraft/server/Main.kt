// Stand-in for the NeoForge dedicated server: loads the mod as NeoForge would, then runs the
// lines typed on standard input (the README lists them) and prints every message sent.
package net.minecraft.server

import com.mojang.authlib.GameProfile
import com.mojang.brigadier.CommandDispatcher
import java.io.File
import java.lang.reflect.Method
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import net.minecraft.commands.CommandBuildContext
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.HoverEvent
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ClientInformation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.WrittenBookContent
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.event.RegisterCommandsEvent
import net.neoforged.neoforge.server.permission.PermissionAPI
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent

class Main(worldFolder: Path, private val print: (String) -> Unit = ::println) {

	val server = MinecraftServer(worldFolder)
	private val dispatcher = CommandDispatcher<CommandSourceStack>()
	private val subscribers = ArrayList<Pair<Any, Method>>()

	init {
		loadMods()
		val nodes = PermissionGatherEvent.Nodes()
		post(nodes)
		PermissionAPI.initialize(nodes.nodes)
		post(RegisterCommandsEvent(dispatcher, CommandBuildContext(server.registryAccess())))
	}

	/**
	 * Finds each mod by its META-INF/neoforge.mods.toml (in a class folder, as in a development
	 * run), constructs its @Mod object and registers the @SubscribeEvent methods of its
	 * @EventBusSubscriber objects.
	 */
	private fun loadMods() {
		val loader = Thread.currentThread().contextClassLoader
		for (url in loader.getResources("META-INF/neoforge.mods.toml")) {
			val modIds = Regex("""modId\s*=\s*"([^"]+)"""").findAll(url.readText()).map { it.groupValues[1] }.toSet()
			val root = Path.of(url.toURI()).parent.parent
			val classNames = Files.walk(root).use { paths ->
				paths.map { root.relativize(it).toString() }.filter { it.endsWith(".class") }.toList()
			}
			for (className in classNames) {
				val type = Class.forName(className.removeSuffix(".class").replace(File.separatorChar, '.'), false, loader)
				// instance reads a static INSTANCE field, so only a Kotlin object can be a mod or
				// a subscriber here, whereas NeoForge constructs the @Mod class itself.
				if (type.getAnnotation(Mod::class.java)?.value in modIds) instance(type)
				if (type.getAnnotation(EventBusSubscriber::class.java)?.modid !in modIds) continue
				val subscriber = instance(type)
				type.methods.filter { it.isAnnotationPresent(SubscribeEvent::class.java) }.forEach { subscribers += subscriber to it }
			}
		}
	}

	/** The instance of a Kotlin object. */
	private fun instance(type: Class<*>): Any = type.getField("INSTANCE").get(null)

	/**
	 * Every subscriber whose single parameter accepts the event is called in the order the classes
	 * were found, while NeoForge's bus also orders listeners by EventPriority.
	 */
	private fun post(event: Any) {
		for ((subscriber, method) in subscribers) {
			if (method.parameterTypes.singleOrNull()?.isInstance(event) == true) method.invoke(subscriber, event)
		}
	}

	fun handle(line: String) {
		val words = line.trim().split(Regex(" +"))
		val size = words.size
		when {
			line.isBlank() -> {}
			words[0] == "join" && size in 2..4 -> join(words[1], words.drop(2).firstOrNull { it != "op" } ?: "en_us", "op" in words.drop(2))
			words[0] == "give" && size in 3..4 -> player(words[1])?.let { give(it, words[2], words.getOrNull(3)?.toIntOrNull() ?: 1) }
			words[0] == "inv" && size == 2 -> player(words[1])?.let(::inventory)
			words[0] == "perm" && size == 4 && words[3].toBooleanStrictOrNull() != null -> player(words[1])?.let {
				PermissionAPI.setGrant(it.uuid, words[2], words[3].toBooleanStrict())
				print("[server] ${words[2]} = ${words[3]} for ${words[1]}")
			}
			words[0] in setOf("op", "deop") && size == 2 -> player(words[1])?.let {
				it.permissionLevel = if (words[0] == "op") 4 else 0
				print("[server] ${words[1]} is ${if (words[0] == "op") "now" else "no longer"} an operator")
			}
			size >= 3 && words[1] == "tab" && words[2].startsWith("/") -> tab(words[0], line.substringAfter(" tab /"))
			size >= 2 && words[1].startsWith("/") -> command(words[0], line.substringAfter(" /"))
			else -> print("error: unknown line: $line")
		}
	}

	private fun player(name: String): ServerPlayer? =
		server.players[name] ?: null.also { print("error: no player named $name is online") }

	private fun join(name: String, language: String, op: Boolean) {
		// An offline-mode server derives the id from the name, so a player keeps it across restarts.
		val profile = GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray()), name)
		server.players[name] = ServerPlayer(server, profile, ClientInformation(language)).also { if (op) it.permissionLevel = 4 }
		print("[server] $name joined ($language${if (op) ", operator" else ""})")
	}

	private fun give(player: ServerPlayer, id: String, count: Int) {
		val item = server.registryAccess().lookupOrThrow(Registries.ITEM).get(ResourceLocation.parse(id))?.value()
			?: return print("error: unknown item $id")
		val stack = ItemStack(item, count)
		// A player gets a written book by signing one, which this server can't do: it comes signed.
		if (item.id.path == "written_book") {
			stack[DataComponents.WRITTEN_BOOK_CONTENT] =
				WrittenBookContent("Book", player.gameProfile.name, 0, listOf(Component.literal("Page 1")), true)
		}
		if (!player.inventory.add(stack)) player.drop(stack, false)
		print("[server] gave $count $id to ${player.gameProfile.name}")
	}

	private fun inventory(player: ServerPlayer) {
		val name = player.gameProfile.name
		player.inventory.items.forEachIndexed { slot, stack -> if (!stack.isEmpty) print("[inv $name] slot $slot: ${describe(stack)}") }
		player.dropped.forEach { print("[inv $name] dropped: ${describe(it)}") }
	}

	private fun describe(stack: ItemStack) =
		"${stack.item} x${stack.count}" + stack.componentsPatch.entries.map { (type, value) -> if (value == null) " !$type" else " $type=$value" }.joinToString("")

	/** Runs a command line (without its slash) as the named player or the console; returns its result. */
	fun command(name: String, commandLine: String): Int {
		val source = source(name) ?: return 0
		return try {
			dispatcher.execute(commandLine.trim(), source)
		} catch (e: Exception) {
			source.sendFailure(Component.literal(e.message ?: e.toString()))
			0
		}
	}

	private fun tab(name: String, partial: String) {
		val source = source(name) ?: return
		val suggestions = dispatcher.getCompletionSuggestions(partial, source).list
		if (suggestions.isEmpty()) print("[$name] tab: (none)")
		suggestions.forEach { print("[$name] tab: ${it.text}" + (it.tooltip?.let { tip -> " (${tip.getString()})" } ?: "")) }
	}

	private fun source(name: String): CommandSourceStack? {
		if (name == "console") return CommandSourceStack(server, null, 4) { message, failure -> show(name, message, failure) }
		val player = player(name) ?: return null
		return CommandSourceStack(server, player, player.permissionLevel) { message, failure -> show(name, message, failure) }
	}

	private fun show(who: String, message: Component, failure: Boolean) =
		print("[$who] ${if (failure) "FAIL: " else ""}${text(message)}")

	/** Plain text, with a hover text and a click shown in brackets after the part that carries them. */
	private fun text(component: Component): String = buildString {
		append(component.contents.text())
		component.style.hoverEvent?.getValue(HoverEvent.Action.SHOW_TEXT)?.let { append(" [hover: ${text(it)}]") }
		component.style.clickEvent?.let { append(" [click: ${it.action.name.lowercase()} '${it.value}']") }
		component.siblings.forEach { append(text(it)) }
	}

	companion object {
		@JvmStatic
		fun main(args: Array<String>) {
			val main = Main(Path.of(args.firstOrNull() ?: "world"))
			System.`in`.bufferedReader().lineSequence().forEach(main::handle)
		}
	}
}
