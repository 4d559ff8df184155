// Stand-in for Minecraft's FoodProperties: what eating the item gives.
package net.minecraft.world.food

data class FoodProperties(val nutrition: Int, val saturationModifier: Float) {

	class Builder {
		private var nutrition = 0
		private var saturationModifier = 0f

		fun nutrition(nutrition: Int) = apply { this.nutrition = nutrition }

		fun saturationModifier(saturationModifier: Float) = apply { this.saturationModifier = saturationModifier }

		/**
		 * The modifier is kept as it is, while Minecraft's build stores saturation as nutrition
		 * times modifier times two.
		 */
		fun build() = FoodProperties(nutrition, saturationModifier)
	}
}
