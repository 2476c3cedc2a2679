/*
 * Holds three untyped values and an integer kind, and on runThrows casts the values to the types
 * that kind expects and runs one step. Kind 0 ends the session for a chosen space from the
 * switcher page. Kind 1 resets the payment footer and starts plan modification. Every other kind
 * hands a post card and two callbacks to DialogUtil.togglePostBlock.
 */
package app.drawer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import app.dispatch.MultiActionConsumer

import java.io.Serializable

// Runs one of three deferred actions, chosen by kind
class DialogActionRunner(
    private val first: Any,
    private val second: Any,
    private val kind: Int,
    private val third: Any,
) : MNAction, Serializable {
    override fun runThrows() {
        // Only 0 and 1 are matched exactly, so any other kind, for example 2 or -1, falls through
        // to the post branch.
        when (kind) {
            0 -> {
                // Each cast throws ClassCastException if the constructor values do not match the
                // types this kind expects.
                val switcher = first as SwitcherPageFragment
                val selectedSpace = second as Network
                val menuItem = third as MenuItemComponent
                // The pending flag is cleared and the dark loading dialog is shown before
                // terminateSession is called.
                switcher.pendingSelection = false
                LoadingDialog.showDark()
                // Name is read but not used
                selectedSpace.name
                AppSession.terminateSession(switcher, selectedSpace.id, true, MultiActionConsumer(3, switcher, menuItem))
            }
            1 -> {
                val footerModel = first as ExternalOnboardingFooterModel
                val userCredentials = second as ExternalUserCredentials
                val paymentModel = third as ExternalPaymentFragmentModel
                // The busy flag and the temporary card id are cleared before the plan modification
                // strategy begins.
                footerModel.isActionButtonBusy = false
                userCredentials.clearTemporaryCardId()
                paymentModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            else -> {
                val card = first as PostCard
                val onReported = second as MNAction
                val onDismiss = third as MNConsumer<MoreMenuResult>
                // Reports the post with the reason "offensive"; onReported runs on success and
                // onDismiss gets the menu's result.
                DialogUtil.togglePostBlock(card, "offensive", onReported, onDismiss)
            }
        }
    }
}
