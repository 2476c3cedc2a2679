package app.navigation

import androidx.fragment.app.FragmentManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import java.io.Serializable
import timber.log.Timber

/**
 * Shows [fragment] as a popup, inside the main fragment or in the main activity's container,
 * queueing the action while the target host is not ready.
 */

class ShowFragmentAction(
    val fragment: MBFragment,
    val popBackStack: Boolean,
    val animationType: Int,
    val containerId: Int,
    val skipBackCheck: Boolean,
    val forceDismiss: Boolean,
    val dismissListener: OnDialogDismissListener?,
) : MNAction, Serializable {
    /**
     * Only one branch runs: a popup, a child of the main fragment, a deferred activity action, or
     * a direct transaction in the main activity.
     */
    override fun runThrows() {
        // The fragment can also opt out of backstack tracking on its own, even if the caller did
        // not ask for it.
        val skipBackstackUpdate = skipBackCheck || fragment.isSkipOnBack

        FragmentNavigator.closeMainDrawer()

        // popup fragments are hosted in the full screen container dialog
        if (fragment.isPopupNavigation()) {
            // Navigation state is updated before the fragment is pushed or the dialog is created.
            FragmentNavigator.applySkipOnBack(fragment, skipBackstackUpdate)

            // check whether the full screen container dialog is currently showing
            if (FullScreenContainerDialog.isShowing()) {

                // add dismiss listener if supplied to current instance in a popup
                dismissListener?.apply {
                    // The listener is attached to the dialog already showing, so it fires when
                    // that existing dialog closes.
                    FullScreenContainerDialog.getInstance()?.addOnDismissListener(this)
                }

                // When the backstack update is skipped, the fragment is also not added to the
                // dialog's own stack.
                FullScreenContainerDialog.getInstance()?.pushFragment(fragment, !skipBackstackUpdate, 1, skipBackstackUpdate)
            } else {
                // need to create a dialog hosting the current fragment,
                // and then show it as a popup
                FullScreenContainerDialog.setInitialFragment(fragment)
                val dialog = FullScreenContainerDialog().apply {
                    dismissListener?.apply { addOnDismissListener(this) }
                    // A new dialog always gets a result listener that forwards the dismissal
                    // result to the visible fragments.
                    addOnDismissListener(FragmentResultDismissListener())
                }

                FragmentNavigator.showDialog(dialog)
            }
        } else if (fragment.shouldDisplayInMainFragment()) {
            // check whether the main screen is showing first, if so display child in main, otherwise
            // queue the action until it is
            if (FragmentNavigator.isMainFragmentShowing()) {
                FragmentNavigator.mainFragment?.handleShowChildFragment(fragment)
                // Any popup dialog is closed so the new child in the main fragment is visible.
                FullScreenContainerDialog.dismissIfShowing()
            } else {
                // The queued action carries the already combined skip flag, so the fragment's own
                // skip setting is kept when it replays.
                FragmentNavigator.pendingMainFragmentActions.add(
                    DeferredShowFragmentAction(
                        fragment,
                        popBackStack,
                        animationType,
                        containerId,
                        skipBackstackUpdate,
                        forceDismiss,
                        dismissListener
                    )
                )
            }
        } else if (!MBApplication.isMainActivityInitialized() || !MBApplication.mainActivity.isActive) {
            // Main activity not ready, queue the action
            FragmentNavigator.pendingActivityActions.add(
                DeferredShowFragmentAction(
                    fragment,
                    popBackStack,
                    animationType,
                    containerId,
                    skipBackstackUpdate,
                    forceDismiss,
                    dismissListener
                )
            )

        } else {
            // Main Activity active

            if (forceDismiss) {
                // A forced dismiss is used only when the caller asked for it; otherwise the normal
                // dismiss applies.
                FullScreenContainerDialog.forceDismissIfShowing(true)
            } else {
                FullScreenContainerDialog.dismissIfShowing()
            }

            // Check if this is a single backstack instance, and pop to the instance if it exists in the stack
            if (fragment.isSingleBackstackInstance() && FragmentNavigator.popToFragmentByClass(fragment.javaClass)) {
                Timber.d("Found instance of %s in backstack, popping back!", fragment.fragmentTag)
                return
            }

            val mainActivity = MBApplication.mainActivity

            // Pop backstack if enabled
            if (popBackStack) {
                // Popping the back stack in an invalid state throws IllegalStateException; it is
                // logged and the transaction still goes ahead.
                try {
                    mainActivity.supportFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                } catch (e: IllegalStateException) {
                    Timber.e(e)
                }

            }

            // Setup our hosting transaction
            mainActivity.supportFragmentManager.beginTransaction()
                .apply {
                    AnimationHelper.setFragmentAnimation(this, animationType)
                    // The same tag names both the replaced fragment and its backstack entry, so
                    // later lookups by tag can find it.
                    replace(containerId, fragment, FragmentNavigator.getFragmentTag(fragment))
                    addToBackStack(FragmentNavigator.getFragmentTag(fragment))
                    // Navigation state is updated before commit, while the transaction is still
                    // pending.
                    FragmentNavigator.applySkipOnBack(fragment, skipBackstackUpdate)
                    commit()
                }
        }
    }
}
