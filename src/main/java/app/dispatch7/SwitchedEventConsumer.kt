/*
 * A single serializable MNConsumer that stands in for many unrelated callbacks. The constructor
 * fixes a target object and an integer type, and acceptThrows casts target and the payload t to
 * the classes that type expects before acting on them. A target or payload that does not match its
 * type throws at the cast rather than being ignored. Some branches cast t without using it, while
 * types 10 and 13 never read it at all. Shared state is reached through MBApplication.mainActivity
 * and User.current() rather than through the target.
 */
package app.dispatch7

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.ErrorDispatchConsumer
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.fragments.ChatMultiAction
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventCompositeModel
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.navigation.bottom.containers.GreetingResultHandler
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import timber.log.Timber
import java.io.Serializable

class SwitchedEventConsumer(
   val target: Any,
   val type: Int,
): MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (type) {
            0 -> { // main container fragment
                val fragment = target as MainContainerFragment
                val placeholderFragment = t as PlaceholderFragment
                val activity = MBApplication.mainActivity
                val lifecycleScope = activity.lifecycleScope
                // Collects the policy flow in the main activity's lifecycleScope, so
                // GreetingResultHandler gets every emitted value until that scope is cancelled.
                // Each call of this branch starts another collector.
                User.current().hasAcceptedStrictPrivacyPolicy
                    .onEach(GreetingResultHandler(fragment, activity, placeholderFragment))
                    .launchIn(lifecycleScope)
            }
            9 -> { // live broadcast fragment
                val fragment = target as LiveBroadcastFragment
                val brandingUrl = t as String
                // Speakers get a leave-livestream confirmation, with ChatMultiAction(1, fragment,
                // brandingUrl) handed to the dialog. Everyone else opens the branding URL
                // directly.
                if (fragment.broadcast.isSpeaker()) {
                    DialogUtil.showLeaveLivestreamConfirm(ChatMultiAction(1, fragment, brandingUrl))
                } else {
                    UrlUtil.handleUrl(brandingUrl)
                }
            }
            2 -> { // composer bar
                val composerBar = target as ComposerBarComponent
                val member = t as MemberMention
                // The mention is inserted, then a space is appended after it, and only then is the
                // mention list hidden.
                val inputEdit = composerBar.b.inputEdit
                inputEdit.insertMention(member)
                inputEdit.appendSpace()
                composerBar.toggleMentions(false)
            }
            12 -> { // billing address composite
                val composite = target as BillingAddressComposite
                val zipCode = t as String
                // The payload string is stored as is, with no check made here.
                composite.model.setZipCode(zipCode)
            }
            1 -> { // conversation list fragment
                val fragment = target as ConversationListFragment
                val gutterModel = t as IconGutterModel
                // The gutter model is cast but not used, so the lookup runs on the search bar's
                // current term rather than on anything in the clicked gutter.
                ConversationListFragment.showConversationMember(fragment.searchBarComponent.model.searchTerm)
            }
            8 -> { // invite fragment
                val fragment = target as InviteFragment
                val buttonModel = t as NavigationButtonModel
                // Logs the click with the space id first. It then opens the invite web UI on the
                // invite tab, scrolled to the prompt header and titled with the space's siloName.
                LegacyAnalytics.sendEvent("clicked invite via at mention from invite screen", "click", "button", "invite_via_at_mention", fragment.spaceId)
                WebUiNavigator.inSpace(fragment.space).invite(
                    WebUrls.InviteTab.INVITE_TAB,
                    WebUrls.InviteScrollOption.INVITE_PROMPT_HEADER_TITLE,
                    MNString.fromStringRes(R.string.invite_members_to_template, fragment.space.siloName)
                ).show()
            }
            3 -> { // table of contents tocDriver
                val tocDriver = target as TableOfContentsDriver
                val error = t as CommandError
                // The pending flag is cleared and the loading dialog closed before the error
                // dialog is shown.
                tocDriver.hasPendingState = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            7 -> { // post fragment
                val fragment = target as PostFragment
                val requestId = t as String
                LoadingDialog.close()
                // Example: requestId "" calls notifyAllThenSubmit at once, while "abc" is only
                // saved in notifyAllRequestId and nothing is submitted here. The loading dialog
                // closes in both cases.
                if (requestId.isEmpty()) {
                    fragment.notifyAllThenSubmit()
                } else {
                    fragment.notifyAllRequestId = requestId
                }
            }
            13 -> { // link edit component
                val component = target as LinkEditComponent
                // The component's model must be a LinkEditModel. It is flagged with an error, then
                // marked idle and then dirty, in that order.
                val model = component.model as LinkEditModel
                model.hasError = true
                model.markIdle()
                model.markDirty()
            }
            4 -> { // article composite
                val composite = target as ArticleComposite
                val cardModel = t as MediaAttachmentModel
                // The clicked card model is not passed on, so onCardClicked works from the
                // composite alone.
                composite.onCardClicked()
            }
            5 -> { // event composite
                val composite = target as EventComposite
                val videoSourceData = t as JSVideoSourceData
                Timber.d("Video Link Clicked: %s", videoSourceData)
                // Combines the composite's card model with the clicked payload, so the model must
                // be an EventCompositeModel or this cast throws.
                val videoSource = VideoSource.createFromCard((composite.model as EventCompositeModel).cardModel, videoSourceData)
                VideoManager.launch(MBApplication.mainActivity, videoSource)
            }
            10 -> { // external onboarding
                val model = target as ExternalPlanSelectionFragmentModel
                // Any call begins the ACCOUNT_MANAGEMENT strategy, whatever the payload.
                model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            14 -> { // location query failure
                // The cast is unchecked: at runtime only the CompletableDeferred class is
                // verified, not its type argument.
                val signal = target as CompletableDeferred<Any>
                val error = t as CommandError
                Timber.d("Failed to query for locations: ${error.message}")
                // The error is delivered as a SimpleResult.Failure value rather than by completing
                // exceptionally. If the deferred is already complete, this call returns false and
                // changes nothing.
                signal.complete(SimpleResult.Failure<Any?, Any?>(error))
            }
            6 -> { // pinned feed fragment
                val fragment = target as PinnedFeedFragment
                val gutterModel = t as TextGutterModel
                // scroll to top of feed list
                fragment.feedComponent.scrollToTop()
            }
            11 -> {
                val fragment = target as ExternalLinkedInAuthFragmentModel
                val error = t as CommandError
                // The pending flag is cleared and goBack runs for every error. Only the dialog is
                // skipped, and only when the error has code 19.
                fragment.authorizationPending = false
                if (!error.isCode(19)) {
                    DialogUtil.showError(error)
                }
                fragment.goBack()
            }
            else -> { // settings chat fragment
                // As the else branch, any type not listed above, such as 15, lands here and must
                // carry a SettingsChatFragment target and a SettingsSwitchModel payload.
                val fragment = target as SettingsChatFragment
                val chatSetting = t as SettingsSwitchModel
                User.current().togglePrivateChat(chatSetting.toggled, true)
                // After the toggle is written, commitChanges gets SwitchAction(6) for success and
                // ErrorDispatchConsumer(6) for failure.
                User.current().commitChanges(MBApplication.mainActivity, SwitchAction(6), ErrorDispatchConsumer(6))
            }
        }
    }
}
