/*
 * A single serializable consumer stands in for many different callbacks. Each instance holds a
 * target and a case index, and acceptThrows casts the target and the incoming value to the types
 * that case expects, then runs that case's body. The caller must pair each target with its
 * matching index, because a mismatch only fails with ClassCastException when the callback fires.
 */
package app.dispatch9

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import app.listeners.ComposeDeepLinkUtil
import app.dispatch11.SwitchedAction as BillingLambdas
import kotlinx.coroutines.CompletableDeferred
import java.io.Serializable

// One shared consumer; the case index picks which callback body runs for the given target.
class CallbackDispatcher(val `_target`: Any?, val `_caseIndex`: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Any exception from a case body, including a failed cast, propagates out of acceptThrows
     * unchanged.
     */
    @Throws(Throwable::class)
    override fun acceptThrows(input: Any?) {
        // The input depends on the case: a CommandError for 0, 1, 2, 3, 8 and 16, another typed
        // value for 4, 7, 10, 13 and 15, a Boolean for the else branch, and unused by 5, 9, 11 and
        // 12.
        when (`_caseIndex`) {
            0 -> (`_target` as SpaceAboutNavigationBuilder).onFailure(input as CommandError)
            // The escaped dollar makes "$context" a literal string rather than a template, and the
            // same input is passed twice, once cast to CommandError and once raw.
            1 -> ComposeDeepLinkUtil.`signalDeepLinkError`(`_target` as DeepLinkContext, "\$context", input as CommandError, "error", input)
            // Completing the deferred resumes any coroutine awaiting it with a Failure; a deferred
            // that is already complete is left unchanged.
            2 -> (`_target` as CompletableDeferred<SimpleResult<Any?, Any?>>).complete(SimpleResult.Failure<Any?, Any?>(input as CommandError))
            3 -> {
                // This case uses only static helpers and never reads the target.
                LoadingDialog.close()
                DialogUtil.showError(input as CommandError)
            }
            4 -> {
                val component = `_target` as ItemPreviewCardComponent
                val model = input as ChecklistItemModel<*>
                component.checkItem()
                // A dataTag that is not a FlexSpace, including null, falls back to
                // FlexSpace.EMPTY, so navigation still happens using that placeholder's id instead
                // of failing.
                val space: Space = model.dataTag as? FlexSpace ?: FlexSpace.EMPTY
                sendNavigationCommand(
                    NavigateToSpace(
                        spaceId = space.id,
                        clearBackStack = true
                    )
                )
            }
            // The cast goes through the component's current model, so it fails if the component is
            // bound to some other model type.
            5 -> ((`_target` as CommentComponent).model as CommentModel).signalReplyClick()
            7 -> {
                val fragment = `_target` as PostFragment
                // The old image is cleared before the new URL is applied, and the tint is then one
                // of two colour resources chosen by ifDarkLight.
                fragment.clearContainerBackgroundImage()
                fragment.withContainerBackgroundImage((input as AssetData).assetUrl)
                fragment.withContainerBackgroundTintRes(ifDarkLight(R.color.grey_1_alpha35, R.color.semantic_placeholder))
            }
            8 -> (`_target` as GeneralMembersListFragment.RecyclerViewAdapter).`onFetchFail`(input as CommandError)
            9 -> (`_target` as ExternalSignInFragmentModel).attemptSignIn()
            10 -> (`_target` as ExternalMembershipStatusFragmentModel).onStatusDiagnosed(input as ExternalMembershipProblem)
            11 -> (`_target` as InternalMembershipStatusStep).execute()
            12 -> ((`_target` as PriceBreakdownComposite).model as PriceBreakdownModel).onSecondaryButtonClicked.run()
            13 -> {
                val fragment = `_target` as SettingsBillingFragment
                // The follow-up action is case 8 of the aliased SwitchedAction dispatcher,
                // wrapping this same fragment.
                fragment.ensureCountriesLoaded(input as LegacyButtonModel, BillingLambdas(fragment, 8))
            }
            15 -> {
                val component = `_target` as LegacyEditComponent
                component.inputEditText.setText((input as LegacyEditModel).inputText)
                component.inputEditText.setCursorToEnd()
            }
            16 -> {
                val adapter = `_target` as LegacyComponentAdapter<*>
                // isFetchingNext is reset only after the error handler call returns.
                MNCallback.safeInvoke(adapter.errorHandler, input as CommandError)
                adapter.isFetchingNext = false
            }
            else -> {
                // Every unlisted index, including 6, 14 and values above 16, lands here; input
                // true does nothing, while false dismisses the dialog and then disables further
                // dismissal.
                val dialog = `_target` as FullScreenContainerDialog
                if (!(input as Boolean)) {
                    dialog.dismiss()
                    dialog.enableDismiss(false)
                }
            }
        }
    }
}
