/*
 * Runs one of six behaviours chosen by a fixed branch number, using two captured objects, owner
 * and extra, together with the accepted value. Branches 1 to 5 are explicit, and 0 or any higher
 * number runs the dialog-button case. Several branches first update the owner from the value and
 * only then call a callback held in extra, so that callback sees the updated state. Casts that do
 * not match the branch throw ClassCastException.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.SmallDialogFragment
import timber.log.Timber
import java.io.Serializable

// Consumer that runs one of several callbacks, selected by branch, with two captured values.
class BranchingConsumer(
  val branch: Int,
  val owner: Any?,
  val extra: Any?
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(value: Any?) {
    // Numbering starts at 1 here, so 0 and anything above 5 take the else case.
    when (branch) {
      1 -> {
        val poll = owner as DraftPoll
        val callback = extra as MNConsumer<Any>
        val result = value as PostData

        Timber.d("Poll creation was successful!")

        // The original post is refreshed only when it is not empty, but the callback gets the
        // result in both cases.
        if (poll.originalPost.isNotEmpty) {
          poll.originalPost.updateFromPostData(result)
        }

        callback.accept(result)
      }
      2 -> {
        val postCard = owner as PostCard
        val callback = extra as MNAction
        val feedPost = value as PostData
        // The post is assigned before onFeedDataUpdated so the refresh reads the new data. The
        // card is then removed from Feed, and the callback runs last.
        postCard.feedData.post = feedPost
        postCard.onFeedDataUpdated()
        Feed.removeCard(postCard)
        callback.run()
      }
      3 -> {
        val adapter = owner as FlexSpaceFragment.TabPagerAdapter
        val flexSpaceFragment = extra as FlexSpaceFragment
        val convo = value as Conversation

        val fragment = FlexSpaceConversationDetailFragment.create(convo)

        adapter.chatFragment = fragment
        // The position notified is the chat feature's index in the primary space's feature list,
        // so the pager item for chat is rebound to the new fragment.
        adapter.notifyItemChanged(flexSpaceFragment.primarySpaceContext.features.indexOf(flexSpaceFragment.primarySpaceContext.chatFeature))
      }
      4 -> {
        val model = owner as ExternalNetworkListPromptFragmentModel
        val disposer = extra as SubscriptionHandler

        val network = value as ExternalOnboardingFooterModel

        // The email text is read from the input model, with the disposer passed to get.
        val inputText = model.emailInputModel.inputText.get(disposer)
        // An invalid address only shows the error: nothing is stored and the flow does not
        // advance.
        if (!StringUtil.isValidEmailAddress(inputText)) {
          model.showInvalidEmailError()
        }
        else {
          // For a valid address the keyboard is hidden, the email is saved to shared credentials,
          // and only then does the strategy move forward, so the next step can read it.
          AppUtil.hideKeyboard()

          ExternalOnboarding.userCredentials.email = inputText

          model.strategy.goForward()
        }
      }
      5 -> {
        val fragment = owner as SettingsPurchasesListFragment
        val callback = extra as MNConsumer<Any>

        val data = value as ListData<*>
        // More pages are expected only when totalCountAfter is positive; for example, 0 sets
        // hasMoreItems to false.
        fragment.hasMoreItems = data.totalCountAfter > 0
        // Each item must be PurchasedBundleTinyData; one mismatched item throws before the
        // callback is called.
        callback.accept(data.items.map { SettingsPurchase(it as PurchasedBundleTinyData) })
      }
      else -> {
        val actionWithTitle = owner as ActionWithTitle
        val fragment = extra as SmallDialogFragment
        val button = value as LegacyButtonModel

        actionWithTitle.action.run()
        // The dialog closes after the action only when isAutoDismiss is set; otherwise it stays
        // open.
        if (actionWithTitle.isAutoDismiss) {
          fragment.containerHost.dismissHost()
        }
      }
    }
  }

}
