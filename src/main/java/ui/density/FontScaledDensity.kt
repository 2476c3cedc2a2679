/*
 * Immutable Compose Density with fixed values; data-class equality compares both.
 */
package ui.density

import androidx.compose.ui.unit.Density

internal data class FontScaledDensity(
  override val density: Float,
  override val fontScale: Float,
) : Density {
  override fun toString(): String = "DensityImpl(density=$density, fontScale=$fontScale)"
}
