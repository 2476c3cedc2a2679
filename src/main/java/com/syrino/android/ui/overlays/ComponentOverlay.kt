/*
 * Shows a BaseComponent as a transient popup anchored near the bottom of the main window and fades
 * it out after a given delay. The constructor builds the component's view from the application
 * context and marks its model dirty before passing the root view to PopupWindow.
 */
package com.syrino.android.ui.overlays

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class ComponentOverlay(internal val component: BaseComponent<*, *>) :
    PopupWindow(
        component.apply {
            createView(LayoutInflater.from(MBApplication.context))
            model.markDirty()
        }.rootView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {

    var gravity: Int = Gravity.BOTTOM or Gravity.CENTER
    // Used as the vertical offset from the gravity edge in showAtLocation.
    internal val margin = contentView.context.resolveDimen(R.dimen.pixel_70dp)

    companion object {
        const val ANIMATION_DURATION = 300L
        const val ANIMATION_TICKS = 20L
        const val INITIAL_ALPHA = 1f
        const val FINAL_ALPHA = 0f
    }

    fun show(duration: Long) {
        AppUtil.runOnUiThread {
            // With no main activity window available, show returns without displaying anything.
            val anchor = MBApplication.mainActivity?.window?.decorView ?: return@runOnUiThread
            // Reset so every call starts fully opaque, even after an earlier fade left alpha at 0.
            contentView.alpha = INITIAL_ALPHA
            showAtLocation(anchor, gravity, 0, margin)
            // Fades the overlay out once the given duration has passed, then dismisses it
            contentView.postDelayed({
                // The fade adds ANIMATION_DURATION to the delay: with duration 2000 the popup is
                // dismissed about 2300 ms after show.
                contentView.animate()
                    .alpha(FINAL_ALPHA)
                    .setDuration(ANIMATION_DURATION)
                    .withEndAction { dismiss() }
            }, duration)
        }
    }
}
