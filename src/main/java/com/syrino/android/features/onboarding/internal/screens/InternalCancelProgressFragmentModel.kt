/*
 * View model for the alert that asks whether to cancel plan progress. The primary action sends the
 * cancel request for the current bundle. On either outcome, confirmCancelProgress reports the
 * result and switches to the ABORT strategy. The secondary action and the header back arrow both
 * call goBack.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalCallToActionModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleComponent

class InternalCancelProgressFragmentModel(
    handler: SubscriptionHandler
) : BaseInternalAlertFragmentModel(handler) {
    override val screen get() = InternalOnboardingScreen.CANCEL_PROGRESS

    override val sectionTitle get() = MNString.fromStringRes(R.string.cancel_progress_title)

    override val sectionDescription get() = MNString.fromStringRes(R.string.cancel_progress_description)

    /**
     * Empty, since the section title and description carry this screen's text.
     */
    override val title: MNString
        get() = MNString.EMPTY

    // The header is hidden on this alert screen
    override val headerModel: InternalOnboardingHeaderModel?
        get() = super.headerModel?.also { it.gone() }

    override val primaryCallToActionModel = InternalCallToActionModel(
        MNString.fromStringRes(R.string.yes_cancel_progress)
    ) { buttonModel ->
        buttonModel.markBusy(true)
        // Both callbacks end in confirmCancelProgress, so the button is released and the flow is
        // left whether the request succeeded or failed; success passes CommandError.NONE.
        InternalOnboarding.membershipStatus.cancelProgress(handler, InternalOnboarding.paymentInfo.bundle.id,
            { confirmCancelProgress(InternalOnboardingResultStatus.CANCELED, CommandError.NONE, buttonModel) },
            { e -> confirmCancelProgress(InternalOnboardingResultStatus.ERROR, e, buttonModel) })
    }

    /**
     * Going back sends no request and leaves the progress untouched.
     */
    override val secondaryCallToActionModel = InternalCallToActionModel(
        MNString.fromStringRes(R.string.go_back)
    ) { goBack() }

    /**
     * Runs after the cancel request returns, whether or not it failed: the success toast shows
     * only when it was cancelled, and status and e go to the buy-bundle callback.
     */
    fun confirmCancelProgress(
        status: InternalOnboardingResultStatus,
        e: CommandError,
        buttonModel: ButtonModel
    ) {
        if (status == InternalOnboardingResultStatus.CANCELED) {
            ToastUtil.showSuccess(R.string.plan_progress_cancelled)
        }

        // The buy-bundle callback is optional and is skipped when it is not set.
        if (InternalOnboarding.onBuyBundleResult != null) {
            InternalOnboarding.onBuyBundleResult!!.accept(status, e)
        }

        // Cleared before the strategy switch so the button does not stay busy.
        buttonModel.markBusy(false)
        // ABORT is started for both CANCELED and ERROR.
        beginStrategy(InternalOnboardingStrategy.ABORT)
    }

    fun setTopLeftNavigation(titleHeader: TitleComponent) {
        // Replaces the header's back action with goBack, and the lambda returns true after it
        // runs.
        titleHeader.model.setPrimaryLeftAsBack { goBack(); true }
    }
}
