/*
 * Builds the account settings screen as a list of buttons. Which rows appear depends on
 * Network.current() and User.current() as they are at setup time. Each button is given a handler
 * object that is built right there. The delete-account button is always added. A legacy analytics
 * screen event is sent once the list is built.
 */
package com.syrino.android.features.settings.fragments

import app.actions.DispatchConsumer
import app.analytics2.NavigationConsumer
import app.consumers.ClickHandlerConsumer
import app.consumers.DeactivationConsumer
import app.consumers.ProfileNavConsumer
import app.dispatch4.SettingsDispatchConsumer
import app.handlers2.ErrorLogConsumer
import app.listeners.ConsumerDispatcher
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import onboarding.ScreeningBiConsumer

class SettingsAccountFragment : BaseSettingsFragment<SettingsAccountFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_account)

        // SSO networks get an update-email button and a sync action. All other networks get an
        // editable dropdown that is pre-filled with the current user's email.
        if (Network.current().isSSO) {
            addButton(R.string.update_email, ErrorLogConsumer(9))
            addActionButton(R.string.sync_with_template, ConsumerDispatcher(this, 13))
        } else {
            addEditDropdown(
                R.string.change_email,
                R.string.email_address,
                User.current().email,
                ScreeningBiConsumer(this, 2)
            )
        }

        // The billing row only appears when the network has bundles.
        if (Network.current().hasBundles()) {
            addButton(R.string.billing_information, SettingsDispatchConsumer(4))
        }

        // The Zoom row is skipped when manageZoomUrl is blank.
        if (!Network.current().manageZoomUrl.isBlank()) {
            addButton(R.string.manage_zoom, NavigationConsumer(5))
        }

        if (Network.current().isFeatureFlagEnabled(FeatureFlag.WEB3_TOKENGATING)) {
            addButton(
                R.string.web3_wallets,
                ProfileNavConsumer(5)
            )
        }

        // The deactivate option depends on the user's own flag, while the delete button that
        // follows is added for every user.
        if(User.current().shouldBeAllowedNetworkLeave) {
            addButton(R.string.deactivate_my_account, DeactivationConsumer(3))
        }
        addButton(
            R.string.permanently_delete_account_button,
            DispatchConsumer(5)
        )

        // Blacklisted users also get a warning box with a contact-support button.
        if (User.current().isBlacklisted()) {
            addTitledWarningBoxWithButton(
                R.string.unsubscribed_from_emails,
                R.string.contact_support_email_notifications,
                R.string.contact_support,
                ClickHandlerConsumer(6)
            )
        }

        // This is sent every time the components are set up, not just the first time the screen is
        // shown.
        LegacyAnalytics.sendGAScreen("Settings Account")
    }
}
