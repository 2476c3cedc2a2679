package app.compose

import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.components.ViewComponent

/**
 * The MiscUtils helpers as named calls, MiscUtils.inflateView(parent, component), for callers that
 * name the holder.
 */
object MiscUtils {
    @JvmStatic
    fun inflateView(group: ViewGroup, component: ViewComponent<*>): View = app.compose.inflateView(group, component)

    /** Builds the component's view inside the parent (with its inflater) and returns the wrapped view. */
    @JvmStatic
    fun inflateChildFromThis(parent: ViewGroup, component: ViewComponent<*>): View = app.compose.inflateView(parent, component)

    @JvmStatic
    fun concatWithLong(prefix: String, value: Long): String = app.compose.concatWithLong(prefix, value)

    @JvmStatic
    fun concat(prefix: String, value: Any?): String = StringBuilder(prefix).append(value).toString()
}
