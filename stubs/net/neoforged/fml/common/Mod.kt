// Stand-in for NeoForge's loader annotations: the mod's entry object and its event subscribers.
package net.neoforged.fml.common

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Mod(val value: String)

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class EventBusSubscriber(val modid: String, val bus: Bus = Bus.GAME) {
	enum class Bus {
		GAME
	}
}
