package app.font

import android.content.Context
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.text.font.load
import kotlinx.coroutines.CoroutineScope

/** Suspending block that loads a resource font in the given context. */
class FontLoadCoroutine(
    val font: ResourceFont,
    val context: Context
) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope argument is unused; loading runs in whatever context the caller resumes on.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = font.load(context)
}
