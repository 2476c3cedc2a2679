/*
 * This model supplies the alert's texts and a single OK button that moves the strategy forward. It
 * exposes informerTextHtml, which the fragment renders as an HTML footnote. Its header model keeps
 * the base setup but has its supertitle and subtitle cleared, and there is no secondary button.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertNetworkListSentFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

  override val title: MNString get() {
    return fromStringRes(R.string.find_your_networks)
  }

  override val screen: ExternalOnboardingScreen
    get() = ExternalOnboardingScreen.ALERT_NETWORK_LIST

  /**
   * Each read takes the base header model, applies the base setup to it, and then blanks the
   * supertitle and subtitle. If the base header is null, the result stays null and no setup runs.
   */
  override val headerModel: ExternalOnboardingHeaderModel?
    get() = super.headerModel?.apply {
      super.onSetupHeaderModel(this)
      superTitle = MNString.EMPTY
      subTitle = MNString.EMPTY
    }

  override val sectionTitle: MNString
    get() = fromStringRes(R.string.email_sent)

  override val sectionDescription: MNString
    get() = fromStringRes(R.string.find_your_networks_description)

  override val primaryCallToActionModel: ExternalCallToActionModel =
    ExternalCallToActionModel(
      title = fromStringRes(R.string.okay),
      listener = MNConsumer {
        // OK moves the current strategy to its next step instead of going back.
        strategy.goForward()
      }
    )

  /**
   * Returning null means this alert offers no secondary call to action.
   */
  override val secondaryCallToActionModel: ExternalCallToActionModel?
    get() = null

  /**
   * The fragment's footer reads this value and renders it as HTML.
   */
  val informerTextHtml: MNString =
    fromStringRes(R.string.need_help_contact_support_arrow)
}
