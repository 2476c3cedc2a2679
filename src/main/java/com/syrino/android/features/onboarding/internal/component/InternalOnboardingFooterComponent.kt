/*
 * Drives the onboarding footer: a back button, a progress bar, an optional action button with busy
 * and retry states, and a next button with a spinner. onInitializeLayout wires each click to the
 * model's signal methods, which check the matching enabled flag, and registers the fade callback
 * the model fires. onPopulateView pushes progress, texts, action-button fades and retry states.
 * onRenderLayout sets visibility and clickability for the back and next buttons. The
 * actionButtonAnimated flag lasts across populate calls, so a fade runs once per change and not on
 * every refresh.
 */
package com.syrino.android.features.onboarding.internal.component

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class InternalOnboardingFooterComponent(val model: InternalOnboardingFooterModel)
  : BaseComponent<InternalOnboardingFooterComponent, InternalOnboardingFooterModel>(model)
{
  // Whether the action button has already been faded in
  private var actionButtonAnimated = false

  internal val b by AutoComponentViewBinding(this) { ComponentInternalOnboardingFooterBinding.bind(rootView) }

  override fun getLayoutResource(): Int
  {
    return R.layout.component_internal_onboarding_footer
  }

  override fun onInitializeLayout(view: View)
  {
    b.backButton.setOnClickListener { model.signalBackButtonClicked() }

    ColorPainter.paintBackground(b.actionButtonLayout, ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder))
    b.actionButtonLayout.setOnClickListener {
      model.signalActionButtonClicked()
    }
    // Sets only the starting visibility; after this, showing and hiding go through the fade logic
    // in onPopulateView and the animate callback.
    b.actionButtonLayout.visible(model.isActionButtonShown)

    ColorPainter.paint(b.retryImage, ifDarkLight(R.color.grey_7,
      R.color.semantic_placeholder))

    // The model calls this from fadeInActionButton with true. For either direction the layout is
    // made visible first, with the fade-in setup step run before that and the fade itself after
    // it.
    model.setOnAnimateActionButton { fadeIn ->
      if (fadeIn) { AnimationHelper.fadeInSetup(b.actionButtonLayout) }

      b.actionButtonLayout.visible()

      if (fadeIn) { AnimationHelper.fadeIn(b.actionButtonLayout) }
      else          AnimationHelper.fadeOut(b.actionButtonLayout)
    }

    b.nextButton.apply {
      // The spinner is transparent; 1 is passed as given to the button's size setter.
      setSpinnerColor(Color.TRANSPARENT)
      setSize(1)
      // The button style is built from the theme of the current Network at layout time.
      setButtonFromStyle(ButtonStyle.FILL_SPACE_SMALL, Network.current().theme)
      setTextAllCaps(true)
      setOnClickListener {
        model.signalNextButtonClicked()
      }
    }
  }

  override fun onPopulateView()
  {
    // Assigned unchanged, so after clearProgress the bar receives -1.
    b.progressBar.progress = model.progressPercentage

    b.actionButton.text = model.actionButtonText.get(this)

    // The fade-in test needs non-blank text, but the fade-out test only looks at
    // isActionButtonShown. So a shown button with blank text neither fades in nor out. For
    // example, the first populate with the button shown and text "Retry" fades in and sets the
    // flag, later populates do nothing, and setting isActionButtonShown to false fades out and
    // clears the flag.
    if (model.isActionButtonShowable && !actionButtonAnimated)
    {
      AnimationHelper.fadeInSetup(b.actionButtonLayout)
      b.actionButtonLayout.visible()
      AnimationHelper.fadeIn(b.actionButtonLayout)
      actionButtonAnimated = true
    }
    else if (!model.isActionButtonShown && actionButtonAnimated)
    {
      AnimationHelper.fadeOut(b.actionButtonLayout)
      actionButtonAnimated = false
    }

    if (model.isActionButtonShown)
    {
      // Busy wins over retry: busy shows the spinner and hides the retry image, while retry shows
      // the image and hides the spinner. The text is left-aligned whenever the retry area is shown
      // and centred otherwise.
      if (model.isActionButtonBusy)
      {
        b.actionButton.gravity = Gravity.LEFT
        b.retryButton.visible(true)
        b.retryProgressBar.visible(true)
        b.retryImage.gone()
      }
      else if (model.isActionButtonShowingRetry)
      {
        b.actionButton.gravity = Gravity.LEFT
        b.retryProgressBar.gone()
        b.retryButton.visible(true)
        b.retryImage.visible(true)
      }
      else
      {
        b.actionButton.gravity = Gravity.CENTER
        b.retryButton.gone()
      }
    }


    // The text is set every time, but the spinner state is only pushed while the button is
    // visible, so a hidden button keeps its last spinner state.
    b.nextButton.apply{
      setText(model.nextButtonText)
      if(model.isNextButtonVisible){
        showSpinner(model.isNextButtonBusy)
      }
    }
  }

  override fun onRenderLayout()
  {
    b.backButton.apply {
      visible(model.isBackButtonVisible)
      // Both branches pass the same second colour, so only the first colour tells the enabled
      // state from the disabled one.
      if (model.isBackButtonEnabled)
      {
        isClickable = true
        ColorPainter.paint(this, ifDarkLight(
          R.color.white,
          R.color.semantic_placeholder))
      }
      else
      {
        isClickable = false
        ColorPainter.paint(this, ifDarkLight(
          R.color.white_alpha20,
          R.color.semantic_placeholder))
      }
    }

    b.nextButton.apply {
      visible(model.isNextButtonVisible)
      // Disabling here is backed by signalNextButtonClicked, which also checks isNextButtonEnabled
      // before calling the handler.
      isEnabled = model.isNextButtonEnabled
    }
  }
}
