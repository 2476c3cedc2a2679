/*
 * Sets up the plan selection onboarding screen. The footer hides its next button and sends back
 * clicks to the base model's onFooterBackClicked. The header reuses the base header and sets a
 * subtitle asking the user to choose a plan. A separate split container model is set to fill its
 * left column.
 */
package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

class InternalPlanSelectionFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    override val screen = InternalOnboardingScreen.PLAN_SELECTION
    override val footerModel = InternalOnboardingFooterModel().apply {
        isNextButtonVisible = false
        // The qualified this is needed because inside apply, a plain this refers to the footer
        // model, not this screen model.
        onBackClickHandler = MNConsumer { this@InternalPlanSelectionFragmentModel.onFooterBackClicked() }
    }
    /**
     * This is a getter, so each read fetches the base header again and sets the subtitle on it; if
     * the base header is null, nothing is set and null is returned.
     */
    override val headerModel: InternalOnboardingHeaderModel? get() = super.headerModel?.apply {
        subTitle = MNString.fromStringRes(R.string.choose_a_plan)
    }
    val headerContainerViewModel = HorizontalSplitContainerModel().apply {
        setColumnWidth(ColumnWidth.FILL_LEFT)
    }
    val descriptionText: MNString
        get() = TODO("Display the correct text for this scenario. It currently references Networks when it ought to be Spaces.https://issues.example/browse/MM-7060")
}
