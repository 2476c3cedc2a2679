/*
 * This model gives the delete-account alert its title, section texts, view analytics and two
 * buttons. The getters build a fresh string or event model on each read. Both button models are
 * built once, when the model is constructed, so each keeps a single listener for every click. The
 * primary button logs a delete-account click and hands its action to a DispatchingConsumer made
 * from the constructor's handler and 10. The secondary button does nothing but go back.
 */
package com.syrino.android.features.onboarding.external.screens

import aboutme.DispatchingConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertDeleteAccountFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

  override val title: MNString get() {
    return fromStringRes(R.string.delete_account)
  }

  override val screen: ExternalOnboardingScreen
    get() = ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT

  /**
   * The view event uses the current session. The chooser screen, by contrast, logs its event
   * without a user session.
   */
  override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
    get() = ViewScreenAnalyticsEventModel.createEventModelWithCurrentSession(ViewScreenEvent.DELETE_ACCOUNT, ObjectType.MEMBER_FUNNEL)

  override val sectionTitle: MNString
    get() = fromStringRes(R.string.delete_account_title)

  override val sectionDescription: MNString
    get() = fromStringRes(R.string.delete_account_explanation)

  /**
   * This property is initialized during construction, so the handler is captured here, before any
   * click happens.
   */
  override val primaryCallToActionModel: ExternalCallToActionModel =
    ExternalCallToActionModel(
      title = fromStringRes(R.string.delete_button_title),
      clickAnalyticsEventModel = ClickAnalyticsEventModel.createEventModelWithCurrentSession(ClickEvent.DELETE_ACCOUNT, ObjectType.MEMBER_FUNNEL),
      listener = DispatchingConsumer(handler, 10)
    )

  /**
   * This button has no click analytics event, so pressing back is not logged.
   */
  override val secondaryCallToActionModel: ExternalCallToActionModel =
    ExternalCallToActionModel(
      title = fromStringRes(R.string.back),
      listener = MNConsumer { goBack() }
    )
}
