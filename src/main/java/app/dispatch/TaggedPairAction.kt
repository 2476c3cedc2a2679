/*
 * Holds two untyped values and a kind. When the action runs, it casts both values to the types
 * that kind expects and performs a single step for that kind. Kinds 0 through 4 each have a
 * branch, and every other value shares the comment-sharing branch. The casts fix the roles of
 * first and second, so swapping them at construction fails with a ClassCastException only when the
 * action runs.
 */
package app.dispatch

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.AvatarBarModel
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several actions using two captured values, chosen by [kind].
 */
class TaggedPairAction(
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            0 -> {
                val handler = first as SubscriptionHandler
                val onComplete = second as MNConsumer<Any?>
                // The user-data consumer (case 0) and the error consumer (case 1) are both built
                // around the same SessionCallback, which wraps onComplete.
                if (AppSession.hasUserToken(AppSession.currentNetwork.id)) {
                    val userCallback = SessionCallback(onComplete, 0)
                    val userToken = AppSession.getUserToken(AppSession.currentNetwork.id)
                    Timber.d("Fetching User Data with User Token (Network: ${AppSession.currentNetwork.id})")
                    NetworkPresenter.getUserBubbleErrors(
                        handler,
                        AppSession.currentNetwork.id,
                        userToken,
                        UserDataConsumer(0, userCallback),
                        UserDataErrorConsumer(1, userCallback)
                    )
                } else {
                    Timber.d("No user token exists for the current network.")
                    // Without a token, the session state is changed before onComplete receives an
                    // invalid-session result, so the callback runs after the state change.
                    AppSession.changeState(11)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
                }
            }
            1 -> {
                val space = first as FlexSpaceImpl
                val onSuccess = second as MNAction
                // The flag is set before onSuccess runs, so code inside onSuccess already sees the
                // course content marked as fetched.
                space.hasFetchedCourseContent = true
                onSuccess.run()
            }
            2 -> {
                val fragment = first as ConversationMemberFragment
                val searchBar = second as SearchBarModel
                // The search bar's term is copied onto chatStartMembers, then the presence bar is
                // hidden. presenceBar.model must be an AvatarBarModel, or that cast throws.
                fragment.chatStartMembers.searchTerm = searchBar.searchTerm
                (fragment.presenceBar.model as AvatarBarModel).toggleGone(true)
            }
            3 -> {
                val model = first as ComposerComponentModel
                val onSuccess = second as MNAction
                // Full progress is reported to onUploadProgress before onSuccess runs, so progress
                // listeners see 100 first.
                model.onUploadProgress.accept(100)
                onSuccess.run()
            }
            4 -> {
                val listener = first as FlexSpacePusherEventListener
                val data = second as UserJoinedSpaceEventData
                // The join event is handled in a coroutine on the listener's own scope. runThrows
                // therefore returns without waiting for handleUserJoinedSpace, and exceptions
                // thrown inside it do not propagate out of runThrows.
                listener.scope.launch {
                    listener.handleUserJoinedSpace(data)
                }
            }
            else -> {
                val context = first as Context
                val comment = second as Comment
                Timber.d("Share Comment Selected...")
                AppUtil.launchShareCard(context, comment)
            }
        }
    }
}
