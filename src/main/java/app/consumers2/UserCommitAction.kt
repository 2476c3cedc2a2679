/*
 * Fills the user's pending changes with current profile data and sends them to the server in one
 * save. Each field for which hasStoredValue is false is copied from userData, so the request
 * carries a full profile while values already stored are left as they are. Notification delivery
 * channels are re-set to their current values, notification settings and personal link ids are
 * flattened into lists, and the save reports through TaskConsumer on success and LiveSpaceConsumer
 * on error. It logs itself as the step that continues after pre-commit operations.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.models.User
import com.syrino.android.features.welcomechecklist.models.json.body.UserOnboardingBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.LiveSpaceConsumer
import timber.log.Timber
import java.io.Serializable

class UserCommitAction(private val user: User, private val handler: SubscriptionHandler, private val onSuccess: MNAction, private val onError: MNConsumer<Any?>) : MNAction, Serializable {
    public override fun runThrows() {
        Timber.d("Pre-commit operations completed. Continuing user commit...")
        // Entries are added to the map taken from user.pendingChanges, which is read again for the
        // save call at the end.
        val changes = user.pendingChanges
        // The id is written every time, whatever is already stored.
        changes.put("id", this.user.userData.id)
        if (!this.user.hasStoredValue("first_name")) {
            changes.put("first_name", this.user.userData.firstName)
        }
        if (!this.user.hasStoredValue("last_name")) {
            changes.put("last_name", this.user.userData.lastName)
        }
        if (!this.user.hasStoredValue("email")) {
            changes.put("email", this.user.userData.email)
        }
        // The location flag, name, latitude and longitude are each checked separately, so only the
        // missing ones are filled.
        if (!this.user.hasStoredValue("has_guessed_location")) {
            changes.put("has_guessed_location", this.user.userData.hasGuessedLocation)
        }
        if (!this.user.hasStoredValue("location")) {
            changes.put("location", this.user.userData.location)
        }
        if (!this.user.hasStoredValue("latitude")) {
            changes.put("latitude", this.user.userData.latitude)
        }
        if (!this.user.hasStoredValue("longitude")) {
            changes.put("longitude", this.user.userData.longitude)
        }
        if (!this.user.hasStoredValue("canned_background_image_id")) {
            changes.put("canned_background_image_id", this.user.userData.cannedBackgroundImageId)
        }
        if (!this.user.hasStoredValue("short_bio")) {
            changes.put("short_bio", this.user.userData.miniBio)
        }
        if (!this.user.hasStoredValue("primary_segment_id")) {
            // Segment id and name are separate keys, each filled from the same segment object when
            // not already stored.
            changes.put("primary_segment_id", this.user.userData.segment.id)
        }
        if (!this.user.hasStoredValue("primary_segment_name")) {
            changes.put("primary_segment_name", this.user.userData.segment.title)
        }
        if (!this.user.hasStoredValue("time_zone")) {
            changes.put("time_zone", this.user.userData.timeZone)
        }
        if (!this.user.hasStoredValue("ambassador_new_level_reached")) {
            changes.put("ambassador_new_level_reached", this.user.userData.newAmbassadorLevelReached)
        }
        if (!this.user.hasStoredValue("privacy_for_hosts_accepted")) {
            changes.put("privacy_for_hosts_accepted", this.user.userData.privacyHostAccepted)
        }
        if (!this.user.hasStoredValue("privacy_for_members_accepted")) {
            changes.put("privacy_for_members_accepted", this.user.userData.privacyMemberAccepted)
        }
        if (!this.user.hasStoredValue("privacy_for_activity_emails_accepted")) {
            changes.put("privacy_for_activity_emails_accepted", this.user.userData.privacyActivityEmailsAccepted)
        }
        if (!this.user.hasStoredValue("privacy_for_commercial_emails_accepted")) {
            changes.put("privacy_for_commercial_emails_accepted", this.user.userData.privacyCommercialEmailsAccepted)
        }
        if (!this.user.hasStoredValue("onboarding_data")) {
            // Onboarding data is converted through UserOnboardingBody.create rather than sent as
            // the raw userData object.
            changes.put("onboarding_data", UserOnboardingBody.create(this.user.userData.onboardingData))
        }
        // Each channel is set to the value it already has, so that value goes through
        // setNotificationDeliverySetting; with no stored delivery value all three channels are
        // set.
        if (!this.user.hasStoredValue("notification_delivery")) {
            this.user.setNotificationDeliverySetting("email", this.user.getNotificationDeliverySetting("email"))
            this.user.setNotificationDeliverySetting("email_digest", this.user.getNotificationDeliverySetting("email_digest"))
            this.user.setNotificationDeliverySetting("push", this.user.getNotificationDeliverySetting("push"))
        } else {
            // When delivery values are stored, only channels not marked dirty are re-set, so a
            // channel that was already changed keeps its new value.
            if (!this.user.hasDirtyNotificationDeliverySetting("email")) {
                this.user.setNotificationDeliverySetting("email", this.user.getNotificationDeliverySetting("email"))
            }
            if (!this.user.hasDirtyNotificationDeliverySetting("email_digest")) {
                this.user.setNotificationDeliverySetting("email_digest", this.user.getNotificationDeliverySetting("email_digest"))
            }
            if (!this.user.hasDirtyNotificationDeliverySetting("push")) {
                this.user.setNotificationDeliverySetting("push", this.user.getNotificationDeliverySetting("push"))
            }
        }
        if (!this.user.hasStoredValue("notification_settings")) {
            val notificationSettingsList: ArrayList<Any> = ArrayList()
            val notificationSettings: Iterable<NotificationSettingsData> = this.user.userData.notificationSettings
            // Each setting becomes a map holding only id and value, e.g. a setting with id 7 and
            // value true becomes {id=7, value=true}.
            notificationSettingsList.addAll(notificationSettings.map { mapOf("id" to it.id, "value" to it.value) })
            changes.put("notification_settings", notificationSettingsList)
        }
        // Link ids are sent only once user data has loaded; personalLinks is then expected to be
        // non-null, and a null list throws.
        if (this.user.dataLoaded && !this.user.hasStoredValue("personal_embedded_link_ids")) {
            val personalIds: ArrayList<Any> = ArrayList()
            val personalLinks: List<EmbeddedLinkData>? = this.user.personalLinks
            for (link in personalLinks!!) {
                personalIds.add(link.id)
            }
            changes.put("personal_embedded_link_ids", personalIds)
        }
        // Success is routed through TaskConsumer kind 0, which also receives the user, and failure
        // through LiveSpaceConsumer kind 2, which wraps onError.
        NetworkPresenter.saveUser(this.handler, this.user.pendingChanges, TaskConsumer(0, this.user, this.onSuccess), LiveSpaceConsumer(2, this.onError))
    }
}
