/*
 * Turns a Compose TypefaceRequest into a TypefaceResult. It first calls resolver.d, a
 * FontListFontFamilyTypefaceAdapter, and then resolver.e. Both calls use the resolver's platform
 * font loader, its default-typeface factory and the caller's async-completion callback.
 */
package app.font

import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter
import androidx.compose.ui.text.font.PlatformFontLoader
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceResult

/** Resolves a typeface with the font list adapter first, then the platform adapter. */
internal class FontTypefaceResolver(
    val resolver: FontFamilyResolverImpl,
    val request: TypefaceRequest
) : Function1<Function1<Any, Unit>, TypefaceResult> {

    override fun invoke(onAsyncCompletion: Function1<Any, Unit>): TypefaceResult {
        val adapter: FontListFontFamilyTypefaceAdapter = resolver.d
        val loader: PlatformFontLoader = resolver.platformFontLoader
        val func = resolver.createDefaultTypeface
        var result = adapter.resolve(request, loader, onAsyncCompletion, func)

        // Only a null result from the first adapter falls through to resolver.e, which gets the
        // same request, loader, callback and factory.
        if (result == null) {
            result = resolver.e.resolve(
                request,
                resolver.platformFontLoader,
                onAsyncCompletion,
                resolver.createDefaultTypeface
            )

            if (result == null) {
                // When both adapters return null, resolution ends with an exception rather than a
                // null result.
                throw IllegalStateException("Could not load font")
            }
        }

        return result
    }
}
