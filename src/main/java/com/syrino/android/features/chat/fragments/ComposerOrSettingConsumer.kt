/*
 * Serves as a two-argument callback for two unrelated jobs, chosen by kind: opening the GIF picker
 * from a conversation's composer, or saving a notification toggle. Only the second call argument
 * is used. The objects each branch works on come from primary and secondary, fixed at
 * construction.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.data.models.User
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment

import java.io.Serializable

class ComposerOrSettingConsumer(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(
        first: Any?,
        second: Any?
    )
    {
        when (kind)
        {
            0 ->
            {
                val fragment = primary as BaseConversationDetailFragment
                val composer = secondary as ComposerBarModel

                // The consumer is stored as the fragment's file callback before the picker is
                // shown. Each call replaces the one stored before.
                @Suppress("UNCHECKED_CAST")
                fragment.fileCallback = second as MNConsumer<Any?>

                // The picker is keyed by the conversation's draft repository key and tagged with
                // the composer's analytics context.
                FragmentNavigator.showFragmentForResult(
                    GifPickerPopup.create(fragment.conversation.draftRepositoryKey, composer.analyticsContext)
                )
            }
            else ->
            {
                val setting = primary as NotificationSetting

                // second must be a non-null Boolean, or the cast throws.
                User.current().setNotificationSettingFlag(setting.id, second as Boolean)

                // After the flag for the setting's id is updated, the change is committed with
                // false passed in.
                SettingsNotificationsFragment.commitEmailNotificationSetting(false)
            }
        }
    }

}
