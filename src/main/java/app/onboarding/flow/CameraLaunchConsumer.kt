/*
 * When the answer is true, shows the camera fragment, set up for the existing user or for network
 * creation according to useExistingUser. A false answer does nothing.
 */
package app.onboarding.flow

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.camera.screens.CameraFragment
import java.io.Serializable

class CameraLaunchConsumer(
    val useExistingUser: Boolean,
    val dismissListener: OnDialogDismissListener
) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(launchCamera: Boolean) {
        if (launchCamera) {
            // The caller's listener is wrapped in a forwarding listener, so the camera's dismiss
            // result reaches it.
            FragmentNavigator.showFragment(
                if (useExistingUser) CameraFragment.createForExistingUser(true)
                else CameraFragment.createForNetworkCreation(),
                dismissListener = DismissForwardListener(dismissListener)
            )
        }
    }
}
