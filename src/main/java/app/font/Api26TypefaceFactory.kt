/*
 * Loads a Compose ResourceFont as a platform Typeface using Resources.getFont, kept in an object
 * that requires API 26 or later.
 */
package app.font

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import androidx.compose.ui.text.font.ResourceFont

@RequiresApi(Build.VERSION_CODES.O)
internal object Api26TypefaceFactory {
    @DoNotInline
    fun loadTypeface(context: Context, font: ResourceFont): Typeface {
        return context.getResources().getFont(font.resId)
    }
}
