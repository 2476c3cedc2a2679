/*
 * Dispatches a delivered result to one of eight screen handlers, chosen by the kind fixed at
 * construction; target and argument are also supplied up front. Each branch casts target, argument
 * and data to the types its handler needs, so kind must be paired with matching objects, or
 * acceptThrows throws ClassCastException. Some branches start follow-up work with new callbacks,
 * such as attaching a video, saving a profile, updating a notification setting or launching a plan
 * screen.
 */
package app.network.consumers

import android.content.Intent
import app.actions.SwitchingAction
import app.dispatch11.BoundAction
import app.actions.MultiActionConsumer
import app.dispatch.MultiCaseConsumer
import spaces.notifications.SpaceNotificationErrorCallback
import spaces.notifications.SpaceNotificationSuccessCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.features.chat.fragments.AmbassadorBadgeHandler
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.feed.screens.ProfileSaveAction
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.adapters.SettingsNotificationsListItemAdapter
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.File
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import java.io.Serializable
import okhttp3.internal.toLongOrDefault

/**
 * Runs one of several screen handlers on [target] and [argument], picked by [kind].
 */
class FragmentActionConsumer(val kind: Int, val target: Any?, val argument: Any?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        when (kind) {
            // Passes the URL given at construction, together with the loaded link data, to the
            // two-argument consumer.
            0 -> { 
                val bco = target as MNBiConsumer<String, EmbeddedLinkData>
                val url = argument as String
                val linkData = data as EmbeddedLinkData
                bco.accept(url, linkData)
            }
            1 -> {
                (target as Person).handleMideTecLoaded(argument as MNAction, data as ListData<FlexSpaceMicroWithRoleData>)
            }
            2 -> {
                (target as LiveSpacePresence).handleFetchedMembers(argument as MNConsumer<Int>, data as MutableList<LiveAttendeeData>)
            }
            // Attaches the chosen video file to the composer's draft post only when the optional
            // holds a value; an empty optional ends the branch with no effect.
            3 -> {
                val component = target as ComposerComponent
                val videoComponent = argument as VideoAttachmentComponent
                val optional = data as MNOptional<LocalFileInfo>
                val value = optional.value
                if (value != null) {
                    // Success goes to a SwitchingAction built over both components and failure
                    // goes to MultiActionConsumer(2); the subscription context is read from the
                    // composer at this moment.
                    val successHandler = SwitchingAction(2, videoComponent, component)
                    val errorHandler = MultiActionConsumer(2)
                    val draftPost = component.model.draftPost
                    val subscriptionContext = component.getSubscriptionContext()
                    draftPost.attachAsset(subscriptionContext, successHandler, errorHandler, value)
                }
            }
            // Deletes the file first and hands the asset on afterwards; the boolean from delete is
            // not checked, so the callback runs even if the delete fails.
            4 -> {
                val file = target as File
                val callback = argument as MNConsumer<AssetData?>
                val asset = data as AssetData
                file.delete()
                MNCallback.safeInvoke(callback, asset)
            }
            5 -> {
                val fragment = target as ProfileEditFragment
                val callback = argument as MNAction?
                val resultData = data as Intent
                // The "save" extra defaults to false when it is absent, so a result Intent without
                // it takes the discard path.
                if (resultData.getBooleanExtra("save", false)) {
                    val onSaved = MNAction { MNCallback.safeInvoke(callback) }
                    LoadingDialog.showDark()
                    // The caller's callback is not invoked here; it is wrapped in onSaved and
                    // passed inside ProfileSaveAction along with the commit.
                    User.current().commitChanges(fragment, ProfileSaveAction(1, fragment, onSaved), MultiCaseConsumer(7))
                    // Returning skips clearChanges, so a save keeps the pending edits for the
                    // commit instead of discarding them.
                    return
                }
                User.current().clearChanges()
                MNCallback.safeInvoke(callback)
            }
            6 -> {
                val settings = target as NotificationSettingsData
                val holder = argument as SettingsNotificationsListItemAdapter.BodyAdapter.BodyViewHolder
                // A non-numeric id falls back to -1, for example "42" gives 42 but "abc" gives -1,
                // and that -1 is still sent.
                val spaceId = settings.id.toLongOrDefault(-1L)
                // Read once and passed to both the request and the success callback, so both use
                // the same state.
                val toggled = holder.component.model.toggled
                NetworkPresenter.updateSpaceNotificationSetting(
                    MBApplication.mainActivity,
                    spaceId,
                    toggled,
                    SpaceNotificationSuccessCallback(settings, toggled, spaceId),
                    SpaceNotificationErrorCallback(spaceId)
                )
            }
            else -> {
                // Reached for every kind other than 0 to 6, including negative values.
                val space = target as OwnableSpace
                val fragment = argument as BaseAboutFragment<*>
                val model = data as LegacyButtonModel
                // When the suggested plan has several bundles, the page scrolls to the bottom and
                // nothing is launched.
                if (space.isSuggestedPlanBundleTypeMultiple) {
                    fragment.scrollToBottom()
                    return
                }
                // The button is marked busy before the launcher starts, and both the success and
                // error handlers receive the same model.
                model.markBusy()
                PlanAboutLauncher.forBundle(space.suggestedPlan.bundleId)
                    .withSpinner(true)
                    .withSuccessHandler(BoundAction(model, 12))
                    .withErrorHandler(AmbassadorBadgeHandler(model, 11))
                    .go()
            }
        }
    }
}
