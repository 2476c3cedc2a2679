/*
 * Handles one callback value, with the branch fixed at construction. target and context hold
 * captured state whose types differ by branch. Every branch casts t and whichever captures it
 * reads, so a mismatched combination of branch and captures fails only when accept runs, not when
 * the object is built. Most branches update the captured state or a UI model and then run or feed
 * a captured continuation; others log or show an error.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber

/**
 * Consumer that runs one of several callback bodies, chosen by [branch],
 * using the two captured values [target] and [context].
 */
class TaggedActionConsumer(
    @JvmField val branch: Int,
    @JvmField val target: Any?,
    @JvmField val context: Any?
) : MNConsumer<Any?>, Serializable {

    /**
     * This constructor fixes branch 4 and stores onLoaded as target and cheerLoader as context,
     * which is the order branch 4 reads them in.
     */
    constructor(cheerLoader: PostCard.CheerLoader, onLoaded: MNConsumer<Any?>) : this(4, onLoaded, cheerLoader)

    /**
     * The suppression covers the generic casts, such as target to MNConsumer<Any?> and the cheer
     * list to ListData<CheerData>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?) {
        when (branch) {
            // Only the message of spaceError (the incoming t) is logged; onError receives the
            // captured error from context, not t.
            0 -> {
                val onError = target as MNConsumer<Any?>
                val error = context as CommandError
                val spaceError = t as CommandError
                Timber.w(MessageFormatter.concat("Payment Resolution Failed: Space Fetch Failed: ", spaceError.message))
                MNCallback.safeInvoke(onError, error)
            }

            1 -> {
                val videoSource = target as VideoSource
                val errorContinuation = context as MNAction
                val error = t as CommandError
                VideoSource.onSavedProgressFailed(videoSource, errorContinuation, error)
            }

            // Builds a new payload that keeps isNewMessage from the captured payload but takes its
            // data from t.
            2 -> {
                val onPostProcess = target as MNConsumer<Any?>
                val messagePayload = context as ChatMessagePayload
                val messageData = t as ChatMessageData
                onPostProcess.accept(ChatMessagePayload(messagePayload.isNewMessage, messageData))
            }

            3 -> {
                val buttonModel = context as LegacyButtonModel
                val error = t as CommandError
                // The button is returned to idle before the error dialog is shown.
                buttonModel.markIdle()
                DialogUtil.showError(error)
            }

            4 -> {
                val onLoaded = target as MNConsumer<Any?>
                val cheerLoader = context as PostCard.CheerLoader
                val cheerList = t as ListData<*>
                cheerLoader.onCheersLoaded(onLoaded, cheerList as ListData<com.syrino.android.data.json.CheerData>)
            }

            // The conversation is stored on the fragment before onSuccess runs, so the
            // continuation sees it already set.
            5 -> {
                val fragment = target as LiveBroadcastFragment
                val onSuccess = context as MNAction
                val conversation = t as Conversation
                fragment.conversation = conversation
                onSuccess.run()
            }

            6 -> {
                val status = target as InternalMembershipStatus
                val onSuccess = context as MNAction
                val createdMembershipStatus = t as InternalMembershipStatusData
                status.statusData = createdMembershipStatus
                // The status data is stored and its bundle's profile questions are passed to
                // requestAccess before onSuccess runs.
                InternalOnboarding.requestAccess.setQuestions(createdMembershipStatus.bundle.profileQuestions)
                onSuccess.run()
            }

            7 -> {
                // The tooltip is held in a Ref.ObjectRef, so its element is read at call time;
                // when the element is null, the whole update is skipped.
                val tooltip = context as Ref.ObjectRef<*>
                val split = t as HorizontalSplitContainerComponent
                (tooltip.element as TooltipComponent?)
                    ?.apply {
                        val rightComponent = split.rightComponent
                        // The tooltip is centred on the right component, or on the screen middle
                        // when there is none, then made relative to the split. For example, a
                        // centre of 540 with the split at x 40 gives a position of 500.
                        val targetXPosition = rightComponent?.xCenterOnScreen ?: Config.getScreenWidthMiddle()
                        (model as TooltipModel).setXPosition(targetXPosition - split.xOnScreen).show().markDirty()
                        renderAndPopulate()
                    }
            }

            8 -> {
                val onComplete = target as MNAction
                val fragment = context as ExternalSelectWalletFragment
                // onComplete runs before the wallet list is reset and the selected wallet is
                // cleared.
                onComplete.run()
                fragment.walletsComposite.model.apply {
                    walletsList.clear()
                    (walletsList as? Wallets)?.hasNext = true
                    ExternalOnboarding.userCredentials.clearSelectedWallet()
                    // The next button is disabled because the selected wallet was just cleared.
                    fragment.viewModel.footerModel?.apply {
                        isNextButtonEnabled = false
                        markDirty()
                    }
                    markDirty()
                    ToastUtil.showSuccess(R.string.connect_wallet_success)
                }
            }

            else -> {
                // Any branch above 8 or below 0 lands here. isLoading is cleared only after
                // onSuccess returns, so an exception thrown from onSuccess leaves it true.
                val onSuccess = target as MNConsumer<Any?>
                val fragment = context as LegacyBaseTabbedChildListFragment<*>
                val list = t as List<*>
                onSuccess.accept(list)
                fragment.isLoading = false
            }
        }
    }
}
