/*
 * Shows the current user a popup saying their subscription payment is past due. onSetupComponents
 * builds the screen from top to bottom: a title, the current network's attribution, two message
 * texts and two footer buttons. The message texts and the main button's label are each picked from
 * the current user's payment state. onStop reports the dismissal on the current network. The
 * companion's create() returns a new instance only when the navigator's current fragment is not
 * already this popup.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlin.jvm.JvmStatic

class PastDuePopup private constructor() : FullComponentFragment(), DisableSpaceContext
{
    override fun isPopupNavigation() = true

    override fun onSetupComponents()
    {
        // The network is read once, so the attribution and both buttons' theme context use the
        // same one.
        val network = Network.current()
        // The title is attached to the fragment directly instead of being added as a body
        // component.
        TitleComponent(TitleModel.createFor(this)).apply {
            model.apply {
                setCornerStyle(1)
                setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                setTitle(R.string.past_due_subscription)
            }
            attachToFragment(this@PastDuePopup)
        }
        addBodyComponent(
            AttributionComponent(
                AttributionModel()
                    .setImageUrls(listOf(network.lightAvatarUrl))
                    .setTitleText(network.name)
                    .withStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
            )
        )
        addBodyComponent(DividerComponent.spaceDivider20dp())
        // First message: a user who needs payment authorization gets the extra-authorization text,
        // and every other user gets the failed-payment text.
        addBodyComponent(
            *arrayOf(
                TextComponent.create(
                    resolveString(
                        if (User.current().needsPaymentAuthorization())
                            R.string.last_payment_requires_extra_authorization
                        else
                            R.string.not_able_to_process_last_payment
                    ),
                    TextStyle.TEXT_STYLE_3_GREY_1_BOLD
                )
            )
        )
        addBodyComponent(DividerComponent.spaceDivider10dp())
        // The second message chooses among three texts. Authorization is tested before the Apple
        // past-due case, so a user who matches both gets the authorization wording.
        addBodyComponent(
            TextComponent.create(
                resolveString(
                    when
                    {
                        User.current().needsPaymentAuthorization() -> R.string.authorize_payments_or_be_canceled
                        User.current().isPastDueSubscriptionApple() ->
                            R.string.update_billing_info_or_subscription_canceled_apple
                        else -> R.string.update_billing_info_or_subscription_canceled
                    }
                ),
                TextStyle.TEXT_STYLE_3_GREY_1_REGULAR
            )
        )

        // The label uses the same branch order as the second message, so the texts match. For
        // example, an Apple past-due user who needs no authorization sees the Apple billing text
        // together with the manage-Apple-subscriptions label.
        val button = LegacyButtonComponent.create(
            resolveString(
                when
                {
                    User.current().needsPaymentAuthorization() -> R.string.go_to_purchases
                    User.current().isPastDueSubscriptionApple() -> R.string.manage_apple_subscriptions
                    else -> R.string.update_billing_info
                }
            ),
            105
        )
        (button.model as LegacyButtonModel).setThemeContext(network)
            .setOnClickHandler { PaymentUtils.resolvePastDuePayment(this, button) }
        // The footer holds the action button first, then the support button. Both buttons take the
        // same network's theme.
        addFooterComponent(button)

        val supportButton = LegacyButtonComponent.create(R.string.need_help_contact_support, 140)
        (supportButton.model as LegacyButtonModel).apply {
            setThemeContext(network)
            setOnClickHandler { PaymentUtils.contactSupport() }
        }
        addFooterComponent(supportButton)

        withBodyMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_0dp)
        withFooterMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_0dp, R.dimen.pixel_40dp)
    }

    override fun onStop()
    {
        // Tracking runs only when a current network exists, so Network.current() is not called
        // when none is set. super.onStop() runs in either case.
        if (Network.hasCurrent())
        {
            Network.current().trackPastDueReminderPopupDismissed()
        }
        super.onStop()
    }

    companion object
    {
        // Returns null when the popup is already showing, so it is never stacked on itself
        @JvmStatic
        fun create(): PastDuePopup? =
            if (FragmentNavigator.getCurrentFragment() !is PastDuePopup) PastDuePopup() else null
    }
}
