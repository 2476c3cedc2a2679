/*
 * Implements a two-argument callback whose branch is fixed by caseIndex at construction, with
 * target as the object each branch acts on. Cases 0 to 2 cover a space refresh, a save-button
 * update and storing a profile button. Every other index is handled as the push-notification
 * switch. Arguments are cast unchecked per branch, so callers must pass the types the chosen
 * branch expects.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import android.content.Intent

import timber.log.Timber

/**
 * Two-argument callback whose behaviour is chosen by [caseIndex], acting on
 * the captured [target].
 */
@Suppress("UNCHECKED_CAST")
class BiConsumerRouter(
    @JvmField val target: Any?,
    @JvmField val caseIndex: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(firstArg: Any?, secondArg: Any?) {
        when (caseIndex) {
            0 -> {
        val handler = target as SubscriptionHandler
        val onSuccess = firstArg as MNAction
        val onError = secondArg as MNConsumer<Any?>
        val space: Space = Network.current()
        // The refresh always targets the current network's space, not one passed in, and the two
        // received callbacks are handed on unchanged.
        space.refresh(handler, onSuccess, onError)
            }
            1 -> run {
        val first: EditModel? = firstArg as EditModel?
        val second: String? = secondArg as String?
        (target as ExternalAccountManagementFragmentModel).updateSaveButtonState()
            }
            2 -> run {
        val first: LegacyButtonComponent? = firstArg as LegacyButtonComponent?
        val second: LegacyButtonComponent? = secondArg as LegacyButtonComponent?
        (target as ProfileFragment).followerCountButton = first
            }
            else -> run {
        val fragment = target as SettingsNotificationsFragment
        val cardModel = firstArg as SettingsSwitchCardModel
        val value: Boolean = secondArg as Boolean
        // Push cannot be turned on while notifications are disabled for the app
        if (value && !AppUtil.areNotificationsEnabled()) {
            // The switch is set back to off and redrawn, so the screen does not show push as
            // enabled while the system setting blocks it.
            cardModel.setToggled(false).markDirty()
            DialogUtil.showPushNotificationsDisabledDialog()
        } else {
            // Reached when push is turned off, or turned on while app notifications are allowed;
            // for example, a value of false always lands here, whatever the system setting is.
            Timber.d("Toggling Mobile Push Updates: " + value)
            User.current().setNotificationDeliverySetting("push", value)
            if (value) {
                // Turning push on also starts the registration service from the fragment's
                // context; requireContext throws if the fragment is not attached.
                val context = fragment.requireContext()
                context.startService(Intent(context, RegistrationIntentService::class.java))
            }
            fragment.updateAlertBoxVisibility()
            // The changed-settings flag is raised when push is turned on or off here, but not when
            // the toggle is rejected above.
            SettingsNotificationsFragment.markSettingsChanged(true)
        }
            }
        }
    }
}
