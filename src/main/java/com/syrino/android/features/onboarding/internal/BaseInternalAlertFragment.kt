/*
 * Builds an alert-style internal onboarding screen. The base setup creates the view model, the
 * headers and the footer. This class then adds a left-aligned section title and description to the
 * body. It also adds a primary footer button and, when the model has one, a secondary footer
 * button.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.ui.components.TextComponent

abstract class BaseInternalAlertFragment<BA : BaseInternalAlertFragmentModel> : BaseInternalOnboardingFragment<BA>() {

    override lateinit var viewModel: BA

    abstract override fun onSetupViewModel(): BA

    override fun onSetupComponents() {
        // This call must come first because it assigns viewModel, which the text components below
        // read. It also runs onSetupFooterComponents, so the footer buttons are added before these
        // body components.
        super.onSetupComponents()
        addBodyComponent(TextComponent(viewModel.sectionTitleTextModel).apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
            withBottomMarginRes(R.dimen.pixel_16dp)
        })
        addBodyComponent(TextComponent(viewModel.sectionDescriptionTextModel).apply {
            setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
        })
    }

    override fun onSetupFooterComponents() {
        addFooterComponent(ButtonComponent(viewModel.primaryButtonModel).apply {
            withHorizontalMarginsRes(R.dimen.pixel_15dp)
            withVerticalMarginRes(R.dimen.pixel_15dp)
        })

        // The secondary button appears only when the model is non-null. It gets only a bottom
        // margin, because the primary button already has vertical margins.
        viewModel.secondaryButtonModel?.also {
            addFooterComponent(ButtonComponent(it).apply {
                withHorizontalMarginsRes(R.dimen.pixel_15dp)
                withBottomMarginRes(R.dimen.pixel_16dp)
            })
        }
    }

}
