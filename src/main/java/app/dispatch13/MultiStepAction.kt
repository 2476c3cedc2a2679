/*
 * A serializable MNAction whose kind picks a short sequence of steps on target, with argument as
 * the second input. Both are cast to the types each kind expects. Kind 1 idles the onboarding
 * footer's next button before moving forward, and kind 2 starts the given onboarding strategy.
 * Kinds above 2 log a line and show a share confirmation for a comment, which requires target to
 * be a Context.
 */
package app.dispatch13

import android.content.Context

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class MultiStepAction(
    val kind: Int,
    val target: Any,
    val argument: Any
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val card = target as PromoCardComponent
                val callback = argument as MNAction

                card.updateRightAction()
                // The callback runs here once, and the same callback is then passed to
                // navigateToSpace after the model is marked dirty.
                callback.run()
                card.model.markDirty()
                card.navigateToSpace(callback)
            }
            1 -> {
                (target as ExternalOnboardingFooterModel).markNextButtonIdle()
                (argument as ExternalNetworkNameFragmentModel).goForward()
            }
            2 -> {
                (target as ExternalMembershipStatusFragmentModel).beginStrategy(argument as ExternalOnboardingStrategy)
            }
            else -> {
                Timber.d("Share Comment Selected...")
                DialogUtil.showShareConfirmationDialog(target as Context, argument as Comment)
            }
        }
    }
}
