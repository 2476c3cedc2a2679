/*
 * Maps an integer id to one fixed operation on an untyped target, so that a single serializable
 * MNAction can stand for many different callbacks. runThrows casts target to the type its branch
 * expects and then acts on it directly, touching UI components, view models, fragments or a deep
 * link. Ids with no branch of their own, such as 8, 10 or 12, fall through to invoking target
 * itself as an MNAction. Every branch uses an unchecked cast, so the id and the target must be
 * created together, and a mismatched pair throws from runThrows.
 */
package app.dispatch11

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.midetec.api.FlexSpaceCommentedPageVisibilityChangedEvent
import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog


import java.io.Serializable

import kotlinx.coroutines.launch

/** Runs one of several actions on [target], chosen by [dispatchId]. */
class DispatchingAction(val target: Any?, val dispatchId: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (dispatchId) {
            0 -> (target as DeepLinkContext).signalSuccess()
            1 -> (target as BaseConversationDetailFragment).adapter.notifyDataSetChanged()
            2 -> {
                val component = target as ComposerToolbarComponent
                val model = component.model as ComposerToolbarComponentModel
                // The optional removal callback runs before the analytics event and the picker,
                // and it is skipped when null.
                model.onRemoveAttachment?.run()
                LegacyAnalytics.sendEvent(
                    "open gif_picker", "click", "gif_picker",
                    model.analyticsContext.screenName
                )
                GifPickerPopup.create(model.draftRepositoryKey, model.analyticsContext).show()
            }
            3 -> (target as NavigationDrawerViewModel).setSideEffect(null)
            4 -> {
                val composite = target as CourseworkComposite
                val model = composite.actionBarComponent.model
                // The model is set idle, given the check image and disabled, and only then is
                // markDirty called. After that, a MultiAction built on the same composite with id
                // 6 is handed to runAfterDelay with 1000 ms.
                model.markIdle()
                model.buttonImage = R.drawable.check_breakout_circle_24
                model.markDisabled()
                model.markDirty()
                composite.runAfterDelay(1000L, MultiAction(composite, 6))
            }
            5 -> ((target as LegacyButtonComponent).model as LegacyButtonModel).markIdle()
            6 -> {
                val fragment = target as PostDetailFragment
                // send is called inside a coroutine on the fragment's lifecycleScope, so the send
                // is cancelled if that lifecycle ends first.
                fragment.lifecycleScope.launch { fragment.eventBus.send(FlexSpaceCommentedPageVisibilityChangedEvent(false)) }
            }
            7 -> {
                val fragment = target as PostFragment
                // The emptiness check guards pop, which would throw on an empty stack. For
                // example, with one saved text, that text is popped into the composer, the stack
                // becomes empty and the undo button is hidden.
                if (!fragment.historyStack.isEmpty()) {
                    val stack = fragment.historyStack
                    val text = stack.pop()
                    fragment.composerComponent.replaceSelectedText(text)
                    if (stack.empty()) {
                        fragment.composerToolbarComponent.toggleMakeItBetterUndoButton(false)
                    }
                }
            }
            9 -> {
                val model = (target as EventLinkAttachmentDefaultComponent).model as EventLinkAttachmentModel
                // A click handler on the model takes precedence. Only when there is none is the
                // read event sent and the link's URL opened.
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.eventLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.eventLinkAttachment.url)
                }
            }
            11 -> {
                val fragment = target as AddIntroFragment
                val interactionId = fragment.suggestionId
                // The rating is skipped when there is no suggestion id, and its success and error
                // results are ignored. The three steps below run in either case.
                if (interactionId != null) {
                    NetworkPresenter.rateAiInteraction(
                        MBApplication.mainActivity,
                        interactionId.toLong(),
                        AiSentiment.POSITIVE,
                        "Post",
                        User.current().introductionId,
                        onSuccess = RxUtil.getEmptyConsumer(),
                        onError = RxUtil.getEmptyConsumer()
                    )
                }
                fragment.saveInProgress = false
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            else -> MNCallback.safeInvoke(target as MNAction?)
        }
    }
}
