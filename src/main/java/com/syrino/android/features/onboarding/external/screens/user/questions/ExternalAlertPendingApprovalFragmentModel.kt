/*
 * Supplies the title, section texts and two call-to-action buttons for the pending-approval alert,
 * along with a signed-in row model that the fragment places in the footer. The model is open so
 * that subclasses can change the header or how monitoring starts.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

open class ExternalAlertPendingApprovalFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {
    override val sectionTitle: MNString
        get() = MNString.fromStringRes(R.string.your_request_join)
    override val sectionDescription: MNString
        get() = MNString.fromStringRes(R.string.pending_approval_description_template)
    override val title: MNString
        get() = MNString.fromStringRes(R.string.pending_approval)
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.ALERT_PENDING_APPROVAL
    override val primaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        MNString.fromStringRes(R.string.see_status)
    ) {
        // The "see status" action starts invite-request monitoring again, the same call the
        // fragment makes on resume.
        startInviteRequestUpdateMonitoring()
    }
    override val secondaryCallToActionModel: ExternalCallToActionModel = ExternalCallToActionModel(
        MNString.fromStringRes(R.string.sign_out)
    ) {
        // Sign-out goes through the app with this model's subscription handler.
        App.signOut(handler)
    }

    /**
     * No email is set on this row, unlike the profile-photo screen, which fills it from the
     * current user.
     */
    val signedInModel = ExternalSignedInAsModel().apply {
        componentStyle = ExternalSignedInAsOnboardingStyle()
        setOnClickHandler {
            onSignInClicked()
        }
    }

    // The signed-in row opens account management.
    private fun onSignInClicked() = beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
}
