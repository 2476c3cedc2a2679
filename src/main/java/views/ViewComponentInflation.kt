package views

import android.view.View
import android.view.ViewGroup
import com.syrino.android.extensions.inflater
import com.syrino.android.ui.components.ViewComponent

/**
 * Builds the component's view with the group's inflater and returns the wrapped view, typed as
 * the view the component wraps, so it can be set up straight away.
 */
fun <V : View> inflateView(group: ViewGroup, component: ViewComponent<V>): V {
    component.createView(group.inflater)
    return component.wrappedView
}
