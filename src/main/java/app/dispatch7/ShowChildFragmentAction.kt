/*
 * Shows a fragment in a container's child fragment manager. If a single instance of that fragment
 * is allowed and one is already on the back stack, it pops back to it. Otherwise it replaces the
 * current child in a transaction that is added to the back stack. Before that transaction is
 * committed, the new fragment is linked to a parent tag for skip-on-back handling.
 */
package app.dispatch7

import androidx.fragment.app.FragmentManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import java.io.Serializable
import timber.log.Timber

class ShowChildFragmentAction(
    @JvmField val container: ContainerFragment,
    @JvmField val fragment: MBFragment,
    @JvmField val clearBackStack: Boolean,
    @JvmField val animation: Int,
    @JvmField val skipOnBack: Boolean
) : MNAction, Serializable {
    override fun runThrows() {
        // The full-screen dialog is dismissed only once the container is past its initial pending
        // state.
        if (!container.initialPending) {
            FullScreenContainerDialog.dismissIfShowing()
        }
        // When popToFragment reports success, no transaction is made, so clearBackStack, animation
        // and skipOnBack have no effect on that path.
        if (fragment.isSingleBackstackInstance() && container.popToFragment(fragment::class.java)) {
            Timber.d("Found instance of ${fragment.fragmentTag} in backstack, popping back!")
        } else {
            if (clearBackStack) {
                // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry in the child back
                // stack.
                container.childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            val transaction = container.childFragmentManager.beginTransaction()
            AnimationHelper.setFragmentAnimation(transaction, animation)
            transaction.replace(R.id.fragment_container, fragment, FragmentNavigator.getFragmentTag(fragment))
            transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment))
            Timber.v("Setting ${fragment.fragmentTag} to skipOnBack: $skipOnBack")
            fragment.isSkipOnBack = skipOnBack

            // This is read before commit, so it is still the fragment being replaced.
            val currentFragment = container.currentChildFragment

            if (currentFragment == null) {
                Timber.d("Got a null currentFragment in ContainerFragment.setSkipOnBack():\n${DebugHelper.stackTrace}")
            } else if (skipOnBack && !currentFragment.isSkipOnBack) {
                val parentTag = currentFragment.fragmentTag
                Timber.v("${fragment.fragmentTag} parent tag: $parentTag")
                fragment.parentTag = parentTag
            } else if (currentFragment.isSkipOnBack) { // Take on the current fragment's parent
                Timber.v("${fragment.fragmentTag} parent tag: ${currentFragment.parentTag}")
                fragment.parentTag = currentFragment.parentTag
            }

            // commit() schedules the transaction, and the skip flag and parent tag are set on the
            // fragment before this call.
            transaction.commit()
        }
    }
}
