/*
 * This fragment draws the chooser screen over a blurred image sized to the full screen. Its body
 * does not scroll, is centered, and has no base margins. The body holds a clickable text and two
 * outline buttons, all taken from ExternalChooserFragmentModel. After adding them, setup hides the
 * keyboard. If a deferred deep link is pending, setup hands it to DeepLinkManager with a callback
 * that does nothing.
 */
package com.syrino.android.features.onboarding.external.screens

import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.ui.components.TextComponent

class ExternalChooserFragment : BaseExternalOnboardingFragment<ExternalChooserFragmentModel>() {
  init {
    getArgumentSafe(FROM_DRAWER, false)
  }

  companion object {
    const val FROM_DRAWER = "from_drawer"
  }

  /**
   * The body stays fixed. Together with the center gravity set below, this keeps the three
   * components in the middle of the screen.
   */
  override fun canBodyScroll(): Boolean {
    return false
  }

  /**
   * This override is empty, so none of the base margin setup runs for this screen.
   */
  override fun onSetupMargins() {

  }

  override fun onSetupViewModel(): ExternalChooserFragmentModel {
    // The model is built directly rather than requested from a strategy as the alert screens do,
    // because the chooser comes before any strategy has been picked.
    return ExternalChooserFragmentModel(this)
  }

  override fun onSetupComponents() {
    super.onSetupComponents()
    val imageView = ImageView(requireContext())
    imageView.setBackgroundResource(R.drawable.splash_screen_blurred)
    // The screen width and height from Config size the image, so it covers the whole screen behind
    // the body.
    setCustomBackground(imageView, Config.getScreenWidth(), Config.getScreenHeight())
    withBodyCenterGravity()

    // The text is start-aligned and padded at the top and right. It is added first, so it sits
    // above both buttons.
    TextComponent(viewModel.findYoursTextModel)
        .setHorizontalAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        .withTopPaddingRes(R.dimen.pixel_30dp)
        .withRightPaddingRes(R.dimen.pixel_20dp)
        .also { this.addBodyComponent(it) }

    ButtonComponent(viewModel.createNetworkButtonModel)
        .withMarginsRes(
            R.dimen.pixel_32dp,
            R.dimen.pixel_32dp,
            R.dimen.pixel_18dp,
            R.dimen.pixel_18dp
        )
        .also { addBodyComponent(it) }

    ButtonComponent(viewModel.searchNetworkButtonModel)
        .withMarginsRes(
            R.dimen.pixel_32dp,
            R.dimen.pixel_32dp,
            R.dimen.pixel_15dp,
            R.dimen.pixel_28dp
        )
        .also { addBodyComponent(it) }

    // The keyboard is hidden every time the components are set up, in case an earlier screen left
    // it open.
    AppUtil.hideKeyboard()

    // The link is handled only when one is pending. The callback ignores its argument, and both
    // flags are passed as true.
    if (DeepLinkManager.hasDeferredLink) {
      DeepLinkManager.handleDeferredLink(
          { d -> },
          true,
          true
      )
    }
  }
}
