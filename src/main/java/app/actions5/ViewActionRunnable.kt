/*
 * Runs one of twelve UI follow-up steps on a single target, chosen by selector, and casts target
 * to the type each case expects. Most cases make one call on the target. Case 8 opens a filtered
 * member list, and cases 9 and 10 drive a Boolean callback. Any selector outside 0 to 10 shows a
 * toast for a hidden post.
 */
package app.actions5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.AnimationHelper
import timber.log.Timber
import java.io.Serializable

/**
 * Action run on [target], whose behaviour is picked by [selector].
 */
class ViewActionRunnable(@JvmField val target: Any, @JvmField val selector: Int) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        // The selector and the target's type must match, or the cast throws ClassCastException.
        when (selector) {
            0 -> (target as Conversation).messageReconnected()
            1 -> {
                val component = target as ComposerBarComponent
                // Uploading is cleared before refreshCommitState, so the refresh runs with the
                // flag already off.
                component.setUploading(false)
                component.refreshCommitState()
            }
            2 -> {
                val component = target as CommentComponent
                // Only a parent comment has its left bar faded and its highlight turned off; a
                // reply is left unchanged.
                if (component.model.comment.isParent) {
                    AnimationHelper.fadeOut(component.binding.leftBar)
                    component.model.toggleHighlight(false)
                }
            }
            3 -> (target as NavigationDrawerViewModel).setSideEffect(null)
            4 -> (target as SmallCompletePromptView).buttonPopulator.setCompletedCheckedCircle()
            5 -> (target as CourseworkComposite).populateCourseError()
            6 -> (target as NotificationFragment).updateView()
            7 -> (target as InternalMembershipStatusFragmentModel).refreshStatus()
            8 -> {
                val fragment = target as ExternalPlanAboutFragment
                // Opens the members list for the fragment's space, titled with the hosts string
                // and filtered by the hosts_moderators query option.
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forBundleMembersFiltered(
                        fragment.resolveString(R.string.hosts),
                        fragment.space.id,
                        MemberQueryOptions.create("hosts_moderators")
                    )
                )
            }
            9 -> {
                // the callback decides whether navigation to the upgrade screen goes ahead
                if (MNCallback.safeInvoke(target as MNResult<Boolean>, true) as Boolean) {
                    WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
                }
            }
            10 -> {
                Timber.d("Reject Action Selected")
                // The consumer receives false to report the reject choice.
                MNCallback.safeInvoke(target as MNConsumer<Boolean>, false)
            }
            else -> {
                // Negative selectors and those above 10 land here; the toast fills its template
                // with the card's friendly post type.
                val card = target as PostCard
                ToastUtil.showNeutral(
                    MNString.fromStringRes(R.string.you_have_hidden_post_template, card.postTypeFriendly)
                )
            }
        }
    }
}
