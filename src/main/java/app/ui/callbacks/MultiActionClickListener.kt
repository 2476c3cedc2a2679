/*
 * Serves clicks for several unrelated views with one listener class. Each click casts target to
 * the class its code expects and runs that branch. Codes 0 to 3 cover tag navigation, follow or
 * private chat from the face explorer, running an action, and a link's left icon; any other code
 * toggles a gutter item. A target of the wrong class for its code throws ClassCastException.
 */
package app.ui.callbacks

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ErrorDisplayConsumer
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterModel
import com.syrino.android.utils.sendNavigationCommand
import app.actions3.DeferredAction

// type selects which click handler runs on target
class MultiActionClickListener(
    val target: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val tag: Tag = target as Tag
                // Opens the tag's space and clears the back stack.
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = tag.id,
                        clearBackStack = true
                    )
                )
            }
            1 -> {
                val component: FaceExplorerComponent = target as FaceExplorerComponent
                // With no selected avatar there is no member to act on, so the click is ignored.
                val avatarView: View = component.selectedAvatar ?: return
                val member: MemberData = avatarView.tag as MemberData
                // Private chat opens only when the member is both followed and has private chat
                // enabled; otherwise the click toggles follow.
                val isPrivateChatAvailable: Boolean = User.current().hasFollowedMember(member) && User.current().isPrivateChatEnabled(member)
                if (isPrivateChatAvailable) {
                    PairConversationDetailFragment.launchForMember(member)
                } else {
                    // isFollowing holds the target state, the inverse of the current one, for
                    // example false when the member is already followed.
                    val isFollowing: Boolean = !User.current().hasFollowedMember(member)
                    User.current().toggleMemberFollow(member.id, isFollowing) //local update
                    component.selectedAvatar?.let { component.updateFollowButton(member, it) }
                    // The server call follows the state just set locally. Both calls share the
                    // same DeferredAction and differ only in the ErrorDisplayConsumer code: 0 for
                    // follow and 1 for unfollow.
                    if (User.current().hasFollowedMember(member)) {
                        NetworkPresenter.followUser(
                            component,
                            member.id,
                            DeferredAction(1, component, member),
                            ErrorDisplayConsumer(0))
                    } else {
                        NetworkPresenter.unFollowUser(
                            component, member.id,
                            DeferredAction(1, component, member),
                            ErrorDisplayConsumer(1))
                    }
                }
            }
            2 -> {
                val e: MNAction = target as MNAction
                e.run()
            }
            3 -> {
                val component: LinkComponent = target as LinkComponent
                val leftClickAction: MNConsumer<LinkModel>? =
                    (component.model as LinkModel).leftIconClickListener
                // A null left-icon listener makes the click do nothing.
                if (leftClickAction != null) leftClickAction.accept(component.model!!)
            }
            else -> {
                // Every unlisted code lands here, so a target that is not a ToggleGutterItem fails
                // on this cast.
                val item: ToggleGutterItem = target as ToggleGutterItem
                val model: ToggleGutterModel =
                    item.model as ToggleGutterModel
                model.signalToggle()
            }
        }
    }
}
