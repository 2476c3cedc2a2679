/*
 * Acts as a single callback that picks one of many bodies by caseIndex, casting the stored target
 * and the incoming value o to the types that body expects. Each body connects an asynchronous
 * result, such as an error, a typed event, edited text or loaded data, to the screen or component
 * that owns it. Several bodies build further dispatch objects tagged with their own indexes, so
 * one result can trigger the next request and route its outcome to another handler. A caseIndex
 * that does not match the target and argument types makes a cast throw ClassCastException.
 */
package app.dispatch

import android.text.Editable
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import app.consumers2.ErrorDialogAction
import app.dispatch11.ConsumerDispatch
import app.handlers2.ErrorLogConsumer
import app.listeners.CallbackDispatcher
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import app.network.consumers.ViewCallbackConsumer
import app.payments.callbacks.DeferredAction
import com.syrino.android.contexts.ActionRunnerConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Holds only the target and the case index, while the value each body works on arrives as the
 * accept argument, so the same instance can serve repeated callbacks of one kind.
 */
class SwitchConsumer(
    val target: Any,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {

    // Dispatches to one of several callback bodies, chosen by caseIndex
    override fun acceptThrows(o: Any?) {
        // Any index without its own branch, such as 19 or a negative number, falls to else and
        // needs a BaseComponent target.
        when (caseIndex) {
            0 -> {
                val consumer = target as MNConsumer<Any?>
                val e = o as CommandError
                // The error message is appended to a fixed prefix for the log, and then the stored
                // consumer gets a general failure result built from the same error.
                Timber.e(MessageFormatter.concat("Failed to synchronize the user: ", e.message))
                MNCallback.safeInvoke(consumer, AppSessionResult.generalFailure(e))
            }

            1 -> {
                val fragment = target as CameraFragment
                val component = o as CameraComponent
                val model = component.model
                // The !! requires the model to already hold a bitmap, because a null bitmap throws
                // NullPointerException here.
                fragment.showCapturedBitmap(model.bitmap!!)
            }

            2 -> {
                val fragment = target as BaseConversationDetailFragment
                val e = o as TypingEventData
                val component = fragment.indicator
                val model = component.model
                model.processTypingEvent(e)
                // After this event is processed, the indicator hides itself when nobody is typing.
                // A call with the same model and event is then scheduled with a delay of 30000
                // through a dispatcher tagged 0.
                val isGone = !model.anyUsersTyping
                model.toggleGone(isGone)
                model.markDirty()
                AppUtil.runAfterDelay(30000L, com.syrino.android.features.chat.fragments.CallbackDispatcher(0, model, e))
            }

            3 -> {
                val fragment = target as ConversationMemberFragment
                val e = o as CommandError
                // Refreshing is switched off only when it is on, and the error dialog is shown
                // whatever the refresh state was.
                if (fragment.memberList.isRecyclerRefreshing()) {
                    fragment.memberList.toggleRecyclerRefreshing(false)
                }
                DialogUtil.showError(e, ErrorDialogAction(1))
            }

            4 -> {
                val component = target as PollChoiceComponent
                val editable = o as Editable
                val model = component.model
                // On every change the choice text is replaced with the editable's full current
                // contents, and then the model signals the change.
                model.choice.text = editable.toString()
                model.signalTextChanged()
            }

            5 -> {
                val component = target as PromoCardComponent
                val user = o as UserData
                // The user data is not read. The component's flex space id drives the navigation,
                // the right action is refreshed on success, and failures go to an error consumer
                // tagged 5.
                sendNavigationCommand(
                    NavigateToSpace(
                        component.model.flexSpace.id,
                        onSuccess = { component.updateRightAction() },
                        onError = ErrorLogConsumer(5)
                    )
                )
            }

            6 -> {
                val popup = target as EventMessageAllPopup
                val e = o as CommandError
                // Only the refresh flag is cleared, and this branch shows no error.
                popup.spaceRefreshing = false
            }

            7 -> {
                val card = target as LargeNotificationPromptCard
                val action = o as MNAction
                // FCM setup receives the incoming action wrapped in a deferred action tagged 0,
                // and a view callback bound to the card with tag 4.
                MBApplication.mainActivity.initializeFCM(DeferredAction(0, action), ViewCallbackConsumer(card, 4))
            }

            8 -> {
                val composite = target as ArticleComposite
                val data = o as JSVideoSourceData
                Timber.d("Video Link Clicked: %s", data)
                val postCard = composite.postCard
                // Only a course item card whose completion criteria include video uses the
                // composite's own space. Any other card, for example a plain post card, plays
                // under Network.current().
                val isCourseItem = postCard is CourseItemCard && postCard.hasCompletionCriteria("video")
                val space = if (isCourseItem) composite.space else Network.current()
                val model = composite.model
                val cardModel = model.cardModel
                val videoSource = VideoSource.createFromCard(space, cardModel, data)
                // The result of the video launch returns through a view callback bound to the
                // composite with tag 5.
                VideoManager.launchForResult(MBApplication.mainActivity, videoSource, ViewCallbackConsumer(composite, 5))
            }

            9 -> {
                val source = target as VideoSource
                val model = o as ImageModel
                // The image model is ignored, and a tap just launches the stored source.
                VideoManager.launch(MBApplication.mainActivity, source)
            }

            10 -> {
                val builder = target as PostNavigationBuilder
                val space = o as OwnableSpace
                // The space argument is ignored, and the stored builder launches as already
                // configured.
                builder.launch()
            }

            11 -> {
                val fragment = target as InviteFragment
                val data = o as ReferralLinkData
                // The link is stored on the fragment first because the copy text is read back from
                // that field, and the invite text is rebuilt afterwards with false.
                fragment.referralLink = data.referralLink
                val referralLinkComponent = fragment.referralLinkComponent
                val model = referralLinkComponent.model
                model.textToCopy = fragment.referralLink
                model.markDirty()
                fragment.inviteText = fragment.buildInviteText(false)
            }

            13 -> {
                val adapter = target as SpaceMembersListFragment.RecyclerViewAdapter
                val value = o as Boolean
                val fragment = adapter.fragment
                val spaceId = fragment.spaceId
                val page = adapter.page
                val secondarySpaceId = adapter.secondarySpaceId
                // The boolean is not read. The adapter's current page is requested with 10 passed
                // alongside it, members come back to the adapter through a dispatcher tagged 12,
                // and errors through one tagged 10.
                val members = CallbackDispatcher(adapter, 12)
                val error = ConsumerDispatch(adapter, 10)
                NetworkPresenter.getSpaceMembersNearYou(fragment, spaceId, page, 10, secondarySpaceId, members, error)
            }

            14 -> {
                val model = target as ButtonModel
                val value = o as Boolean
                // Any boolean result just returns the button to idle.
                model.markIdle()
            }

            15 -> {
                val fragment = target as QuizFragment
                val model = o as ButtonModel
                val viewPager = fragment.viewPagerComponent.viewPagerLayout
                // Without a view pager the page index stays unchanged, but the navigation buttons
                // are still refreshed. With one, currentPage drops by one before the pager moves
                // with animation, for example from 2 to 1.
                if (viewPager != null) {
                    fragment.currentPage -= 1
                    viewPager.setCurrentItem(fragment.currentPage, true)
                }
                fragment.updateNavigationButtons()
            }

            16 -> {
                val fragment = target as SettingsDeleteAccountFragment
                val model = o as CheckBoxModel
                // The checkbox model is ignored, and the delete button state is recomputed from
                // the fragment.
                fragment.updateDeleteButtonState()
            }

            17 -> {
                val model = target as ButtonGutterModel
                val e = o as CommandError
                // The gutter returns to idle before the error dialog appears.
                model.markIdle()
                DialogUtil.showError(e)
            }

            18 -> {
                val fragment = target as ExternalWalletConfirmationFragment
                val action = o as MNAction
                // The funnel analytics event is sent before wallet access begins.
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel",
                    "submit",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form"
                )
                val model = fragment.viewModel
                // beginAccess receives the action both directly and wrapped in an action runner
                // tagged 2.
                model.beginAccess(fragment, action, ActionRunnerConsumer(2, action))
            }

            else -> {
                val component = target as BaseComponent<*, *>
                // Rendering is skipped while the component has no root view.
                if (component.hasRootView()) {
                    component.renderAndPopulate()
                }
            }
        }
    }
}
