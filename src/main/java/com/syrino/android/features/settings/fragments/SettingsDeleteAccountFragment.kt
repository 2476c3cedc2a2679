/*
 * Builds the delete-account screen from a title and description, an Apple subscription warning
 * with a reminder checkbox when the user has an active Apple subscription, a confirmation checkbox
 * and a delete button. The button is created disabled, and each checkbox click recomputes its
 * enabled state in updateDeleteButtonState. A click on the enabled button hands its model to a
 * SwitchConsumer.
 */
package com.syrino.android.features.settings.fragments

import app.actions8.SwitchConsumer
import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent

@StabilityInferred(parameters = 0) class SettingsDeleteAccountFragment : BaseSettingsFragment<SettingsDeleteAccountFragment>()
{
    /**
     * Assigned as the last step of onSetupComponents; updateDeleteButtonState reads it, so
     * checkbox clicks rely on setup having finished.
     */
    private lateinit var deleteAccountButtonComponent: LegacyButtonComponent

    /**
     * Built with the fragment but added to the screen only for users with an active Apple
     * subscription.
     */
    private val appleReminderCheckbox = CheckBoxComponent(
        CheckBoxModel().apply {
            setTextAsHtml(MNString.fromStringRes(R.string.cancel_apple_reminder_checkbox), true)
            setOnClickHandler { _, _ -> updateDeleteButtonState() }
            setStyle(0)
            setColorStyle(1)
            setTextColorStyle(4)
        }
    ).apply { withDefaultHorizontalMargins() }

    private val confirmCheckbox = CheckBoxComponent(
        CheckBoxModel().apply {
            setTextAsHtml(MNString.fromStringRes(R.string.settings_delete_account_confirmation_title), true)
            setOnClickHandler { _, _ -> updateDeleteButtonState() }
            setStyle(0)
            setTextColorStyle(ifDarkLight(4, 5))
            setColorStyle(1)
        }
    ).apply { withDefaultHorizontalMargins() }

    companion object
    {
        @JvmStatic
        fun create(): SettingsDeleteAccountFragment = SettingsDeleteAccountFragment()
    }

    /**
     * Deletes the account; the delete button shows the progress and the outcome.
     */
    private fun deleteAccount()
    {
        SwitchConsumer(this, 21).accept(deleteAccountButtonComponent.model as LegacyButtonModel)
    }

    internal fun updateDeleteButtonState()
    {
        val button = deleteAccountButtonComponent.model as LegacyButtonModel
        // Enabled only when the confirmation is checked and, for users with an active Apple
        // subscription, the reminder is checked too. For example, an Apple subscriber with the
        // confirmation checked but the reminder unchecked gets a disabled button, while a user
        // without one needs only the confirmation.
        button.markEnabled(confirmCheckbox.model.isChecked &&
            !(User.current().hasActiveAppleSubscription &&
                !appleReminderCheckbox.model.isChecked))
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        setTitle(R.string.settings_delete_account_fragment_title)

        (addText(R.string.permanently_delete_account_title)
            .withTopMarginRes(R.dimen.pixel_40dp)
            .withBottomMarginRes(R.dimen.pixel_24dp) as TextComponent).model
            .setStyle(TextStyle.TEXT_STYLE_3_GREY_4_BOLD)

        (addText(R.string.delete_account_description_template)
            .withBottomMarginRes(R.dimen.pixel_24dp) as TextComponent).model
            .setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)

        if (User.current().hasActiveAppleSubscription)
        {
            addDangerBox(true, R.string.leave_network_subscriptions_apple)
                .withBottomMarginRes(R.dimen.pixel_24dp)

            addBodyComponent(appleReminderCheckbox)
        }

        addBodyComponent(confirmCheckbox)

        // Starts disabled, so nothing can be deleted until a checkbox click enables it through
        // updateDeleteButtonState.
        deleteAccountButtonComponent = addDangerButton(false,
        resolveString(R.string.permanently_delete_account_button)) { deleteAccount() }.apply {
            (model as LegacyButtonModel).markDisabled()
        }
    }
}
