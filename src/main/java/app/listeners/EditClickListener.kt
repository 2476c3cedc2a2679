/*
 * Runs one of several unrelated UI actions, chosen by the kind number and applied to target, which
 * each branch casts to the type it expects. The kind and target are fixed at construction. A
 * target of the wrong type throws ClassCastException only when runThrows is called, not when the
 * listener is built.
 */
package app.listeners

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.extensions.gone
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber
import java.io.Serializable

class EditClickListener(private val target: Any, private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                with(target as EditComponent) {
                    // Only the focus request depends on events not being suspended and the model
                    // being enabled; the click signal below is sent in every case.
                    if (!model.areEventsSuspended() && model.isEnabled) {
                        onFocusRequested()
                    }
                    model.signalClick()
                }
            }
            1 -> {
                with(target as ComposerComponent) {
                    // The spinner is hidden every time, while the preview is refreshed only once
                    // the draft post has a resolved link.
                    binding.linkSpinner.gone()
                    if ((model as ComposerComponentModel).draftPost.hasResolvedLink) {
                        refreshAttachmentPreview()
                    }
                }
            }
            // The safe call makes this a no-op when no window-loaded callback is set.
            2 -> with(target as ArticleComposite) {
                
                (model as ArticleCompositeModel).onWebViewWindowLoaded?.run()
            }
            3 -> with(target as ExternalMembershipStatusFragmentModel) {
                
                beginBypassStrategy(
                    ExternalOnboardingStrategy.PAID_SIGN_UP,
                    ExternalOnboardingScreen.PLAN_SELECTION
                )
            }
            4 -> (target as ExternalAlertPendingApprovalOnlyFragmentModel).invokeBaseMonitoring(
            )
            // Posts an empty CardData under this fragment's requestID first, then goes back and
            // shows the deleted-card message.
            6 -> with(target as UpdateCardFragment) {
                MBFragment.postResult(requestID, CardData())
                FragmentNavigator.handleBackPressed()
                ToastUtil.showDefault(R.string.card_deleted)
            }
            7 -> with(target as ExternalWalletConfirmationFragment) {
                
                viewModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            8 -> with(target as SmallDialog) {
                
                // Closes the shared loading dialog before dismissing this dialog itself.
                LoadingDialog.close()
                dismiss()
            }
            9 -> with(target as MemberThinData) {
                Timber.d("Chat Selected")
                // The member data itself is passed along to open its pair conversation screen.
                PairConversationDetailFragment.launchForMember(this)
            }
            else -> with(target as PostCard) {
                Timber.d("Delete All Events Selected")
                EventDeletePopup.create(this as EventCard).show()
            }
        }
    }
}
