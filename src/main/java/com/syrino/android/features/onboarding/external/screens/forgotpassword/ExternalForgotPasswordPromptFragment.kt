/*
 * Lays out the forgot-password prompt. The body holds an explanation text and the email field, and
 * a centred contact-support link sits in the informer area. The field and link models come from
 * the view model, so email validation and the Send button's state are handled there; the fragment
 * only places the components. A click on a link inside the support text is forwarded to the
 * model's contact-support handler.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

@StabilityInferred(parameters = 0)
class ExternalForgotPasswordPromptFragment : BaseExternalOnboardingFragment<ExternalForgotPasswordPromptFragmentModel>()
{
    override fun onSetupViewModel(): ExternalForgotPasswordPromptFragmentModel
    {
        return ExternalForgotPasswordPromptFragmentModel(this)
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        // Uses a fresh TextModel rather than one from the view model, so this text keeps no state
        // outside the fragment.
        TextComponent(TextModel())
            .apply {
                model.setText(MNString.fromStringRes(R.string.magic_link_explanation))
                model.setStyle(TextStyle.TEXT_STYLE_3_WHITE_MEDIUM)
                // LEFT leaves the explanation text at its default alignment, unlike the
                // centred informer section.
                setHorizontalAlignment(HorizontalAlignmentStyle.LEFT)
                withBottomMarginRes(R.dimen.pixel_27dp)
                addBodyComponent(this)
            }

        // Email entry

        EditComponent(viewModel.emailInputModel)
            .apply {
                withBottomMarginRes(R.dimen.pixel_8dp)
                addBodyComponent(this)
            }

        // Informer section

        withInformerHorizontalAlignment(HorizontalAlignmentStyle.CENTER)

        // The informer alignment is set before this component is added to the informer area.
        TextComponent(viewModel.contactSupportModel)
            .apply()
            {
                withBottomMarginRes(R.dimen.pixel_16dp)
                addInformerComponent(this)
                // The model also sets a click handler on contactSupportModel, so link clicks and
                // text clicks both reach handleContactSupportClicked.
                setOnLinkClickedListener { _, _ -> viewModel.handleContactSupportClicked() }
            }
    }
}
