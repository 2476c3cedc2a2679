/*
 * Turns a view click into one of five actions on the bound target, with the integer kind choosing
 * the action. Kinds 0 and 1 forward to listeners set on a component, kind 3 signals the onboarding
 * model, and the last branch opens a member's profile. Kind 2 undoes a face selection in the face
 * explorer and animates its avatars back into place.
 */
package app.dispatch13

import android.view.View
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.ui.utils.ViewHelper
import timber.log.Timber

/** Click listener bound to a target; [kind] selects the action. */
class RoutedClickListener(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Forwards the more click to the component's own listener, if one is set.
            0 -> (target as LegacyPresenceBarComponent.PresenceBarAdapter).let { comp -> val component = comp.component; component.moreClickListener?.accept(component) }
            // Same veto rule as the reply text: only a true result from the intercept hook blocks
            // the reply icon listener.
            1 -> (target as CommentActionView).let { comp -> if (comp.interceptClickListener?.run() != true) comp.onReplyIconClickListener?.accept(comp) }
            // Acts only while an avatar is selected. It hides the detail and invite views, shows
            // the title, schedules showAllAvatars after a delay of 100, and clears the selection.
            // It then rebuilds the animators, one per displayed avatar, moving each to its stored
            // center; with displayedCount 3, indices 0 to 2 are read, so avatarViews and
            // avatarCenters need at least that many entries.
            2 -> (target as FaceExplorerComponent).let { comp -> if (comp.selectedAvatar != null) { ViewHelper.removeViews(comp.binding.detailLayout, comp.binding.inviteLayout); ViewHelper.showViews(comp.binding.faceTitleTextview); comp.runAfterDelay(100, { comp.showAllAvatars() }); comp.selectedAvatar = null; comp.animators.clear(); for (number in 0 until comp.displayedCount) { val avatarView = comp.avatarViews[number]; val center = comp.avatarCenters[number]; comp.animateToPosition(avatarView, center.x, center.y) }; comp.playAnimators() } }
            // Signals a back click to the footer's model rather than navigating here.
            3 -> (target as InternalOnboardingFooterComponent).let { comp -> comp.model.signalBackButtonClicked() }
            else -> (target as SearchResultMemberComponent).let { comp -> Timber.d("Launching Member Profile ${comp.model.memberData.id}", *arrayOfNulls<Any>(0)); FragmentNavigator.showFragment(ProfileFragment.createForUser(comp.model.memberData.id)) }
        }
    }
}
