/*
 * Forwards shutter clicks to the camera component's shutter handler, but ignores them while the
 * model is disabled. For other kinds the target runs as an action.
 */
package app.ui.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraControlComponent
import timber.log.Timber

class ShutterClickListener(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 0 handles the camera shutter button; any other kind runs the given action
        when (kind) {
            0 -> {
                val component = target as CameraControlComponent
                if (component.model.isEnabled) {
                    Timber.d("Shutter Button Clicked")
                    MNCallback.safeInvoke(component.shutterClickedHandler, component)
                }
            }
            else -> {
                // A null target is skipped rather than run.
                val action = target as MNAction?
                action?.run()
            }
        }
    }
}
