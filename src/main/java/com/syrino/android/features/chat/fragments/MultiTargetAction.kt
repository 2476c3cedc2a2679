package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import app.dispatch11.DispatchAction
import app.dispatch11.DispatchingAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.webui.WebUiNavigator
import ui.actions.ComponentAction
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable

/**
 * Runs one of several unrelated callbacks chosen by caseIndex; target must be the type that case
 * casts to, or the cast throws ClassCastException when the action runs.
 */
class MultiTargetAction(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int
) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                val f = target as ConversationMemberFragment
                (f.presenceBar.model as AvatarBarModel).toggleGone(false)
            }
            1 -> {
                val m = target as ComposerComponentModel
                m.markDirty()
            }
            2 -> {
                val c = target as CourseContentFragment
                c.loadCourseContent()
                // This return only leaves the when early; no other case needs it since each branch
                // is the last step.
                return
            }
            3 -> {
                val c = target as CourseworkComposite
                (c.model as CourseworkCompositeModel).updatePostCompletionStatus(
                        FragmentNavigator.subscriptionHandler,
                        true,
                        DispatchingAction(c, 4),
                        ComponentAction(c, 6)
                )
            }
            4 -> {
                val n = target as PostNavigationBuilder
                n.onSuccess()
            }
            5 -> {
                val c = target as FeedComposite
                (c.model as FeedModel).signalHardRefresh(DispatchAction(c, 4))
            }
            6 -> {
                val l = target as LiveBroadcastFragment
                l.showReturnViewerConfirmationDialog()
            }
            7 -> {
                val m = target as ExternalMembershipStatusFragmentModel
                m.goForward()
            }
            8 -> {
                val model = target as BaseComponentModel<*>
                model.markIdle()
            }
            9 -> {
                val holder = target as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
                (holder.component.model as NavigationButtonModel).markIdle()
            }
            else -> {
                val card = target as PostCard
                WebUiNavigator.inNetwork().editEventInstance(card as EventCard).show()
            }
        }
    }

}
