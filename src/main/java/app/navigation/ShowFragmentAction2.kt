/*
 * Packages a fragment and all of its navigation options into a serializable action, so a fragment
 * switch can be stored and run later. Running it forwards every captured value unchanged to
 * FragmentNavigator.showFragment.
 */
package app.navigation

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class ShowFragmentAction2(
    val fragment: MBFragment,
    val addToStack: Boolean,
    val enterAnim: Int,
    val exitAnim: Int,
    val clearStack: Boolean,
    val animated: Boolean,
    val dismissListener: OnDialogDismissListener?
) : MNAction, Serializable {
    override fun runThrows() {
        FragmentNavigator.showFragment(fragment, addToStack, enterAnim, exitAnim, clearStack, animated, dismissListener)
    }
}
