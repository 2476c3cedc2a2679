/*
 * Runs one of fifteen behaviours chosen by the branch number fixed at construction, with owner as
 * the object acted on and the accepted value as its argument. Each branch casts both to the types
 * it expects. Branches 0 to 13 are listed explicitly and any other number falls to the
 * pull-to-refresh case. A mismatched owner or value throws ClassCastException out of acceptThrows,
 * so whoever builds an instance must pair each branch with matching types. Java serialization of
 * an instance also needs owner to be serializable, because it is a stored field.
 */
package app.actions5

import com.linkedin.android.spyglass.mentions.MentionSpan
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

// Consumer that runs one of several callbacks, selected by branch, with one captured value.
class ActionConsumer(
  val owner: Any?,
  val branch: Int
) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(value: Any?) {
    // The branch is read on every call, so one instance always runs the same case, and an unknown
    // number runs the else case instead of failing.
    when (branch) {
      0 -> {
        val conversation = owner as Conversation
        val payload = value as ChatMessagePayload
        // The payload is captured in the lambda given to AppUtil.runOnUiThread, so that helper
        // decides when and on which thread messageReceived runs.
        AppUtil.runOnUiThread { conversation.messageReceived(payload) }
      }
      1 -> {
        val composer = owner as ComposerComponent
        val span = value as MentionSpan
        // Suggestions are hidden whenever a mention span is accepted, whatever the span holds.
        composer.hideSuggestions()
      }
      2 -> {
        val recycler = owner as RecyclerComponent
        val selectedCount = value as Int
        AppUtil.hideKeyboard(recycler.rootView)
      }
      3 -> {
        val composerBar = owner as ComposerBarComponent
        val mentions = value as List<*>
        // Passes false for an empty list, so the same call both shows and hides the mention UI.
        composerBar.toggleMentions(mentions.isNotEmpty())
      }
      4 -> {
        val composite = owner as ArticleComposite
        val provider = value as ContainerModel

        // The card must be an ArticleCard; any other card type throws here before the status check
        // runs.
        val card = composite.postCard as ArticleCard
        // The match is exact, so only the status "processing" blocks the click and every other
        // value, including a differently cased one, opens the card.
        if (card.postStatus != "processing") {
          composite.onCardClicked()
        }
      }
      5 -> {
        val fragment = owner as InviteFragment
        val button = value as NavigationButtonModel
        // The analytics event is sent before the email app opens, with the space id as its last
        // argument.
        LegacyAnalytics.sendEvent(
          "clicked email from invite screen",
          "click",
          "button",
          "invite_email",
          fragment.spaceId
        )
        // The body and subject are MNString values resolved against the fragment with get; the
        // subject template is filled with the space's name.
        ExternalServiceHelper.openEmailApp(
          fragment.buildInviteText(true).get(fragment),
          MNString.fromStringRes(R.string.ambassador_email_subject_template, fragment.space.name).get(fragment)
        )
      }
      6 -> {
        val fragment = owner as LiveBroadcastFragment
        val error = value as CommandError

        val cancelHandler = fragment.readyToGoCancelHandler

        // Accepting a CommandError closes the loading dialog.
        LoadingDialog.close()
      }
      7 -> {
        val composite = owner as BillingAddressComposite
        val item = value as String

        // The chosen string goes straight into the model's state without checking.
        composite.model.setState(item)
      }
      8 -> {
        // BooleanRef boxes a captured local flag. This branch only sets it to true and never
        // resets it, so after running over several link editors it ends true if any one has an
        // error.
        val errorCaught = owner as Ref.BooleanRef
        val linkEdit = value as LinkEditComponent

        val model = linkEdit.model as LinkEditModel
        if (model.hasError) {
          errorCaught.element = true
        }
      }
      9 -> {
        val deferred = owner as CompletableDeferred<Any?>
        val data = value as ListData<*>
        
        // The items are copied with toList into a Success result. CompletableDeferred accepts only
        // its first completion, so later calls on the same deferred have no effect.
        deferred.complete(SimpleResult.Success<Any?, Any?>(data.items.toList()))
      }
      10 -> {
        val actionWithTitle = owner as ActionWithTitle
        val model = value as LegacyButtonModel
        // The action runs the same way whichever button model was clicked.
        actionWithTitle.action.run()
      }
      11 -> {
        val fragment = owner as SettingsPlanFragment
        val button = value as LegacyButtonModel
        // The cancel screen is built from the plan fragment's own bundle, so it gets the same
        // arguments.
        FragmentNavigator.showFragment(SettingsCancelFragment.create(fragment.bundle))
      }
      12 -> {
        val fragment = owner as ExternalSelectWalletFragment
        val wallet = value as Wallet
        
        // The wallet is stored in shared onboarding state before the footer changes, so the
        // enabled Next button always matches a saved selection.
        ExternalOnboarding.userCredentials.selectedWallet = wallet
        val model = fragment.viewModel as ExternalSelectWalletModel
        // If footerModel is null, the wallet is still saved but no button is enabled or marked
        // dirty.
        model.footerModel?.apply {
          isNextButtonEnabled = true

          this.markDirty()
        }
      }
      13 -> {
        val callback = owner as MNResponder<Boolean, IconGutterModel>
        val clicked = value as IconGutterModel

        // Global back navigation runs only when safeInvoke returns false; a true result leaves the
        // press to the callback.
        val backPressHandled = MNCallback.safeInvoke(callback, clicked, false)
        if (!backPressHandled) {
          Timber.d("Navigation Back (Back Arrow)...")

          FragmentNavigator.handleBackPressed()
        }
      }
      else -> {
        // Any branch number not listed above lands here and forces a list refresh.
        val fragment = owner as LegacyBaseTabbedChildListFragment<*>
        val recycler = value as RecyclerModel
        Timber.d("Refreshing List (Pull To Refresh)")

        fragment.refreshList(true)
      }
    }
  }

}
