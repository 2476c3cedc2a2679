/*
 * Builds the email prompt screen: a left-aligned intro text and an email field bound to the view
 * model go into the body, an HTML footnote goes into the informer area, and the header is hidden.
 * The view model comes from the shared strategy instead of being built here.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

class ExternalNetworkListPromptFragment : BaseExternalOnboardingFragment<ExternalNetworkListPromptFragmentModel>() {

    override fun onSetupComponents() {
        super.onSetupComponents()

        TextComponent(TextModel()).apply {
            model.setText(MNString.fromStringRes(R.string.enter_email_to_get_networks))
            model.setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
            // The intro text is left-aligned, while the informer footnote below is centred.
            setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
            withBottomMarginRes(R.dimen.pixel_27dp)
        }.also { addBodyComponent(it) }

        EditComponent(viewModel.emailInputModel).apply {
            withBottomMarginRes(R.dimen.pixel_8dp)
        }.also { addBodyComponent(it) }

        // Links in the footnote keep their own styling because useThemeForLinks is off.
        TextComponent(
            TextModel().apply {
                setTextAsHtml(viewModel.informerTextHtml)
                setStyle(TextStyle.FOOTNOTE)
                useThemeForLinks = false
            }
        ).apply {
            withBottomMarginRes(R.dimen.pixel_16dp)
        }.also {
            // Called on the fragment, not the component, so it sets the alignment of the informer
            // area before the footnote is added.
            withInformerHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            addInformerComponent(it)
        }

        headerComponent?.invisible()
    }

    /**
     * The cast throws ClassCastException if the strategy returns another model type for this
     * screen.
     */
    override fun onSetupViewModel(): ExternalNetworkListPromptFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_LIST_PROMPT) as ExternalNetworkListPromptFragmentModel
}
