/*
 * Serializable action that stores every argument of a fragment show request and, when run, passes
 * them unchanged to FragmentNavigator.showFragment. ShowFragmentAction queues these while the main
 * fragment or activity is not ready.
 */
package app.navigation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class DeferredShowFragmentAction(
    val fragment: MBFragment,
    val clearBackstack: Boolean,
    val animationType: Int,
    val containerId: Int,
    val skipBackCheck: Boolean,
    val forceDismiss: Boolean,
    val dismissListener: OnDialogDismissListener?,
) : MNAction, Serializable {
    override fun runThrows() {
        FragmentNavigator.showFragment(
            fragment,
            clearBackstack,
            animationType,
            containerId,
            skipBackCheck,
            forceDismiss,
            dismissListener
        )
    }
}
