/*
 * Defines a serializable consumer that stores a target and an integer kind. When acceptThrows
 * receives a value, it casts the target, and where needed the value, to the types that kind
 * expects, then updates a component, model or fragment, or opens a screen. Kinds 2, 3, 4, 6, 15
 * and 17 ignore the accepted value and act on the target alone. The error kinds 5, 7 and 16 expect
 * a CommandError: they show it and also clear busy or loading state. Some branches build another
 * dispatcher (CallbackDispatcher, SwitchConsumer) to receive a follow-up result. A kind with no
 * branch, including 10, falls through to the tabbed-list handler at the end.
 */
package app.dispatch8

import app.dispatch6.CallbackDispatcher
import androidx.lifecycle.lifecycleScope
import app.dispatch.SwitchConsumer
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import app.compose.MiscUtils as MessageFormatter
import app.feed.polls.PollCallbackConsumer as OnboardingResultCallback
import timber.log.Timber
import java.io.Serializable

// Routes a consumed value to one of several handlers, chosen by kind.
class ConsumerDispatcher(val target: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(actual: Any?) {
        // Kinds 0 to 17 have branches except 10. Every other kind, 10 included, reaches the else
        // branch.
        when (kind) {
            0 -> {
                val component = target as ComposerComponent
                // The component's model is a hard cast, but the draft uses as?, so a null draft or
                // a draft of another type leaves the captions flag unset without an error.
                val enabled = actual as Boolean
                ((component.model as ComposerComponentModel).draftPost as? DraftQuickPost)?.isCaptionsEnabled = enabled
            }
            1 -> {
                val component = target as ComposerBarComponent
                val hashtag = actual as HashtagData
                // A "#" and the hashtag text are passed to MessageFormatter.concat, and the result
                // goes into the input field. Only then is the hashtag list hidden and the
                // selection reported to the component.
                SuggestionsUtil.addHashtag(MessageFormatter.concat("#", hashtag.text), component.b.inputEdit)
                component.toggleHashtags(false)
                component.onHashtagSelected(hashtag)
            }
            2 -> (target as BugReporterFragment).onInputChanged()
            3 -> {
                val member = target as MemberData
                // The member id is logged at debug level and then used to open that member's
                // profile screen.
                Timber.d("Launching Member Profile %s", member.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
            }
            // The poll card is selected, and go() runs the resulting action. The consumed value
            // plays no part.
            4 -> ContentController.selectCard(target as PollCard).go()
            5 -> {
                val component = target as CommentComponent
                // The comment model is marked idle before the error dialog is shown.
                val error = actual as CommandError
                (component.model as CommentModel).markIdle()
                DialogUtil.showError(error)
            }
            6 -> {
                val fragment = target as InviteFragment
                // The analytics event carries the fragment's spaceId, and it is sent before the
                // share sheet opens.
                LegacyAnalytics.sendEvent(
                    "clicked invite via from invite screen", "click", "button",
                    "invite_via", fragment.spaceId
                )
                // The share text comes from fragment.inviteText, with the fragment itself passed
                // to get.
                ExternalServiceHelper.share(fragment, fragment.inviteText.get(fragment))
            }
            7 -> {
                val fragment = target as LiveBroadcastFragment
                val error = actual as CommandError
                // The error dialog receives a CallbackDispatcher of kind 9 bound to this fragment,
                // and the loading dialog is closed only after that dialog is requested.
                DialogUtil.showError(error, CallbackDispatcher(fragment, 9))
                LoadingDialog.close()
            }
            // Only the items list is taken from the fetched ListData and handed to the adapter.
            8 -> (target as SpaceMembersListFragment.RecyclerViewAdapter).onFetchSuccess((actual as ListData<*>).items)
            9 -> {
                val fragment = target as ExternalSignUpFragment
                // True hides the terms container and false shows it again.
                if (actual as Boolean) {
                    (fragment.viewModel.termsContainerModel as ContainerModel).gone()
                } else {
                    (fragment.viewModel.termsContainerModel as ContainerModel).show()
                }
            }
            11 -> {
                val handler = target as SubscriptionHandler
                val model = actual as ButtonModel
                // The button is marked busy before sign-out starts, and the sign-out result goes
                // to a SwitchConsumer of kind 14 bound to the same button.
                model.markBusy()
                App.signOut(handler, SwitchConsumer(model, 14))
            }
            12 -> (target as InternalMembershipStatusFragmentModel).statusUpdater(
                actual as InternalMembershipProblem
            )
            13 -> {
                val fragment = target as BaseAboutPlanFragment<*>
                // The clicked button model is passed along with the fragment's rightPlan.
                fragment.onBuyButtonClicked(actual as LegacyButtonModel, fragment.rightPlan)
            }
            14 -> {
                val model = target as SearchFragmentModel
                val term = actual as String
                // The suggestion click is reported to analytics before the search term changes.
                LegacyAnalytics.sendEvent(
                    "hashtag_search_suggestion_click", "click",
                    "search_suggestions_dropdown", "search"
                )
                // The term is written first and then the search bar model is marked dirty, so the
                // dirty mark covers the new term.
                model.searchBarModel.searchTerm = term
                model.searchBarModel.markDirty()
            }
            15 -> {
                val fragment = target as SettingsPlanFragment
                // Onboarding runs in the fragment's view lifecycle scope and starts with the first
                // plan in the bundle. An empty plans collection makes first() throw
                // NoSuchElementException.
                InternalOnboarding.launchOnboarding(
                    fragment,
                    fragment.viewLifecycleOwner.lifecycleScope,
                    fragment.bundle,
                    fragment.bundle.plans.first(),
                    OnboardingResultCallback(fragment, 2)
                )
            }
            16 -> {
                val model = target as ButtonGutterModel
                // The error is shown first, and then the gutter model is marked idle.
                DialogUtil.showError(actual as CommandError)
                model.markIdle()
            }
            // The wallet model moves forward whatever value was accepted.
            17 -> (target as ExternalSelectWalletModel).goForward()
            else -> {
                @Suppress("UNCHECKED_CAST")
                val fragment = target as LegacyBaseTabbedChildListFragment<Any?>
                // The cast only checks that the value is a List. Its elements are not checked.
                val result = actual as List<Any?>
                // Loading is cleared and the refresh indicator stopped before onLoadSuccess
                // receives the result list.
                fragment.isLoading = false
                fragment.recyclerComponent.toggleRecyclerRefreshing(false)
                fragment.onLoadSuccess(result)
            }
        }
    }
}
