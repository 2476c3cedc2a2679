/*
 * Handles two-argument callbacks from several screens, with kind choosing the branch and target
 * cast to the type that branch expects. Both arguments arrive as Any? and each branch casts them
 * itself, so a caller passing the wrong types gets a ClassCastException. Kinds 5 and up, and
 * negatives, reach the else branch, which treats target as a SettingsNotificationsFragment and
 * second as the email toggle's new Boolean state.
 */
package app.listeners2

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.views.CustomTextView
import timber.log.Timber
import java.io.Serializable

class SwitchedConsumer(
        private val target: Any,
        private val kind: Int
) : Serializable, MNBiConsumer<Any?, Any?> {
    override fun accept(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val customTextView: CustomTextView = first as CustomTextView
                val linkInfo: LinkInfo = second as LinkInfo
                // Only hashtag deeplinks send the analytics event; every link, hashtag or not, is
                // then handed to the model by its URL.
                if (linkInfo.isHashtagDeeplink) {
                    LegacyAnalytics.sendEvent(
                            "click hashtag", "click",
                            "hashtag", "chat")
                }
                (target as ChatTextComponent).getModel().signalLinkClicked(linkInfo.url)
            }
            1 -> {
                val flexSpace = first as Int?
                val liveSpace: LiveSpace = second as LiveSpace
                // Live space updates for other spaces are ignored; only one whose parent tag id
                // equals this fragment's spaceId reaches the header.
                if (liveSpace.parentTag.id == (target as FlexSpaceFragment).spaceId) {
                    // The header model gets the new live space and is marked dirty inside a block
                    // run on the UI thread.
                    AppUtil.runOnUiThread { (target as FlexSpaceFragment).spaceHeaderComponent.model.apply { onlineLiveSpace = liveSpace; markDirty() } }
                }
            }
            2 -> (target as ExternalAccountManagementFragmentModel).updateSaveButtonState()
            3 -> (target as ExternalQuestionAnswerComposite).getModel().signalOnFocus()
            // Only second is used, as the user's new introduction text; first is ignored.
            4 -> (target as User).setIntroductionText(second as String)
            else -> {
                Timber.d("Toggling Email Updates: " + second)
                // The container may be missing; when present it is hidden while email is off, e.g.
                // second = false gives toggleGone(true).
                if ((target as SettingsNotificationsFragment).emailFrequencyContainer != null) {
                    (target as SettingsNotificationsFragment).emailFrequencyContainer
                            ?.getModel()
                            ?.toggleGone(!(second as Boolean))
                }
                // The setting is stored on the current user before the alert box is refreshed and
                // the change is committed.
                User.current()
                        .setNotificationDeliverySetting("email", second as Boolean)
                (target as SettingsNotificationsFragment).updateAlertBoxVisibility()
                SettingsNotificationsFragment.commitEmailNotificationSetting(true)
            }
        }
    }

}
