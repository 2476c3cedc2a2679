/*
 * Builds the account-deactivation settings screen, and create returns it only when the current
 * user may leave the network, otherwise null. onSetupComponents picks one explanation text from
 * the user's state and then adds a confirmation checkbox and a deactivate button, which starts
 * disabled. A user with an active Apple subscription also gets a warning box and a reminder
 * checkbox. Every checkbox click calls updateDeactivateButtonEnabled, which works out the button's
 * enabled state again from the checkboxes and the user's Apple subscription flag.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.fragments.AmbassadorBadgeHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel

class SettingsLeaveFragment : BaseSettingsFragment<SettingsLeaveFragment>() {
    companion object {
        @JvmStatic
        fun create() : SettingsLeaveFragment? = if (User.current().shouldBeAllowedNetworkLeave)
            SettingsLeaveFragment()
        else
            null
    }

    /**
     * Built as a field for every instance, but added to the body only in the ongoing-subscription,
     * active-Apple branch of onSetupComponents.
     */
    private val appleReminderCheckBox = CheckBoxComponent(CheckBoxModel()).apply {
        model.setTextAsHtml(MNString.fromStringRes(R.string.cancel_apple_reminder_checkbox),
            true)
        // The handler reads deactivateButton, which is declared below. It runs only on a click, by
        // which time all three fields have been initialized.
        model.setOnClickHandler { updateDeactivateButtonEnabled() }
        model.setStyle(0)
        model.setColorStyle(1)
        model.setTextColorStyle(4)
        withDefaultHorizontalMargins()
    }

    private val deactivateConfirmCheckBox = CheckBoxComponent(CheckBoxModel()).apply {
        model.setTextAsHtml(MNString.fromStringRes(R.string.confirm_deactivate_account), true)
        model.setOnClickHandler { updateDeactivateButtonEnabled() }
        model.setStyle(0)
        model.setTextColorStyle(ifDarkLight(4, 5))
        model.setColorStyle(1)
        withDefaultHorizontalMargins()
    }

    private val deactivateButton = ButtonComponent(ButtonModel()).apply {
        model.apply {
            buttonText = MNString.fromStringRes(R.string.deactivate_my_account)
            componentStyle = FillButtonStyle()
            setThemeContext(Network.current().theme)
            // Starts disabled, so the user must tick the confirmation (and, for Apple subscribers,
            // the reminder) before updateDeactivateButtonEnabled turns it on.
            markEnabled(false)
            // Clicks go to an AmbassadorBadgeHandler that is given this fragment.
            setOnClickHandler(AmbassadorBadgeHandler(this@SettingsLeaveFragment, 9))
        }
        withDefaultHorizontalMargins()
        withBottomMarginRes(R.dimen.pixel_24dp)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.settings_leave_fragment_title)
        addText(R.string.deactivate_my_account_title).apply {
            withTopMarginRes(R.dimen.pixel_40dp)
            withBottomMarginRes(R.dimen.pixel_24dp)
            model.setStyle(TextStyle.TEXT_STYLE_3_GREY_4_BOLD)
        }

        val user = User.current()
        // Branches are tried in order, so a user with an ongoing subscription sees the
        // subscription text even if hasPurchases() is also true. Only the else case gets the plain
        // leave text.
        when {
            user.hasOngoingSubscription -> {
                // Only this branch adds the danger box and the reminder checkbox, so only Apple
                // subscribers need the second tick.
                if (user.hasActiveAppleSubscription) {
                    addText(R.string.leave_paid_network_description_apple_template).apply {
                        withBottomMarginRes(R.dimen.pixel_24dp)
                        model.setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
                    }
                    addDangerBox(true, R.string.leave_network_subscriptions_apple).apply {
                        withBottomMarginRes(R.dimen.pixel_24dp)
                    }
                    addBodyComponent(appleReminderCheckBox)
                } else {
                    addText(R.string.leave_paid_network_description_template).apply {
                        withBottomMarginRes(R.dimen.pixel_24dp)
                        model.setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
                    }
                }
            }
            user.hasPurchases() -> {
                addText(R.string.leave_paid_network_description_purchases_template).apply {
                    withBottomMarginRes(R.dimen.pixel_24dp)
                    model.setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
                }
            }
            else -> {
                addText(R.string.leave_network_description_template).apply {
                    withBottomMarginRes(R.dimen.pixel_24dp)
                    model.setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
                }
            }
        }

        addBodyComponent(deactivateConfirmCheckBox)
        addBodyComponent(deactivateButton)
    }

    /**
     * The Apple flag is read from User.current() at click time. Example: an Apple subscriber with
     * only the confirmation ticked gives true && (false || false) = false, so the button stays
     * disabled. Ticking both gives true. A non-Apple user needs only the confirmation, because
     * !false short-circuits past the reminder checkbox.
     */
    internal fun updateDeactivateButtonEnabled() {
        val deactivateActionShouldBeEnabled = deactivateConfirmCheckBox.model.isChecked &&
                (!User.current().hasActiveAppleSubscription || appleReminderCheckBox.model.isChecked)

        deactivateButton.model.markEnabled(deactivateActionShouldBeEnabled)
    }
}
