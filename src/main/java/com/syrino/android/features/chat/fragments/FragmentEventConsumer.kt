/*
 * Routes one callback argument to one of many unrelated screens and components, picking the
 * handler by the integer kind fixed at construction. Each branch casts target, and where it is
 * used arg, to the type that kind expects, so a mismatched pair throws ClassCastException from
 * acceptThrows. Kinds 3, 5, 7 to 10, 13 and the fallback ignore arg entirely. Any kind outside 0
 * to 13, including negatives, reaches the settings-plan branch.
 */
package com.syrino.android.features.chat.fragments

import app.listeners.DispatchingConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.screens.FeedDispatchBiConsumer
import com.syrino.android.features.feed.screens.PinnedFeedFragment
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// Shared consumer for several screens; [kind] selects which handler runs against [target].
class FragmentEventConsumer(val target: Any, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (kind) {
          // Kind 0 forwards the chat payload unchanged to the conversation screen's message
          // handler.
          0 -> (target as BaseConversationDetailFragment).onMessage(arg as ChatMessagePayload)
          1 -> (target as ComposerBarComponent).run {
            // Hashtags stay shown only if the list is non-empty and they were already displayed,
            // so an empty list always passes false, and a non-empty list passes whatever
            // hashtagsDisplayed currently holds.
            val hashtags = (arg as List<*>)
            toggleHashtags(hashtags.isNotEmpty() && hashtagsDisplayed)
          }
          2 -> (target as BugReporterFragment).run {
            // Guards against submitting the same report twice
            if (!squadsRequested) {
              // The flag is set before any work, so a second call is ignored while generation
              // below runs.
              squadsRequested = true
              // The loading dialog opens before any work and this branch closes it only on a
              // thrown failure; on success its closing is left to the consumer handed to generate.
              LoadingDialog.showDark()
              // Saves all four selections, raw and friendly forms, before generation, so they
              // persist even if generate throws.
              SharedPrefUtil.putString("pref_jira_user", jiraUser)
              SharedPrefUtil.putString("pref_jira_user_friendly", jiraUserFriendly)
              SharedPrefUtil.putString("pref_jira_squad", jiraSquad)
              SharedPrefUtil.putString("pref_jira_squad_friendly", jiraSquadFriendly)
              try {
                // The title is the trimmed text of the title field, and results are delivered to a
                // DispatchingConsumer built from this fragment with kind 4.
                BugReport.generate(jiraUser, jiraSquad, binding.titleEditText.trimmedText, buildDescription(),
                    true, true, true, DispatchingConsumer(this, 4))
              } catch (e: Throwable) {
                // Undoes the loading state and clears the guard so the user can submit again; a
                // null exception message falls back to a fixed text.
                LoadingDialog.close()
                squadsRequested = false
                DialogUtil.showError(e.message ?: "No error message was provided")
                Timber.w(e)
              }
            }
          }
          3 -> (target as ArticleComposite).onCardClicked()
          4 -> (target as PollComposite<*, *, *>).run {
            // Kind 4 expects a CommandError; after closing the dialog the poll model is marked
            // idle so the poll stops showing as busy before the error is shown.
            val e = arg as CommandError
            LoadingDialog.close()
            pollComponent.model.markIdle()
            DialogUtil.showError(e)
          }
          5 -> (target as PinnedFeedFragment).run {
            // Opens web settings for the fragment's pin type in its space, titled by filling the
            // settings template with the space name.
            WebUiNavigator.inSpace(space)
                .custom(MNString.fromStringRes(R.string.settings_template, space.name), WebUrls.pinnedTypeSettings(space, pinType))
                .show()
          }
          6 -> (target as FlexSpacePusherEventListener).run {
            val space = arg as FlexSpace
            // The network layer receives the reduced tiny form, while the event bus gets the full
            // space on the listener's scope.
            network.updateFlexSpace(space.toFlexSpaceTiny())
            eventBus.send(SpaceUpdatedEvent(space), scope)
          }
          7 -> (target as InviteFragment).run {
            // The analytics event is sent before the SMS app opens; the message text comes from
            // inviteText resolved with this fragment.
            LegacyAnalytics.sendEvent("clicked sms from invite screen", "click", "button", "invite_sms", spaceId)
            ExternalServiceHelper.openSmsApp(inviteText.get(this))
          }
          // Kinds 8 and 10 step their flow back through the strategy; kind 9 moves forward.
          8 -> (target as ExternalPlanSelectionFragmentModel).run { strategy.goBack() }
          9 -> (target as ExternalAlertPendingApprovalFragmentModel).run { goForward() }
          10 -> (target as InternalPlanSelectionFragmentModel).run { strategy.goBack() }
          11 -> (target as BillingAddressComposite).run {
            // The country is set first so the completion check sees it.
            model.setCountry(arg as BillingCountryData)
            updateFormCompletion()
          }
          12 -> (target as BaseAboutPlanFragment<*>).run {
            // The clicked button model is passed together with the fragment's left plan.
            onBuyButtonClicked(arg as LegacyButtonModel, leftPlan)
          }
          13 -> (target as ImageAttachment).run {
            ViewImageDialog.createUsingUrl(imageUrl).show()
          }
          else -> (target as SettingsPlanFragment).run {
            // Uses the bundle's first plan, so an empty plan list throws NoSuchElementException;
            // the result goes to a FeedDispatchBiConsumer with kind 2.
            InternalOnboarding.launchCancelProgress(this, bundle, bundle.plans.first(), FeedDispatchBiConsumer(this, 2))
          }
        }
    }
}
