/*
 * Resolves a font name or a Compose FontWeight to a Typeface from resources. Each loaded font is
 * cached per FontWeights entry, and Typeface.DEFAULT is returned when loading fails.
 */
package com.syrino.android.app.utils

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import com.syrino.android.data.constants.FontWeights
import timber.log.Timber

object FontLoader {
    /**
     * One slot per FontWeights entry, indexed by ordinal.
     */
    private val fontCache = arrayOfNulls<Typeface>(FontWeights.entries.size)
    @JvmStatic
    fun getFontByName(name: String, context: Context) : Typeface {
        val type = FontWeights.fromString(name)
        val cacheFont = fontCache.getOrNull(type.ordinal)
        if (cacheFont != null) {
            return cacheFont
        }
        val font = ResourcesCompat.getFont(context, type.fontResId)
        return if (font != null){
            fontCache[type.ordinal] = font
            font
        } else {
            // The default is not cached, so the next call tries the resource again.
            Timber.e("Failed loading font ${type.name} from resources!")
            Typeface.DEFAULT
        }
    }

    /**
     * Returns null when no entry has this weight.
     */
    fun getFontByFontWeight(fontWeight: FontWeight, context: Context) : Typeface? {
        return FontWeights.entries
            .firstOrNull {it.fontWeight == fontWeight}
            ?.let { getFontByName(it.name, context) }
    }

}
