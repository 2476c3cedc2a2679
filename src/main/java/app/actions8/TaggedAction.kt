/*
 * Wraps a target object and an integer kind in a serializable action. runThrows switches on the
 * kind, casts the target to the type that branch expects and runs that branch's work. Several
 * branches close the loading dialog before or after they update UI or model state. Any kind not
 * listed is handled by the final branch, which treats the target as a consumer.
 */
package app.actions8

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Runs one of several actions on [target]; [kind] selects which one.
 */
internal class TaggedAction(
    internal val target: Any,
    private val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        // If a target's type does not match its kind, the cast in that branch throws
        // ClassCastException out of runThrows.
        when (kind) {
            0 -> run {
                val command = target as NavigationCommand
                // The dialog is closed only when the command asked for loading to be shown, so
                // other commands leave any open dialog alone.
                if (command.showLoading) {
                    LoadingDialog.close()
                }
                command.onSuccess.run()
            }
            1 -> run {
                // The refresh is passed to AppUtil.runOnUiThread rather than called in place on
                // the current thread.
                AppUtil.runOnUiThread {
                    (target as BaseConversationDetailFragment).refreshAfterReconnect()
                }
            }
            2 -> run {
                val post = target as DraftQuickPost
                // The key comes from post.isQuestion, so the serialized draft is stored under the
                // key for its question flag.
                SharedPrefUtil.putString(
                    SharedPrefsConfig.getDraftPostKey(post.isQuestion),
                    JsonConverter.serializeDraftQuickPost(post)
                )
            }
            3 -> run { ((target as ProgressButtonComponent).model as ProgressButtonModel).markIdle() }
            4 -> run {
                val adapter = target as FaceExplorerComponent.HorizontalFaceListAdapter
                // The dialog closes before the adapter is told its data changed.
                LoadingDialog.close()
                adapter.notifyDataSetChanged()
            }
            5 -> run { (target as LargeNotificationPromptCard).goToTransitionState() }
            6 -> run {
                ((target as EventComposite).model as EventCompositeModel).cardModel.notifyChange()
                LoadingDialog.close()
            }
            7 -> run {
                (target as ExternalMembershipStatusFragmentModel).beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            8 -> run {
                val componentModel = (target as BaseComponent<*, *>).model
                componentModel.toggleGone(true)
                componentModel.stopAnimation(false)
                componentModel.markAnimationStopped()
            }
            else -> run {
                LoadingDialog.close()
                // The target must be an MNConsumer, and it receives MoreMenuResult.create(1)
                // through MNCallback.safeInvoke only after the dialog is closed.
                MNCallback.safeInvoke(target as MNConsumer<Any?>, MoreMenuResult.create(1))
            }
        }
    }
}
