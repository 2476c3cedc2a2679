/*
 * Implements a consumer whose reaction to each accepted value is picked by caseId, with first and
 * second holding what that case needs, such as fragments, models or follow-up consumers. Each case
 * casts t, first and second to the types it expects, so a mismatch throws ClassCastException only
 * when accept runs. Several cases pass new dispatch objects to other components, so control
 * continues in those objects rather than here.
 */
package app.dispatch

import androidx.fragment.app.Fragment
import app.dispatch3.DataCallbackConsumer
import app.callbacks.dispatch.CallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.SwitchConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.extensions.hasCourse
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogHelper
import timber.log.Timber
import java.io.Serializable

// Serializable consumer whose behaviour is picked by caseId; first and second hold the captured values.
class CaseDispatchConsumer(val caseId: Int, val first: Any?, val second: Any?): MNConsumer<Any?>, Serializable
{
    // The argument order differs from the primary constructor: ref becomes caseId, mnConsumer
    // becomes first and originFragment becomes second.
    constructor(originFragment: Fragment, mnConsumer: MNConsumer<*>, ref: Int): this(ref, mnConsumer, originFragment)
    override fun acceptThrows(t: Any?)
    {
        when (caseId)
        {
            0 ->
            {
                // t must be a CommandError, or the cast throws before anything is forwarded.
                Timber.w("Error Resolution Failed: Network Fetch Failed: ${(t as CommandError).message}")
                MNCallback.safeInvoke(((first as MNConsumer<Any?>)), ((second as CommandError)))
            }
            1 ->
            {
                // The is-check sends a null t to the error branch as well, so first only receives
                // a non-null OwnableSpace.
                if(t is OwnableSpace)
                {
                    ((first as MNConsumer<Any?>)).accept(t)
                }
                else ((second as MNConsumer<Any?>)).accept(CommandError.genericError())
            }
            2 ->
            {
                Timber.w("Cheer Failed: ${((t as CommandError)).message}")
                (first as PostCard).updateCurrentUserCheer(false)
                // The cheer flag on the card is reset to false before the captured action is
                // invoked.
                MNCallback.safeInvoke(((second as MNAction)))
            }
            3 ->
            {
                // The card is refreshed by the adapter's space id with an empty string as the
                // second argument. Results go to a new DataCallbackConsumer that holds the adapter
                // and the fragment, and t must be the PlaceholderFragment passed last.
                Feed.refreshPostCard(
                    (((first as FlexSpaceFragment.TabPagerAdapter)).spacePageFeature.value.id.value),
                    (String.empty()),
                    DataCallbackConsumer
                    (
                        5,
                        (first as FlexSpaceFragment.TabPagerAdapter),
                        (second as FlexSpaceFragment)
                    ),
                    SwitchConsumer(1),
                    (t as PlaceholderFragment)
                )

            }
            4 ->
            {
                // Both result consumers capture the same fragment and button model. The button is
                // marked busy before joinAsSpeaker starts.
                val handler = BootFlowConsumer(6, (second as JoinAsSpeakerFragment), (first as LegacyButtonModel))
                (first as LegacyButtonModel).markBusy()
                ((second as JoinAsSpeakerFragment)).broadcast.joinAsSpeaker(
                    (second as JoinAsSpeakerFragment),
                    CallbackConsumer(6, (second as JoinAsSpeakerFragment), (first as LegacyButtonModel)),
                    handler
                )
            }
            5 ->
            {
                (first as PlanAboutLauncher.BundleNavigationBuilder).bundle = (t as BundleData)
                // The bundle is stored first, so the builder holds it on both paths. Only a space
                // with a course goes through refreshSpaceThen; otherwise the callback is invoked
                // at once.
                if(((t as BundleData).associatedSpace).hasCourse())
                {
                    (first as PlanAboutLauncher.BundleNavigationBuilder).refreshSpaceThen((second as Function0<Unit>))
                }
                else (second as Function0<Unit>).invoke()
            }
            6 ->
            {

                with((second as SettingsPurchasesListFragment))
                {
                    // For example, a totalCountAfter of 0 clears hasMoreItems and 12 sets it. Each
                    // SubscriptionData item is then wrapped as a SettingsPurchase before the list
                    // goes to the consumer.
                    this.hasMoreItems = ((t as ListData<SubscriptionData>).totalCountAfter > 0)
                    (first as MNConsumer<Any?>).accept((t as ListData<SubscriptionData>).items.map{ SettingsPurchase(it)})
                }
            }
            else ->
            {
                // Every caseId from 7 upward, and any negative one, reaches this branch. t must be
                // a Boolean; false shows the camera permission-denied dialog and returns without
                // opening the camera.
                if(((t as Boolean)).not())
                {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                    return
                }
                Timber.d("Launching camera to record a video")
                ExternalServiceHelper.openCameraToRecordVideo((second as SmallDialog), (first as MNConsumer<Any?>))
            }
        }
    }
}
