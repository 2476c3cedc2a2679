/*
 * Serializable callback that receives one result and, depending on its branch, applies it to the
 * two objects captured at construction. Each branch casts first, second and the incoming data to
 * the types it expects, then updates a course, model, builder or fragment, and several branches
 * finish by running a follow-up action. The branches cover course progress, upcoming events, video
 * streaming, opening a chat, error display for a button, post loading, billing countries and
 * opening settings from an about screen. Any branch value outside 0 to 6 takes the settings path.
 */
package app.dispatch3

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

public class RouterConsumer : MNConsumer<Any?>, Serializable {
    // Selects which of the bundled callbacks this instance performs.
    public val branch: Int
    /**
     * The expected types of first and second depend on branch; a mismatch makes the cast in
     * acceptThrows throw ClassCastException.
     */
    public val first: Any?
    public val second: Any?

    public constructor(branch: Int, first: Any?, second: Any?) {
        this.branch = branch
        this.first = first
        this.second = second
    }

    @Override
    @Throws(Throwable::class)
    public override fun acceptThrows(data: Any?) {
        // The branch decides both how first, second and data are cast and what is done with them;
        // every value not matched here falls to the last case.
        when (this.branch) {
            0 -> {
                val course = this.first as CourseImpl
                val onNext = this.second as MNAction
                val progress = data as CourseProgressData
                // Progress is stored before onNext runs, so the continuation sees the updated
                // course.
                course.updateCourseProgress(progress)
                onNext.run()
            }
            1 -> {
                // Type erasure means the cast checks only that data is a ListData, not the type of
                // its elements.
                @Suppress("UNCHECKED_CAST") (this.first as Person).handleUpcomingEventsLoaded(this.second as MNAction, data as ListData<com.syrino.android.data.json.EventInstanceData>)
            }
            2 -> {
                VideoSource.onStreamingResolved(this.first as VideoSource, this.second as MNAction, data as RestrictedAccessVideoData)
            }
            3 -> {
                val fragment = this.first as ConversationListFragment
                val conversation = this.second as ConversationListItemModel
                val clicked = data as ConversationListItemModel
                // Navigation is sent from a coroutine in the fragment's lifecycle scope, so it is
                // cancelled if that lifecycle ends first; the chat target comes from the item
                // captured in second.
                fragment.lifecycleScope.launch { fragment.getNavigationBus().send(NavigateToChat(conversation.conversation)) }
            }
            4 -> {
                val popup = this.first as EventMessageAllPopup
                val buttonModel = this.second as LegacyButtonModel
                // Branch 4 handles a failed command: the button captured in second is set idle,
                // and then the error is passed to DialogUtil for display.
                val error = data as CommandError
                buttonModel.markIdle()
                DialogUtil.showError(error)
            }
            5 -> {
                val builder = this.first as PostNavigationBuilder
                val onSuccess = this.second as MNAction
                val card = data as PostCard
                // The loaded card is stored on the builder before onSuccess runs, so the
                // continuation can read it from the builder.
                builder.postCard = card
                onSuccess.run()
            }
            6 -> {
                val fragment = this.first as PaymentConfirmFragment
                val onLoaded = this.second as MNAction
                val listData = data as ListData<BillingCountryData>
                fragment.countries = listData.items
                // Preselects the first country flagged isCurrent as the country of the empty
                // address. For example, items A, B(current), C(current) select B. If no item is
                // flagged, the address keeps the country it already had.
                listData.items.firstOrNull { it.isCurrent }?.let { fragment.emptyAddress.country = it }
                onLoaded.run()
            }
            else -> {
                // The fallback branch opens settings from an about screen, and the type of the
                // fragment's space picks which settings screen.
                val fragment = this.first as BaseAboutFragment<*>
                val ownableSpace = this.second as OwnableSpace
                val link = data as LinkModel
                // A Network space opens general settings and a FlexSpace opens management for the
                // captured space; any other space type does nothing.
                if (fragment.space is Network) {
                    Timber.v("Launching General Settings")
                    FragmentNavigator.showFragment(SettingsRootFragment())
                } else if (fragment.space is FlexSpace) {
                    Timber.v("Launching Space Settings for: %s", ownableSpace.name)
                    SpaceManagementFragment.create(ownableSpace as FlexSpace).show()
                }
            }
        }
    }
}
