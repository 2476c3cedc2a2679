/*
 * Runs one of eleven UI follow-ups chosen by caseIndex, casting the single stored target to the
 * type that branch expects. Indices 0 through 9 each handle one target type, and any other index
 * falls to the last branch. The action is Serializable and holds no state beyond its two
 * constructor fields. A target of the wrong type for its index makes the cast throw
 * ClassCastException when the action runs.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import app.dispatch11.DispatchAction
import app.dispatch11.DispatchingAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import com.syrino.android.features.webui.WebUiNavigator
import ui.actions.ComponentAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable

class MultiTargetAction(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int
) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        // caseIndex is fixed at construction, so a given instance takes the same branch every time
        // it runs.
        when (caseIndex) {
            0 -> {
                val fragment = target as ConversationMemberFragment
                fragment.presenceBar.model.toggleGone(false)
            }
            1 -> {
                val composerModel = target as ComposerComponentModel
                composerModel.markDirty()
            }
            2 -> {
                val fragment = target as CourseContentFragment
                fragment.loadCourseContent()
                return
            }
            3 -> {
                val composite = target as CourseworkComposite
                // Requests a completion update with the shared subscription handler and true. It
                // also passes two further callbacks bound to the same composite, with their own
                // case indices 4 and 6.
                composite.model.updatePostCompletionStatus(
                        FragmentNavigator.subscriptionHandler,
                        true,
                        DispatchingAction(composite, 4),
                        ComponentAction(composite, 6)
                )
            }
            4 -> {
                val builder = target as PostNavigationBuilder
                builder.onSuccess()
            }
            5 -> {
                val composite = target as FeedComposite
                // The refresh signal carries a DispatchAction bound back to this same composite.
                composite.model.signalHardRefresh(DispatchAction(composite, 4))
            }
            6 -> {
                val fragment = target as LiveBroadcastFragment
                fragment.showReturnViewerConfirmationDialog()
            }
            7 -> {
                val membershipModel = target as ExternalMembershipStatusFragmentModel
                membershipModel.goForward()
            }
            8 -> {
                // The star projection lets a BaseComponentModel pass the cast whatever its type
                // argument.
                val model = target as BaseComponentModel<*>
                model.markIdle()
            }
            9 -> {
                // Unlike case 8, the model is reached through the view holder's component rather
                // than being the target itself.
                val holder = target as SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
                holder.component.model.markIdle()
            }
            else -> {
                // Any index outside 0 to 9, negatives included, lands here. The target must be an
                // EventCard, because it is cast to PostCard and then to EventCard before the edit
                // screen is built and shown.
                val card = target as PostCard
                WebUiNavigator.inNetwork().editEventInstance(card as EventCard).show()
            }
        }
    }

}
