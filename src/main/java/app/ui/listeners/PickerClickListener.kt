/*
 * Click listener that, for kind 0, passes the click to the camera component's picker handler only
 * while its model is enabled. For other kinds the target must be a non-null action, which runs
 * directly.
 */
package app.ui.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.camera.components.CameraControlComponent
import timber.log.Timber

class PickerClickListener(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 0 handles the camera picker button; any other kind runs the given action
        when (kind) {
            0 -> {
                val component = target as CameraControlComponent
                if (component.model.isEnabled) {
                    Timber.d("Picker Button Clicked")
                    MNCallback.safeInvoke(component.pickerClickedHandler, component)
                }
            }
            else -> {
                // Unlike the flip and shutter listeners, a null target here throws instead of
                // being skipped.
                val action = target as MNAction
                action.run()
            }
        }
    }
}
