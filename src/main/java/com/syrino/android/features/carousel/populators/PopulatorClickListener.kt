/*
 * A single click listener whose behaviour depends on source. Source 0 handles an RSVP tap on a
 * discovery event card. Any other value handles a tap on a face in the face explorer: it opens a
 * chat, unfollows or follows that member. The fields are loosely typed and are cast only inside
 * onClick, so the caller must pair target, resolver and extra to match source.
 */
package com.syrino.android.features.carousel.populators

import android.view.View
import app.actions8.SwitchConsumer
import app.actions8.TaggedAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import dispatch2.DispatchConsumer
import java.io.Serializable

class PopulatorClickListener(
    val target: Serializable,
    val resolver: ContextResolver,
    val extra: Any,
    val source: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (source) {
            0 -> {
                val populator = resolver as DiscoveryCardEventPopulator
                val post = extra as Post
                (target as Event).handleRsvpClick(
                    populator.mFragment,
                    RsvpResponse.NONE,
                    PopulatorAction(0, populator, post),
                    PopulatorConsumer(0)
                )
            }
            else -> {
                val it = target as MemberData
                val tag = resolver as FaceExplorerComponent
                val faceAdapter = extra as FaceExplorerComponent.HorizontalFaceListAdapter

                // Three outcomes: a followed member with private chat enabled opens a chat; a
                // followed member without it is unfollowed; a member who is not followed is
                // followed.
                if (User.current().hasFollowedMember(it)) {
                    if (User.current().isPrivateChatEnabled(it)) {
                        PairConversationDetailFragment.launchForMember(it)
                    } else {
                        // The loading dialog is shown only on the network paths; opening a chat
                        // shows none.
                        LoadingDialog.showDark()
                        NetworkPresenter.unFollowUser(
                            tag,
                            it.id,
                            TaggedAction(faceAdapter, 4),
                            SwitchConsumer(faceAdapter, 6)
                        )
                    }
                } else {
                    LoadingDialog.showDark()
                    NetworkPresenter.followUser(
                        tag,
                        it.id,
                        // As after an unfollow: the dialog closes and the faces redraw.
                        TaggedAction(faceAdapter, 4),
                        DispatchConsumer(faceAdapter, 2)
                    )
                }
            }
        }
    }
}
