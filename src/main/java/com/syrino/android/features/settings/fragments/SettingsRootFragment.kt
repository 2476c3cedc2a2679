/*
 * Builds the root settings screen: a column of navigation buttons that each open another settings
 * screen, a header with the current network's avatar, name and subtitle, an optional invite button
 * and a sign-out button. Which buttons appear depends on the current user and network, checked
 * once during setup. The private chat button is the one exception: it is kept in a field and its
 * visibility is recomputed from two feature flags at setup and on every event from
 * TogglePrivateChatHandler. Sign-out keeps a loading dialog open until App.signOut calls back.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.views.StackedAvatarView
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

@SuppressLint("WrongConstant")
class SettingsRootFragment : BaseSettingsFragment<SettingsRootFragment>() {
    /**
     * Kept so refreshPrivateChatVisibility can change visibility later; it stays null until
     * onSetupComponents adds the button.
     */
    private var privateChatButton: NavigationButtonComponent? = null

    override fun onSetupComponents() {
        super.onSetupComponents()
        // The subscription is made before the button exists, and the safe calls in
        // refreshPrivateChatVisibility make an earlier event do nothing.
        TogglePrivateChatHandler().subscribeToEvent(this) {
            refreshPrivateChatVisibility()
        }
        setTitle(R.string.settings)

        // Shown only if the user has purchases, subscriptions or pending bundles at setup time;
        // the check is not repeated later.
        if (User.current().hasPurchasesOrSubscriptions() || User.current().hasPendingBundles())
            addButton(R.string.settings_plans_and_purchases) { onPlansAndPurchasesClick() }

        addButton(R.string.settings_account) { onAccountClick() }
        addButton(R.string.notifications) { onNotificationsClick() }
        privateChatButton = addButton(R.string.settings_chat) { onChatClick() }
        // Called right after the button is stored so its initial visibility matches the current
        // flags.
        refreshPrivateChatVisibility()

        addButton(R.string.edit_profile) { onEditProfileClick() }
        addButton(R.string.settings_feedback_and_info) { onFeedbackAndInfoClick() }
        // The call returns a nullable component, so the top margin applies only when the danger
        // box was actually added.
        addPastDueSubscriptionDangerBoxIfNecessary(this)?.withTopMarginRes(R.dimen.pixel_20dp)

        // Header block with a medium avatar from the network's light avatar URL, then its name and
        // subtitle, all centred.
        addBodyComponent(
            DividerComponent.spaceDivider20dp(),
            StackedAvatarComponent(
                StackedAvatarModel()
                    .addAvatar(Network.current().lightAvatarUrl, StackedAvatarView.BorderStyle.NONE)
                    .setSize(StackedAvatarView.Size.MEDIUM)).setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                .withBottomMarginRes(R.dimen.pixel_8dp),
            TextComponent.create(Network.current().name, TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
                .setHorizontalAlignment(HorizontalAlignmentStyle.CENTER),
            TextComponent.create(Network.current().subtitle, TextStyle.TEXT_STYLE_3_GREY_4_REGULAR)
                .setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
                .withDefaultHorizontalMargins(),
        )

        // canNetworkInvite is read again below to choose the sign-out button's top margin.
        if (User.current().canNetworkInvite()) {
            val component = LegacyButtonComponent.create(R.string.invite, 100)
                .withDefaultHorizontalMargins()
                .withTopMarginRes(R.dimen.pixel_20dp)

            component.model.setOnClickHandler { onNetworkInviteClick() }
            addBodyComponent(component)
        }

        // The top margin is 8dp when the invite button sits above and 40dp otherwise.
        val component = LegacyButtonComponent.create(R.string.sign_out, 200)
                .withDefaultHorizontalMargins()
                .withTopMarginRes(
                    if (User.current().canNetworkInvite()) R.dimen.pixel_8dp
                    else R.dimen.pixel_40dp
                )

        // Bound reference to the file-level extension, so the click handler runs onSignOutClick
        // with this component as receiver and receives the clicked model.
        component.model.setOnClickHandler(component::onSignOutClick)
        addBodyComponent(component)
        addBodyComponent(DividerComponent.spaceDivider40dp())
        // Reports the screen to analytics under the name "Settings" each time components are set
        // up.
        LegacyAnalytics.sendGAScreen("Settings")
    }

    /**
     * Each click handler logs through Timber, then creates a new instance of the target screen and
     * shows it.
     */
    private fun onPlansAndPurchasesClick() {
        Timber.d("Purchases Clicked")
        SettingsPurchasesFragment().show()
    }

    private fun onAccountClick() {
        Timber.d("Account Clicked")
        SettingsAccountFragment().show()
    }

    private fun onNotificationsClick() {
        Timber.d("Notifications Clicked")
        SettingsNotificationsFragment.create().show()
    }

    private fun onChatClick() {
        Timber.d("Chat Clicked")
        SettingsChatFragment().show()
    }

    private fun onEditProfileClick() {
        Timber.d("Edit Profile Clicked")
        ProfileEditFragment.create().show()
    }

    private fun onFeedbackAndInfoClick() {
        Timber.d("Feedback and Info Clicked")
        SettingsInfoFragment().show()
    }

    private fun onNetworkInviteClick() {
        Timber.d("Invite Clicked")
        InviteFragment().show()
    }

    private fun refreshPrivateChatVisibility() {
        // The button is shown only when both PRIVATE_CHAT and INDIVIDUAL_PRIVATE_CHAT_CONTROL are
        // enabled for the current network.
        val show = Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) && Network.current().isFeatureFlagEnabled(
            FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
        privateChatButton?.model?.toggleVisible(show)
    }
}

// The loading dialog stays up while the session ends; it closes once sign-out reports back.
private fun LegacyButtonComponent.onSignOutClick(model: LegacyButtonModel) {
    Timber.d("Sign Out Clicked")
    LoadingDialog.showDark()
    // The button component itself is passed to App.signOut, and closing the dialog is the only
    // work done in the callback.
    App.signOut(this, MNConsumer { LoadingDialog.close() })
}
