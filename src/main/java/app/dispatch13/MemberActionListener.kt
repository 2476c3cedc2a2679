/*
 * Opens a screen for the stored member on click. Kind 0 always launches a pair conversation.
 */
package app.dispatch13

import android.view.View

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.ProfileFragment

import timber.log.Timber

class MemberActionListener(
    val member: MemberData,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> PairConversationDetailFragment.launchForMember(member)
            else -> {
                // Other kinds open the member's profile only for a real, non-empty member. Invite
                // placeholders and empty entries make the click do nothing.
                if (!member.isInvitePlaceholder && member.isNotEmpty()) {
                    Timber.d("Launching Member Profile %s", member.id)
                    FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
                }
            }
        }
    }

}
