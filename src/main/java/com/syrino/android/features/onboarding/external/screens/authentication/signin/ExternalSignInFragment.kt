/*
 * Builds the sign-in screen body from ExternalSignInFragmentModel. Through addBodyComponent it
 * adds the email and password fields, the sign-in button, the create-account link, a divider, an
 * alternate-login title, three social buttons and a spacer. When the view model's terms HTML is
 * not blank, it also adds a boxed terms informer and keeps that container in termsComponent. A
 * keyboard listener reads termsComponent on each visibility change to adjust its horizontal
 * padding, so it does nothing when no informer was added.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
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
import com.syrino.android.ui.utils.KeyboardHandler

class ExternalSignInFragment :
    BaseExternalOnboardingFragment<ExternalSignInFragmentModel>() {

    /**
     * Holds the boxed terms container, not the inner text component, once onSetupComponents adds
     * it. It stays null when the terms HTML is blank.
     */
    internal var termsComponent: ContainerComponent? = null

    override fun onSetupViewModel(): ExternalSignInFragmentModel {
        // The cast throws if the strategy returns another model type for SIGN_IN. A subclass such
        // as ExternalSecretSignInFragmentModel passes the cast.
        return strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_IN) as ExternalSignInFragmentModel
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(
            EditComponent(viewModel.emailModel)
        )

        addBodyComponent(
            EditComponent(viewModel.passwordModel).withBottomMarginRes(R.dimen.pixel_65dp)
        )

        addBodyComponent(
            ButtonComponent(viewModel.signInButtonModel).withBottomMarginRes(R.dimen.pixel_24dp)
        )

        // The component is added even when its model is marked gone, as in
        // ExternalSecretSignInFragmentModel.
        addBodyComponent(
            TextComponent(viewModel.createAccountButtonModel)
                .withBottomMarginRes(R.dimen.pixel_80dp)
                .setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        )

        addBodyComponent(
            DividerComponent.separator(
                MNColor.white_alpha15.ifDarkLight(
                    MNColor.semantic_placeholder
                )
            ).withBottomMarginRes(R.dimen.pixel_40dp)
        )

        addBodyComponent(
            TextComponent(
                TextModel().apply {
                    // This title is built here rather than in the view model, so no view model
                    // subclass can change it.
                    text = MNString.fromStringRes(R.string.group_alternate_login_title)
                    setStyle(TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                }
            )
        )

        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.googleSignInButtonModel))

        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.facebookSignInButtonModel))

        addBodyComponent(ExternalSocialSignInButtonComponent(viewModel.linkedInSignInButtonModel))

        // A container with no children and a fixed 56dp height, serving as vertical space below
        // the social buttons.
        addBodyComponent(
            ContainerComponent(
                ContainerModel().apply {
                    setFixedHeight(resolveDimen(R.dimen.pixel_56dp))
                }
            )
        )

        // Blank HTML skips the informer entirely, leaving termsComponent null.
        viewModel.informerTextHtml.takeIf { it.isNotBlank() }?.let { informerTextHtml ->
            addInformerComponent(
                ContainerComponent(viewModel.termsContainerModel).apply {
                    // The terms container uses the box style.
                    style = ContainerComponent.Style.BOX

                    val termsTextModel = TextModel().apply {
                        setTextAsHtml(informerTextHtml)

                        setStyle(TextStyle.FOOTNOTE)
                        withHorizontalPaddingRes(R.dimen.pixel_16dp)
                        withVerticalPaddingRes(R.dimen.pixel_8dp)
                        setUseThemeForLinks(false)
                    }

                    val termsComponent = TextComponent(termsTextModel)
                    withInformerHorizontalAlignment(HorizontalAlignmentStyle.CENTER)

                    addChild(termsComponent)

                    // The local val named termsComponent shadows the field, so the qualified
                    // receiver is needed to reach the field. It stores the container (this), not
                    // the text component.
                    this@ExternalSignInFragment.termsComponent = this
                }
            )
        }

        // Example: when the keyboard is shown the terms container gets 32dp horizontal padding,
        // and when it is hidden it gets 16dp. With no informer, the safe call does nothing.
        KeyboardHandler.bindKeyboardListener(rootView, this) { isVisible ->
            val horizontalPaddingResId = if (isVisible) {
                R.dimen.pixel_32dp
            } else {
                R.dimen.pixel_16dp
            }

            termsComponent?.withHorizontalPaddingRes(horizontalPaddingResId)
        }
    }
}
