// Stand-in for NeoForge's SubscribeEvent: marks a method that the event bus calls.
package net.neoforged.bus.api

/**
 * NeoForge's annotation also has priority and receiveCanceled, which this one lacks.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SubscribeEvent
