/*
 * Handles a result with one of seven bodies chosen by kind. Each body casts the captured target
 * and payload, plus the input, to its own expected types, so a kind paired with the wrong values
 * throws ClassCastException on accept. The bodies apply refreshed network data, restore a sticky
 * destination, navigate course content, append suggested members and show a search bar. The last
 * two are failure paths that take a CommandError.
 */
package app.actions

import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard.CompleteSuggestedMembersModel
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.MediaDeferredAction
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Consumer that handles a result with one of several bodies, chosen by [kind],
 * over the captured [target] and [payload].
 */
class FragmentResultConsumer(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : MNConsumer<Any?>, Serializable {

    /**
     * This signature takes payload first and target second, but both are stored in their usual
     * slots, and kind is always 5, the upload failure path.
     */
    constructor(payload: MediaDeferredAction, target: MNConsumer<Any?>) : this(5, target, payload)

    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> NetworkImpl.applyRefreshedNetworkData(
                target as NetworkImpl, payload as MNAction, input as NetworkData
            )
            1 -> {
                (target as MainContainerFragment).restoreStickyDestination(
                    input as PlaceholderFragment, false, (payload as PopToGlobalFeed).onSuccess
                )
            }
            2 -> {
                val fragment = target as CourseContentFragment
                val courseItem = payload as CourseContentTinyData
                fragment.space.courseFeature.handleCourseworkNavigation(courseItem.id, courseItem.promptType)
            }
            3 -> {
                val model = target as CompleteSuggestedMembersModel
                val onSuccess = payload as MNConsumer<Any?>
                val listData = input as ListData<*>
                // Each member becomes an Avatar appended after the existing items. hasNext is then
                // cleared. onSuccess receives the page's size, for example 3 for a page of three
                // members.
                model.items.addAll(listData.items.map { Avatar.createForPerson(it as MemberData) })
                model.hasNext = false
                onSuccess.accept(listData.size())
            }
            4 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                val titleModel = payload as TitleModel
                (fragment.searchBarComponent.model as SearchBarModel).toggleVisible(true)
                titleModel.toggleSecondaryRightInvisible()
            }
            5 -> {
                val action = payload as MNAction
                val consumer = target as MNConsumer<Any?>
                val error = input as CommandError
                Timber.w("File Upload Failure: %s", error.message)
                // The deferred action runs before the error reaches the consumer.
                action.run()
                MNCallback.safeInvoke(consumer, error)
            }
            else -> {
                val buttonModel = payload as LegacyButtonModel
                val error = input as CommandError
                // The button returns to idle before the error dialog is shown. Unlike kind 5, this
                // body reports to no consumer.
                buttonModel.markIdle()
                Timber.d("Could not refetch bundle: %s", error.message)
                DialogUtil.showError(error)
            }
        }
    }
}
