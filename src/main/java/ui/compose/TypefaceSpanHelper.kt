/*
 * Creates a TypefaceSpan from a Typeface object, a constructor available only from API 28.
 */
package ui.compose

import android.graphics.Typeface
import android.os.Build
import android.text.style.TypefaceSpan
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
object TypefaceSpanHelper {
    @DoNotInline
    fun createSpan(typeface: Typeface) = TypefaceSpan(typeface)
}
