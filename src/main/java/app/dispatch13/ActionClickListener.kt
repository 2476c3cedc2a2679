/*
 * Turns a view click into one of six actions on the bound target, with the integer kind choosing
 * the action and the cast type for target. Each action either calls a method on the target,
 * signals its model, or opens a screen through FragmentNavigator. The target must be the type its
 * kind expects, or the cast throws ClassCastException when the click arrives.
 */
package app.dispatch13

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.search.components.SearchResultPollComponent

/** Click listener bound to a target; [kind] selects the action. */
class ActionClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    /**
     * Each branch casts target and acts once; the clicked view itself is ignored.
     */
    override fun onClick(view: View?) {
        when (kind) {
            // Expands only a collapsed list, so a click on an already expanded list does nothing.
            0 -> (target as MemberListComponent).let { comp -> if (comp.model.isExpanded.not()) comp.expand() }
            // The intercept hook vetoes the reply only by returning true; a missing hook or a
            // false result lets the reply listener run, and a null reply listener is skipped.
            1 -> (target as CommentActionView).let { comp -> if (comp.interceptClickListener?.run() != true) comp.onReplyClickListener?.accept(comp) }
            // Opens the members list for the ambassador's user, titled with a string resolved
            // through the fragment.
            2 -> (target as AmbassadorFragment).let { comp -> FragmentNavigator.showFragment(GeneralMembersListFragment.forAssociation(comp.user.id, comp.resolveString(R.string.members_you_referred), 3)) }
            3 -> (target as MNAction).let { comp -> comp.run() }
            4 -> (target as InternalOnboardingFooterComponent).let { comp -> comp.model.signalActionButtonClicked() }
            else -> (target as SearchResultPollComponent).let { comp -> ContentController.selectCard(PostCard.create(comp.model.pollData)).withSpinner(true).go() }
        }
    }
}
