/*
 * Uses the size the view resolves to; only when both width and height are undefined does it keep
 * that size but set the width to the screen width in pixels.
 */
package app.callbacks5

import android.view.View
import coil.size.Dimension
import coil.size.Size
import coil.size.ViewSizeResolver
import com.syrino.android.app.managers.Config

class ViewSizer<T : View>(override val view: T) : ViewSizeResolver<T> {
    override suspend fun size(): Size {
        val size = super.size()
        if (size.height != Dimension.Undefined ||
            size.width != Dimension.Undefined)
        { return size }

        return size
            .copy(width = Dimension.Pixels(Config
                .getScreenWidth()))
    }
}
