/*
 * Handles a click in one of three ways chosen by kind, casting target and payload to the types
 * that kind expects, so a mismatched pairing only fails, with a cast error, when the view is
 * clicked. Kind 0 toggles following a member: it flips the local follow state and re-renders
 * first, then sends the matching network request with callbacks bound to the component. Kind 1
 * opens a creator profile, and every other kind scrolls a recycler view back horizontally.
 */
package app.dispatch13

import android.view.View

import app.callbacks.dispatch.DispatchActionWithTarget
import app.dispatch.SwitchObjectConsumer
import app.dispatch11.MultiCaseAction
import app.dispatch11.SwitchedErrorConsumer

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.views.recycler.MNRecyclerView

class ComponentActionListener(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val component = target as MemberListComponent
                val member = payload as MemberData

                // The flag blocks repeat clicks while a follow change is in flight. Nothing in
                // this listener clears it, so later clicks are ignored until other code resets it.
                if (!component.hasPendingChange) {
                    component.hasPendingChange = true
                    if (User.current().hasFollowedMember(member)) {
                        User.current().toggleMemberFollow(member.id, false)
                        component.renderAndPopulate()
                        NetworkPresenter.unFollowUser(
                            FragmentNavigator.getCurrentFragment(),
                            member.id,
                            MultiCaseAction(component, 4),
                            SwitchedErrorConsumer(component, 4)
                        )
                    } else {
                        User.current().toggleMemberFollow(member.id, true)
                        component.renderAndPopulate()
                        NetworkPresenter.followUser(
                            FragmentNavigator.getCurrentFragment(),
                            member.id,
                            DispatchActionWithTarget(component, 5),
                            SwitchObjectConsumer(component, 4)
                        )
                    }
                }
            }
            1 -> {
                val cheerBar = target as LegacyCheerBarComponent
                val data = payload as PersonThinData

                LegacyCheerBarComponent.openCreatorProfile(data)
            }
            else -> {
                val recycler = target as MNRecyclerView
                val component = payload as AvatarBarComponent
                // Scrolls toward the start by the width of component.b.recycler minus two arrow
                // widths. For example, width 1000 and arrowWidth 48 give dx -904. The Number cast
                // accepts any numeric arrowWidth, and toInt drops any fraction.
                recycler.smoothScrollBy(-(component.b.recycler.width - (component.arrowWidth as Number).toInt() * 2), 0)
            }
        }
    }

}
