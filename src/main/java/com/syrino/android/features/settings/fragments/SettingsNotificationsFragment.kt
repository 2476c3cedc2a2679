/*
 * Builds the notification settings screen. The companion holds helpers that other code can call
 * without an instance: reloading the user, a changed flag, and reading and committing the email
 * delivery setting. The body has a delivery-methods section (email switch, email frequency radio,
 * push switch and two warning boxes), one switch per notification type from the user, and, for
 * users with joined spaces, a space section loaded from the server. Every change goes through the
 * private User.commitChanges extension: it sets the value on the local user first, sends the
 * commit, and runs a revert if the commit fails. updateAlertBoxVisibility keeps the two warning
 * boxes in step with the email and push values.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.NavigationPresenter
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.Meta
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.ContainerComponent
import timber.log.Timber

class SettingsNotificationsFragment : BaseSettingsFragment<SettingsNotificationsFragment>() {
    companion object {

        @JvmStatic
        fun create() : SettingsNotificationsFragment = SettingsNotificationsFragment()

        /**
         * Loads the user again, which holds every notification setting, so the screens show the
         * stored values; with showSpinner the dark loading dialog covers the reload.
         */
        fun refreshSettings(showSpinner: Boolean) {
            // The dialog is closed in both the success and the failure callback, so a failed
            // reload does not leave the spinner on screen. With showSpinner false, both callbacks
            // do nothing.
            if (showSpinner) LoadingDialog.showDark()
            User.current().refresh(MNAction { if (showSpinner) LoadingDialog.close() },
                                   MNConsumer { if (showSpinner) LoadingDialog.close() })
        }

        /** Set once a notification setting was really changed on the screen. */
        var settingsChanged = false

        /**
         * Only stores the given value, so passing false clears the flag.
         */
        @JvmStatic
        fun markSettingsChanged(changed: Boolean) {
            settingsChanged = changed
        }

        /**
         * Reads the local user, so right after commitEmailNotificationSetting it already returns
         * the new value, before the server answers.
         */
        fun isEmailNotificationEnabled() : Boolean = User.current()
                .getNotificationDeliverySetting("email")

        /**
         * A failed commit restores the previous value on the local user.
         */
        fun commitEmailNotificationSetting(enabled : Boolean) {
            // The new value is set on the local user before the request goes out. The revert
            // writes !enabled.
            User.current().commitChanges(MBApplication.getMainActivity(),
                                         { user -> user.setNotificationDeliverySetting("email", enabled) },
                                         { User.current().setNotificationDeliverySetting("email", !enabled) })
        }
    }

    /**
     * Stays null until onSetupComponents assigns it. Callers use ?., so calls made before setup do
     * nothing.
     */
    internal var emailFrequencyContainer: ContainerComponent? = null
    private var emailAlertsOffContainer: ContainerComponent? = null
    private var allAlertsOffContainer: ContainerComponent? = null

    override fun onSetupComponents() {
        super.onSetupComponents()

        setTitle(R.string.notifications)
        addSmallSpacer()

        val user = User.current()
        // Blacklisted users get a warning box with a support button above the sections.
        if (user.isBlacklisted()) {
            addWarningBoxWithButton(R.string.blacklisted_description,
                                    R.string.contact_support).apply {
                setOnClickListener { }
                withTopMarginRes(R.dimen.pixel_20dp)
            }.withBottomMarginRes(R.dimen.pixel_32dp)
        }

        Timber.d("Adding Notification Methods Section...")
        addSection(R.string.group_notification_methods,
                   R.string.group_notification_methods_description,
                   false)

        /* Email Notifications */

        addSwitchBox(R.drawable.notification_email_24,
                     R.string.email_updates,
                     R.string.email_updates_description,
                     isEmailNotificationEnabled(),
                     { _, enabled -> onEmailButtonPressed(enabled) })
        // The starting selection comes from the "email_digest" setting: true selects
        // "email_freq:digest", false selects "email_freq:activity". Choosing a key commits digest
        // = (selectedKey == "email_freq:digest").
        emailFrequencyContainer = addRadioBox(R.string.email_frequency,
                                              if (user.getNotificationDeliverySetting("email_digest")) "email_freq:digest" else "email_freq:activity",
                                              listOf(
                                                  RadioGroupItem("email_freq:activity", R.string.email_on_activity, R.string.email_on_activity_description),
                                                  RadioGroupItem("email_freq:digest", R.string.email_daily_digest, R.string.email_daily_digest_description)
                                              ),
                                              { _, selectedKey -> commitEmailFrequencySetting(selectedKey == "email_freq:digest") })
                                             .withBottomMarginRes(R.dimen.pixel_24dp)
            .apply {
                // Frequency only matters while email is on, so the radio box is hidden when email
                // is off. onEmailButtonPressed updates this later.
                model.toggleGone(!isEmailNotificationEnabled())
            }
        // Shown or hidden only by updateAlertBoxVisibility.
        emailAlertsOffContainer = addOffWhiteBox(false, R.string.email_alerts_off)
            .withBottomMarginRes(R.dimen.pixel_8dp)

        /* Push Notifications */

        addSwitchBox(R.drawable.notification_push_24,
                     R.string.mobile_push,
                     R.string.mobile_push_description,
                     user.getNotificationDeliverySetting("push"),
                     { _, enabled -> commitPushNotificationSetting(enabled) })
            .withBottomMarginRes(R.dimen.pixel_24dp)

        allAlertsOffContainer = addDangerBox(false, R.string.all_alerts_off)

        // Must run after both warning boxes are assigned. Before that the ?. calls skip them and
        // the boxes keep their default visibility.
        updateAlertBoxVisibility()

        addSpacedDivider()

        /* Network Notifications */

        Timber.d("Adding Notification Types Section...")
        addSection(R.string.group_notification_types,
                   R.string.group_notification_types_description)

        // Each switch stores its flag on the user inside commitChanges, so the change is sent.
        val settings = User.current().notificationSettings
        // If a commit fails, the revert sets the flag on the local user back to !isEnabled.
        settings.forEach { setting ->
            addLabeledSwitch(setting.label, setting.description, setting.flag,
                             { _, isEnabled ->
                                 User.current().commitChanges(MBApplication.getMainActivity(),
                                                              { user -> user.setNotificationSettingFlag(setting.id, isEnabled) },
                                                              { User.current().setNotificationSettingFlag(setting.id, !isEnabled) })
                             })
        }

        /* Flex Spaces Notifications */

        if (User.current().joinedMideTecCount > 0) {
            // This section is added only when the user has joined at least one space. Its title
            // and description use the network's names for the "FlexSpace" silo.
            addSpacedDivider()

            Timber.d("Adding Space Notification Section...")
            addSection(
                resolveString(
                    R.string.group_notification_space_template,
                    Network.current().getSiloName("FlexSpace")
                ),
                resolveString(
                    R.string.group_notification_space_description_template,
                    Network.current().getSiloPluralName("FlexSpace"),
                    Network.current().getSiloName("FlexSpace")
                )
            )

            // Fetches the first page of five items; they show here, a switch a space, with See more
            // to the full list screen when the server has more.
            NetworkPresenter.getSpacesNotificationSettings(this, 1, 5, { navigateToNotificationsList(it) },
                                                           { })
        }

        // Sends the screen view once, at the end of setup.
        LegacyAnalytics.sendGAScreen("Settings Notifications")
    }

    private fun navigateToNotificationsList(value: ListData<NotificationSettingsData>) {
        // Uses the first item's title, so an empty result list is skipped.
        if (value.items.isEmpty()) return
        // The first item's label becomes the list screen's title. The fetched items and meta are
        // passed on with it.
        NavigationPresenter.showNotificationsListScreen(this, value.items[0].label, false, value.items, value.meta)
    }

    /**
     * The commit sets the local value first, so the frequency toggle and updateAlertBoxVisibility,
     * which read the user, see the new email state.
     */
    private fun onEmailButtonPressed(isEmailEnabled: Boolean) {
        commitEmailNotificationSetting(isEmailEnabled)
        emailFrequencyContainer?.model?.toggleGone(!isEmailEnabled)
        updateAlertBoxVisibility()
    }

    private fun commitEmailFrequencySetting(isEmailFrequencySetToDigest: Boolean) {
        // Same local-first pattern: the revert writes the opposite digest value if the commit
        // fails.
        User.current().commitChanges(MBApplication.getMainActivity(),
                                           { user -> user.setNotificationDeliverySetting("email_digest", isEmailFrequencySetToDigest) },
                                           { User.current().setNotificationDeliverySetting("email_digest", !isEmailFrequencySetToDigest) })
    }

    private fun commitPushNotificationSetting(isPushEnabled: Boolean) {
        User.current().commitChanges(MBApplication.getMainActivity(),
                                           { user -> user.setNotificationDeliverySetting("push", isPushEnabled) },
                                           {
                                               User.current().setNotificationDeliverySetting("push", !isPushEnabled)
                                               updateAlertBoxVisibility()
                                           })
        updateAlertBoxVisibility()
    }

    /**
     * toggleGone(true) hides a box. Example: email off, push on gives all-alerts-off (false ||
     * true) hidden and email-alerts-off (false || !true = false) shown. With both off, only
     * all-alerts-off shows. With email on, both are hidden.
     */
    internal fun updateAlertBoxVisibility() {
        allAlertsOffContainer?.model?.toggleGone(isEmailNotificationEnabled() ||
                                                    User.current().getNotificationDeliverySetting("push"))
        emailAlertsOffContainer?.model?.toggleGone(isEmailNotificationEnabled() ||
                                                      !User.current().getNotificationDeliverySetting("push"))
    }
}

/**
 * Applies the given changes to the user, then commits them; onError runs if the commit fails.
 */
private fun User.commitChanges(handler: SubscriptionHandler, changes: MNConsumer<User>, onError: MNAction) {
    // The changes are applied before the commit, so the local user already holds the new values
    // while the request is pending.
    changes.accept(this)
    // The error value is dropped and only onError runs. The second argument is always null here.
    commitChanges(handler, null, MNConsumer { onError.run() })
}
