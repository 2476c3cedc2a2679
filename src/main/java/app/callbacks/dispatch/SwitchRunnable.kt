/*
 * Serializable MNAction whose kind selects one of twelve branches, casting target to the type that
 * branch expects. Unlike the sibling classes, the constructor takes target before kind and carries
 * no separate arg. Kind 0 is the unlock action that the debounced consumers hand to their
 * callbacks; the others drive UI components, navigation, downloads or a Boolean consumer.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.chat.fragments.FragmentUiAction
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.dispatch.SwitchConsumer
import dispatch2.DispatchConsumer
import dispatch2.MultiDispatchConsumer
import app.dispatch3.TaggedCallback
import java.io.Serializable

class SwitchRunnable(val target: Any?, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> (target as MNDebouncer).unlock()
            1 -> {
                val component = target as PromoCardComponent
                // The spinner is shown before showSpaceAbout is called; the three callbacks passed
                // to it are each built around this component with their own kind.
                component.binding.leftButton.showSpinner()
                component.model.flexSpace.showSpaceAbout(
                    FragmentUiAction(component, 1),
                    DispatchConsumer(component, 2),
                    TaggedCallback(component, 4),
                    false
                )
            }
            2 -> (target as ProgressButtonComponent).model.markIdle()
            3 -> {
                val component = target as LegacyCheerBarComponent
                component.cheerInProgress = false
                component.populateView()
            }
            // Nothing happens when onWebViewWindowLoaded is null.
            4 -> {
                (target as EventComposite).model.onWebViewWindowLoaded?.run()
            }
            // Three outcomes: a post that is not a course item opens directly, a course item whose
            // owning space is valid and not forced to refresh launches, and anything else
            // refreshes the space first.
            5 -> {
                val builder = target as PostNavigationBuilder
                if (builder.postCard.isNotCourseItem()) {
                    builder.navigateToPost()
                } else {
                    // Course items need their owning space loaded before navigating
                    if (OwnableSpace.get(builder.postCard.owningSpaceId).isValid && !builder.forceRefreshCourse) {
                        builder.launch()
                    } else {
                        // Refreshing hands the result to kind 10 of SwitchConsumer on success and
                        // kind 8 of MultiDispatchConsumer otherwise.
                        OwnableSpace.refresh(
                            FragmentNavigator.getCurrentFragment(),
                            builder.postCard.owningSpaceId,
                            SwitchConsumer(builder, 10),
                            MultiDispatchConsumer(builder, 8)
                        )
                    }
                }
            }
            6 -> {
                val model = (target as PollLinkAttachmentDefaultComponent).model
                // A click handler takes priority; otherwise the read event is sent before the link
                // URL is handled.
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.pollLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.pollLinkAttachment.url)
                }
            }
            7 -> (target as ExternalNetworkListSendingFragmentModel).success.value = true
            8 -> (target as ExternalNetworkJoinSignUpFragmentModel).strategy.clearNavigationHistory()
            // Hides the model, stops its animation with false and marks it stopped, in that order.
            9 -> {
                val componentModel = (target as BaseComponent<*, *>).model
                componentModel.toggleHidden(true)
                componentModel.stopAnimation(false)
                componentModel.markAnimationStopped()
            }
            // Kind 10 treats target as a String for AssetData.createForDownload; any kind above 10
            // or below 0 instead treats target as a Boolean consumer and passes true.
            10 -> AssetHandler.downloadFileInBackground(AssetData.createForDownload(target as String))
            else -> (target as MNConsumer<Boolean>).accept(true)
        }
    }
}
