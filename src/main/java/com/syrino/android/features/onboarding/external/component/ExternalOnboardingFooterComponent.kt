/*
 * Drives the bottom bar of the external onboarding flow from ExternalOnboardingFooterModel: a back
 * button, a progress bar, an optional action button with busy and retry states, and a next button.
 * Clicks are forwarded to the model's signal methods, which decide whether to call the registered
 * handlers. onPopulateView updates progress, texts, the action button fades and the retry area.
 * onRenderLayout applies the visibility, enablement and tint of the back and next buttons. The
 * private actionButtonFadedIn flag is shared by the populate pass and the model-triggered
 * animation callback, and it records whether a fade-in has already run so that populate does not
 * repeat it.
 */
package com.syrino.android.features.onboarding.external.component

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.databinding.ComponentExternalOnboardingFooterBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class ExternalOnboardingFooterComponent(
    model: ExternalOnboardingFooterModel
) : BaseComponent<ExternalOnboardingFooterComponent, ExternalOnboardingFooterModel>(model) {

    // Whether the action button layout is currently faded in
    private var actionButtonFadedIn = false

    override fun getLayoutResource() = R.layout.component_external_onboarding_footer

    internal val binding by AutoComponentViewBinding(this) {
        ComponentExternalOnboardingFooterBinding.bind(rootView)
    }

    /**
     * The same instance as the constructor model, kept as a property so that the click listeners
     * and the animation callback can reach it.
     */
    val footerModel: ExternalOnboardingFooterModel = model

    override fun onInitializeLayout(view: View) = with(binding) {
        backButton.setOnClickListener { footerModel.signalBackButtonClicked() }

        ColorPainter.paintBackground(actionButtonLayout, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))
        actionButtonLayout.setOnClickListener { footerModel.signalActionButtonClicked() }
        // Sets only the initial visibility; later changes go through the fades in onPopulateView
        // or the model callback.
        actionButtonLayout.visible(footerModel.isActionButtonShown)
        ColorPainter.paint(retryImage, ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))

        // The model can trigger this fade directly, outside of populate. The false branch fades
        // out and clears actionButtonFadedIn, so a later populate can fade the button in again.
        footerModel.setOnAnimateActionButton {
            if (it) {
                AnimationHelper.fadeInSetup(binding.actionButtonLayout)
                actionButtonLayout.visible()
                AnimationHelper.fadeIn(binding.actionButtonLayout)
            } else {
                AnimationHelper.fadeOut(binding.actionButtonLayout)
                actionButtonFadedIn = false
            }
        }

        // Styling is applied once here; onPopulateView only changes the text and the spinner
        // state.
        nextButton.setSpinnerColor(Color.TRANSPARENT)
        nextButton.setSize(1)
        nextButton.setButtonFromStyle(ButtonStyle.FILL_SPACE_SMALL, themeContext)
        nextButton.setTextAllCaps(true)
        nextButton.setOnClickListener { footerModel.signalNextButtonClicked() }
    }

    override fun onPopulateView() = with(binding) {
        progressBar.progress = footerModel.progressPercentage

        actionButton.text = footerModel.actionButtonText.get(this@ExternalOnboardingFooterComponent)

        // A fade-in needs a shown button with non-blank text. A fade-out only checks
        // isActionButtonShown, so a shown button whose text turns blank after fading in stays
        // visible.
        if (footerModel.isActionButtonShowable && !actionButtonFadedIn) {
            AnimationHelper.fadeInSetup(actionButtonLayout)
            actionButtonLayout.visible()
            AnimationHelper.fadeIn(actionButtonLayout)
            actionButtonFadedIn = true
        } else if (!footerModel.isActionButtonShown && actionButtonFadedIn) {
            AnimationHelper.fadeOut(actionButtonLayout)
            actionButtonFadedIn = false
        }

        // Busy takes priority over retry: when both flags are set, the spinner shows and the retry
        // image is hidden. The text is left-aligned whenever the retry area is visible.
        if (footerModel.isActionButtonShown) {
            if (footerModel.isActionButtonBusy) {
                actionButton.gravity = Gravity.LEFT
                retryButton.visible(true)
                retryProgressBar.visible(true)
                retryImage.gone()
            } else if (footerModel.isActionButtonShowingRetry) {
                actionButton.gravity = Gravity.LEFT
                retryProgressBar.gone()
                retryButton.visible(true)
                retryImage.visible(true)
            } else {
                actionButton.gravity = Gravity.CENTER
                retryButton.gone()
            }
        }

        nextButton.setText(footerModel.nextButtonText)
        // A hidden next button keeps whatever spinner state it had last.
        if (footerModel.isNextButtonVisible) {
            nextButton.showSpinner(footerModel.isNextButtonBusy)
        }
    }

    override fun onRenderLayout() = with(binding) {
        backButton.visible(footerModel.isBackButtonVisible)
        // A disabled back button stays visible but is dimmed and stops taking clicks; the model
        // also ignores back clicks while it is disabled.
        if (footerModel.isBackButtonEnabled) {
            backButton.isClickable = true
            ColorPainter.paint(backButton, ifDarkLight(R.color.white, R.color.semantic_placeholder))
        } else {
            backButton.isClickable = false
            ColorPainter.paint(backButton, ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder))
        }

        nextButton.visible(footerModel.isNextButtonVisible)
        nextButton.isEnabled = footerModel.isNextButtonEnabled
    }
}
