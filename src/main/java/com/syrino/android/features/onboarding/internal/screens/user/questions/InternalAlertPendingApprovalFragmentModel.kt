/*
 * Backs the pending approval alert screen. It reports ALERT_PENDING_APPROVAL as its screen and
 * shows a title, section title and description taken from fixed string resources. It also wires
 * two buttons: the primary one moves the flow forward with goForward, and the secondary one marks
 * itself busy and starts the ABORT strategy. The class is open so the pending-approval-only
 * variant can reuse these texts and buttons.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalCallToActionModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

open class InternalAlertPendingApprovalFragmentModel(handler: SubscriptionHandler) : BaseInternalAlertFragmentModel(handler)
{
    override val screen get() = InternalOnboardingScreen.ALERT_PENDING_APPROVAL

    /**
     * Built once at construction, unlike the getter-based texts below, and holds a bound reference
     * to the private click handler.
     */
    override val primaryCallToActionModel =
        InternalCallToActionModel(
            MNString.fromStringRes(R.string.see_status),
            ::onSeeStatusClicked)

    override val secondaryCallToActionModel =
        InternalCallToActionModel(
            MNString.fromStringRes(R.string.close),
            ::onCloseClicked)

    override val title get() = MNString.fromStringRes(R.string.pending_approval)

    override val sectionTitle get() = MNString.fromStringRes(R.string.your_request_join)

    override val sectionDescription get() = MNString.fromStringRes(R.string.pending_approval_description_template)

    /**
     * Advances to the next step without marking the button busy.
     */
    private fun onSeeStatusClicked(button: ButtonModel) = goForward()

    /**
     * Closing ends onboarding; the button stays busy while the flow is stopped.
     */
    private fun onCloseClicked(button: ButtonModel) {
        button.markBusy()
        beginStrategy(InternalOnboardingStrategy.ABORT)
    }
}
