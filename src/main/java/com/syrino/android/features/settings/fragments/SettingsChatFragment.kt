/*
 * Shows a single switch for the user's private chat setting and saves each change to the current
 * user. The screen closes itself through back navigation whenever private chat or individual
 * private chat control is disabled for the current network. This check runs on every resume and
 * whenever a private chat toggle event arrives, through the subscription made during setup.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.R

class SettingsChatFragment : BaseSettingsFragment<SettingsChatFragment>()
{
    private fun checkIndividualPrivateChatControlOn()
    {
        // Either flag being off is enough to leave, so both must be enabled for the screen to
        // stay.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
            || !Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
        )
        {
            FragmentNavigator.handleBackPressed()
        }
    }

    /**
     * Saves the switch's new state as the user's private chat setting.
     */
    private fun updatePrivateChatSetting(model: SettingsSwitchModel)
    {
        User.current().togglePrivateChat(model.toggled, true)
        // commitChanges runs after the toggle so the commit includes the new value.
        User.current().commitChanges(this)
    }

    override fun onResume()
    {
        super.onResume()
        checkIndividualPrivateChatControlOn()
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        TogglePrivateChatHandler().subscribeToEvent(this) {
            checkIndividualPrivateChatControlOn()
        }

        setTitle(R.string.settings_chat)

        // The switch starts at the user's current setting and calls updatePrivateChatSetting on
        // each click.
        val privateChatComponent = SettingsSwitchModel()
            .setTitle(R.string.private_chat_title)
            .setDescription(R.string.private_chat_description)
            .setToggled(User.current().isPrivateChatEnabled())
            .setShowDivider(false)
            .setOnClickHandler(::updatePrivateChatSetting)

        addBodyComponent(SettingsSwitchComponent(privateChatComponent))

        LegacyAnalytics.sendGAScreen("Chat")
    }
}
