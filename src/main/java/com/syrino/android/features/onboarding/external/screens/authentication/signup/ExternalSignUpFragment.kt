/*
 * Builds the external onboarding sign-up screen from the ExternalSignUpFragmentModel that the
 * strategy creates for the SIGN_UP screen. onSetupComponents stacks the body from top to bottom: a
 * first/last name row, the email and password fields, the create-account button, the sign-in text,
 * a divider, the alternate login title, the three social buttons and a spacer. A terms box with
 * HTML informer text is added only when the model returns non-empty text. Click behaviour and the
 * sign-in text's visibility come from the model subclass.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.utils.KeyboardHandler

class ExternalSignUpFragment : BaseExternalOnboardingFragment<ExternalSignUpFragmentModel>() {
    /**
     * The as cast throws ClassCastException if the strategy returns a model of another type for
     * SIGN_UP.
     */
    override fun onSetupViewModel() =
        strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_UP) as ExternalSignUpFragmentModel

    /**
     * Assigned in onSetupComponents; reading either field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firstNameInput: EditComponent
    private lateinit var lastNameInput: EditComponent
    /**
     * Stays null unless informer text exists, because setup returns before the terms box is built.
     */
    private var termsContainerComponent: ContainerComponent? = null

    override fun onCreateComponents(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onCreateComponents(inflater, container, savedInstanceState)

        // The model's hook runs only after the base creation has finished; the create-network
        // model uses it to hide the sign-in text.
        viewModel.onComponentsCreated()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The first name has a 4dp right margin and the last name a 4dp left margin, which leaves
        // an 8dp gap between the two even halves.
        firstNameInput = EditComponent(viewModel.firstName)
            .withRightMarginRes(R.dimen.pixel_4dp)
        lastNameInput = EditComponent(viewModel.lastName)
            .withLeftMarginRes(R.dimen.pixel_4dp)

        val splitContainerComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
        splitContainerComponent.model.setColumnWidth(ColumnWidth.SPLIT_EVEN)
        splitContainerComponent.setLeftComponent(firstNameInput)
        splitContainerComponent.setRightComponent(lastNameInput)

        addBodyComponent(splitContainerComponent
            .withBottomMarginRes(R.dimen.pixel_8dp))

        addBodyComponent(
            EditComponent(viewModel.emailModel)
                .withBottomMarginRes(R.dimen.pixel_8dp)
        )

        // The 65dp bottom margin is the gap between the password field and the create-account
        // button.
        addBodyComponent(
            EditComponent(viewModel.passwordModel)
                .withBottomMarginRes(R.dimen.pixel_65dp)
        )

        addBodyComponent(ButtonComponent(viewModel.createAccountButtonModel)
            .withBottomMarginRes(R.dimen.pixel_24dp))

        addBodyComponent(TextComponent(viewModel.signInTextModel).apply {
            withBottomMarginRes(R.dimen.pixel_80dp)
            setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        })

        // ifDarkLight picks one of the two given colours according to the current theme.
        addBodyComponent(DividerComponent.separator(
            MNColor.white_alpha15.ifDarkLight(MNColor.semantic_placeholder)
        ).withBottomMarginRes(R.dimen.pixel_40dp))

        addBodyComponent(TextComponent(TextModel().apply {
            text = MNString.fromStringRes(R.string.group_alternate_login_title)
            setStyle(TextStyle.TEXT_STYLE_3_WHITE_BOLD)
        }))

        // Added in the order Google, Facebook, LinkedIn; the click handlers and analytics for each
        // come from the model subclass.
        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.googleSignInButtonModel))
        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.facebookSignInButtonModel))
        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.linkedInSignInButtonModel))

        // To add some margin between social login buttons and informerTextHtml.
        addBodyComponent(ContainerComponent(ContainerModel().apply {
            setFixedHeight(resolveDimen(R.dimen.pixel_56dp))
        }))

        // An empty MNString becomes null and the elvis operator returns from setup. With no
        // informer text, neither the terms box nor the keyboard listener is added.
        val informerTextHtml = viewModel.getInformerTextHtml().run {
            if (this == MNString.EMPTY) null else this
        } ?: return

        // The box goes into the informer area rather than the body, and it is built from the
        // model's termsContainerModel.
        addInformerComponent(ContainerComponent(viewModel.termsContainerModel).apply {
            // The terms container uses the box style.
            setStyle(ContainerComponent.Style.BOX)

            val textComponent = TextComponent(TextModel().apply {
                setTextAsHtml(informerTextHtml)
                setStyle(TextStyle.FOOTNOTE)
                withHorizontalPaddingRes(R.dimen.pixel_16dp)
                withVerticalPaddingRes(R.dimen.pixel_8dp)
                useThemeForLinks = false
            })

            withInformerHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
            addChild(textComponent)

            // Kept so the fragment still holds the built terms box after setup has finished.
            termsContainerComponent = this
        })

        // Bound with an empty callback, and reached only when informer text exists.
        KeyboardHandler.bindKeyboardListener(rootView, this) { }
    }
}
