/*
 * Pairs each font resource with its Compose FontWeight and resolves a free-form font name to an
 * entry, falling back to Medium when nothing matches.
 */
package com.syrino.android.data.constants

import androidx.annotation.FontRes
import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.R
import timber.log.Timber
import java.util.Locale
import kotlin.jvm.JvmStatic

enum class FontWeights(val fontWeight: FontWeight, @FontRes val fontResId: Int) {
    Light(FontWeight.Light, R.font.mulish_light),
    Regular(FontWeight.Normal, R.font.mulish_regular),
    Medium(FontWeight.Medium, R.font.mulish_medium),
    Bold(FontWeight.Bold, R.font.mulish_bold),
    ExtraBold(FontWeight.ExtraBold, R.font.mulish_extrabold),
    Black(FontWeight.Black, R.font.mulish_black);

    companion object {
        @JvmStatic
        fun fromString(fontName: String): FontWeights {
            // Lowercases the name and removes underscores, so "EXTRA_BOLD" and "extrabold" both
            // resolve to ExtraBold, but "extra-bold" does not. Locale.ROOT keeps the lowercasing
            // independent of the device locale.
            val normalizedFontName = fontName.lowercase(Locale.ROOT)
                .replace("_", "")

            val result = values().toList().find { normalizedFontName == it.name.lowercase(Locale.ROOT) }

            // An unmatched name logs an error and returns Medium instead of throwing.
            if (result == null) {
                Timber.e("Couldn't find font '$normalizedFontName'! Defaulting to Medium")
                return Medium
            }
            return result
        }
    }
}
