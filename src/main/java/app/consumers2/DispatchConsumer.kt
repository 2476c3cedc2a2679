/*
 * Dispatches one incoming value to one of nine continuations picked by the selector in
 * acceptThrows, and each branch casts the two captured values and the argument to the types it
 * expects. The branches handle a token fetch, card and space clicks, course navigation, RSVP row
 * expansion, upload service errors, request-access answers and checklist suggestions. Any other
 * selector shares a referral link. Branches share no state beyond what the captured objects hold.
 */
package app.consumers2

import android.os.Message
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MobileAccessToken
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import timber.log.Timber
import java.io.Serializable

// Runs one of several callbacks, chosen by [selector], with the captured values.
class DispatchConsumer(
  val selector: Int,
  val first: Any?,
  val second: Any?
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(o: Any?) {
    when (selector) {
      0 -> {
        val onSuccess = first as MNConsumer<Any?>
        val onFailure = second as MNConsumer<Any?>
        val information = o as MobileAccessToken

        // A token is accepted only when isNotEmpty holds; an empty one from a successful call
        // becomes a bad-response error on onFailure, so onSuccess receives only a non-empty token
        // string.
        if (information.isNotEmpty) {
          Timber.d("Fetched MUAT")
          MNCallback.safeInvoke(onSuccess, information.tokenString)
        } else {
          Timber.e("Fetch was successful but server returned an empty token!")
          MNCallback.safeInvoke(onFailure, CommandError.badResponse())
        }
      }
      1 -> {
        val viewHolder = (first as DiscoveryCardAdapter.BundleViewHolder)
        val bundle = second as BundleThinData
        val model = o as BundleCardModel

        viewHolder.onCardClickListener(bundle)
      }
      2 -> {
        val fragment = first as GlobalCreationFragment
        val network = second as Tag
        val item = o as SpaceListItemModel

        val viewModel = fragment.viewModel
        // The view model is signalled first, then the header swaps the search bar for the
        // selected-space component and renders that component.
        viewModel.signalSpaceClicked(network)

        fragment.replaceHeaderComponent(fragment.searchBarComponent, fragment.selectedSpaceComponent)
        fragment.selectedSpaceComponent.renderAndPopulate()

      }
      3 -> {
        val fragment = (first as LockedContentFragment)
        val model = second as LegacyButtonModel
        val component = o as LegacyButtonComponent

        // Busy and idle wrap the show call within this one call, so the button is idle again as
        // soon as show returns.
        model.markBusy()
        TableOfContentsFragment.createForSpace(fragment.space).show()
        model.markIdle()
      }
      4 -> {
        val context = first as RsvpMembersList
        val data = second as MemberData
        val component = o as MemberListComponent
        // The previously expanded row is refreshed only when it differs from the tapped one.
        // Example: A is expanded and B is tapped, so A and B are refreshed; B is tapped again, so
        // only B is refreshed.
        if (context.expandedMember != data) {
          context.notifyItemChanged(context.expandedMember)
        }
        context.expandedMember = data
        context.notifyItemChanged(data)
      }
      5 -> {
        val context = (first as VideoUploadService)
        val userMsg = (second as Message)
        val err = o as CommandError

        context.onErrorHandler.accept(err)
        // The error is reported first. stopSelf with the start id from arg1 stops the service only
        // if that id is the latest start, so a newer request keeps it running.
        context.stopSelf(userMsg.arg1)
      }
      6 -> {
        val childModel = first as ExternalRequestAccess
        val onComplete = second as MNAction
        val requestAccessStatus = o as RequestAccessStatusData

        Timber.d("Mapping Questions and Answers...")

        // This builds an id-to-question map from the response; if a question id repeats, the last
        // entry wins.
        val questionMap = mutableMapOf<Long, RequestAccessQuestionData>()
        requestAccessStatus.questionsAndAnswers.forEach { qa ->
          questionMap[qa.question.id] = qa.question

          // Answers from the response fill only missing or blank local answers, so text already
          // entered is kept. Example: a local "yes" for id 7 stays "yes"; a blank local answer
          // takes the response text.
          if (childModel.answers[qa.question.id].isNullOrBlank()) {
            childModel.answers[qa.question.id] = qa.text
          }
        }

        // The questions map is replaced as a whole before onComplete runs.
        childModel.questions = questionMap

        onComplete.run()
      }
      7 -> {
        val component = first as SuggestionChecklistComponent
        val model = second as SuggestionChecklistModel
        val checklistItemModel = o as ChecklistItemModel<*>

        // The item is checked before the suggestion's deep link is handed to DeepLinkManager.
        component.checkItem()

        DeepLinkManager.handleLink(model.suggestion.link, true, false, false)

      }
      else -> {
        val model = first as LegacyButtonModel
        val fragment = second as BaseAboutFragment<*>
        val data = o as ReferralLinkData

        // The button goes idle when the referral link arrives, then ExternalServiceHelper.share
        // receives the link together with the fragment.
        model.markIdle()
        ExternalServiceHelper.share(fragment, data.referralLink)
      }
    }
  }
}
