/*
 * Adapts a single MNConsumer callback to one of many small handlers, chosen by kind. Each branch
 * casts target and the received value to the types it expects, then updates views, opens screens
 * or starts network and payment work. Only target and kind are held, and both are fixed at
 * construction, so an instance always runs the same branch. Several branches hand on callbacks
 * built the same way, as a dispatcher class with a receiver and a kind number, so results come
 * back through further numbered handlers. A kind paired with a target or value of another type
 * throws ClassCastException at the casts.
 */
package app.listeners

import android.text.InputFilter
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.SmallDialog
import app.actions.ResultMappingConsumer
import app.dispatch11.TaggedConsumer
import app.consumers2.CallbackConsumer
import payment.callbacks.PurchaseStatusConsumer
import app.navigation.MultiActionDispatcher
import ui.actions.ComponentAction
import aboutme.DispatchingConsumer
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Collection of trivial consumer functions used as callback targets, selected by [kind].
 */
class ConsumerDispatcher(val target: Any, val kind: Int) :
    MNConsumer<Any?>, Serializable {
    /**
     * Every branch returns right after its work. Kinds 0 to 14 have their own branches, and any
     * other value, negative ones included, takes the else branch.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val component = target as EditComponent
                val updatedModel = value as EditModel
                component.b.fieldInput.inputType = updatedModel.inputStyle.style
                component.b.fieldInput.imeOptions = updatedModel.imeOptions.action
                // The filters array is replaced only when a limit is set. Without a limit,
                // whatever filters the field already has stay in place.
                if (updatedModel.hasInputLimit) {
                    component.b.fieldInput.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(updatedModel.inputLimit))
                }
                // isEnabled drives both selectability and focusability, so a disabled field can
                // neither take focus nor have its text selected.
                component.b.fieldInput.setTextIsSelectable(updatedModel.isEnabled)
                component.b.fieldInput.isFocusable = updatedModel.isEnabled
                return
            }

            1 -> {
                val cmd = target as FlexSpaceNavigationCommand
                val space = value as FlexSpace
                // The settings sheet is shown before onSuccess runs. The target must really be a
                // NavigateToSpaceManagementSettings, because onSuccess is read through that cast.
                SpaceManagementFragment.Companion.create(space).show()
                (cmd as NavigateToSpaceManagementSettings).onSuccess.run()
                return
            }

            2 -> {
                val ctx = target as DeepLinkContext
                val error = value as CommandError
                // The same error is null-checked and then signalled. The string literals only name
                // the parameters in the null-check message.
                ComposeDeepLinkUtil.signalDeepLinkError(ctx, "\$context", error, "error", error)
                return
            }

            3 -> {
                val fragment = target as AboutFlexSpaceFragment
                @Suppress("UNCHECKED_CAST")
                val callback = value as MNConsumer<Any?>
                // The query is limited to this fragment's space, to flex-space types, to internal
                // bundles and to the gate types that internal onboarding supports.
                val queryOptions = BundleQueryOptions()
                    .withSpaceIds(longArrayOf(fragment.space.id))
                    .withFlexSpaceTypes()
                    .withInternalBundles()
                    .withSupportedGateTypes(InternalOnboarding.supportedGateTypes)
                // Both consumers wrap the same caller-supplied callback, so whichever one
                // getBundles invokes reports back to that callback.
                NetworkPresenter.getBundles(
                    fragment, queryOptions, ResultMappingConsumer(2, callback), CallbackConsumer(1, callback)
                )
                return
            }

            4 -> {
                val model = target as ConversationsListEmptyModel
                // The value must be a LegacyButtonModel for the cast to pass. The click itself is
                // raised through the empty-state model.
                val button = value as LegacyButtonModel
                model.signalClick()
                return
            }

            5 -> {
                val fragment = target as ReferredUserJoinedFragment
                val result = value as ReferralLinkData
                // The clipboard model is changed in place, taking the referral link as its text,
                // and then marked dirty.
                val model = fragment.clipboardFieldComponent.model
                model.textToCopy = result.referralLink
                model.markDirty()
                return
            }

            6 -> {
                val fragment = target as LiveBroadcastFragment
                val button = value as LegacyButtonModel
                // Opens the participants screen for the broadcast this fragment holds.
                LiveSpaceParticipantsFragment.Companion.create(fragment.broadcast).show()
                return
            }

            7 -> {
                val fragment = target as LiveSpaceParticipantsFragment
                val gutterModel = value as IconGutterModel
                // The checks run in order, and having no viewers wins over having no remaining
                // invites. A broadcast with viewers but no invites left shows the maximum-speakers
                // dialog, and only one with both opens the invite screen.
                if (!fragment.broadcast.hasViewers) {
                    SmallDialog.SmallDialogBuilder().withTitle(R.string.no_viewers_invite_title)
                        .withSubtitle(R.string.no_viewers_invite_message).withGutter(
                            ActionWithTitle(
                                R.string.okay
                            )
                        ).show()
                } else if (!fragment.broadcast.hasRemainingInvites) {
                    SmallDialog.SmallDialogBuilder().withTitle(R.string.max_speakers_invited_title)
                        .withSubtitle(R.string.max_speakers_invited_message).withGutter(
                            ActionWithTitle(
                                R.string.okay
                            )
                        ).show()
                } else {
                    InviteSpeakerFragment.Companion.create(fragment.broadcast).show()
                }
                return
            }

            8 -> {
                val fragment = target as ExternalPaymentFragment
                val plan = value as PlanData
                // The keyboard is hidden and focus is cleared before anything else, and then the
                // card form is locked for paid plans.
                AppUtil.hideKeyboard()
                AppUtil.clearCurrentFocus()
                if (fragment.viewModel.plan.isPaid) {
                    fragment.paymentSelector.setCardFormReadOnly(true)
                }
                Timber.d("Beginning Purchase Process...")
                // priceBreakdownDriver must be set here, because !! throws on null. In this
                // handler, only the card-validation failure below turns busy off again.
                fragment.priceBreakdownDriver!!.toggleBusy(true)

                // If the plan is free, or the user has a saved card selected, we consider the form automatically valid.
                val isFormValid =
                    fragment.viewModel.plan.isFree || (fragment.paymentSelector.model as PaymentSelectorModel).savedCardSelected()

                // For example, a paid plan with no saved card selected fails the test above, so
                // the card is built from the form. A free plan skips this step even with no card.
                if (!isFormValid) {
                    // For new cards, build and validate the card from the form.
                    val card = PaymentController.buildAndValidateCard(fragment.paymentSelector, fragment)
                    if (card.isNotNull) {
                        // Card is valid, execute the purchase.
                        fragment.viewModel.executePurchaseAndContinue(
                            fragment,
                            card,
                            MultiActionDispatcher(
                                fragment,
                                10
                            )
                        )
                    } else {
                        // Card validation failed. Stop the process and re-enable the form.
                        fragment.priceBreakdownDriver!!.toggleBusy(false)
                        // Undoes the read-only lock set above, leaving the form editable for
                        // another attempt.
                        fragment.paymentSelector.setCardFormReadOnly(false)
                    }
                } else {
                    // For free plans or saved cards, execute directly.
                    Timber.d("Payment method already saved or not required. Executing purchase...")
                    // No card is passed because none was built from the form. Completion goes to a
                    // ComponentAction bound to the fragment with kind 12, not to the kind-10
                    // dispatcher used for new cards.
                    fragment.viewModel.executePurchaseAndContinue(fragment, null, ComponentAction(fragment, 12))
                }
                return
            }

            9 -> {
                val model = target as ExternalScreeningQuestionsFragmentModel
                val footer = value as ExternalOnboardingFooterModel
                // The next button is marked busy before submission starts, and the completion
                // handler is bound to the footer.
                footer.markNextButtonBusy()
                model.performSubmitAnswers(ComponentAction(footer, 14))
                return
            }

            10 -> {
                val composite = target as CreditCardComposite
                val postalCode = value as String
                // The string is stored as it is on the composite's model.
                composite.model.setPostalCode(postalCode)
                return
            }

            11 -> {
                val popup = target as ProductListPopup
                val buttonModel = value as ButtonGutterModel
                // The button is marked busy before either flow starts. The feature flag on the
                // current network decides between internal onboarding and the legacy payment flow.
                buttonModel.markBusy()
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES)) {
                    // Internal onboarding runs in the popup's view lifecycle scope and reports
                    // purchase status against the popup and the busy button.
                    InternalOnboarding.launchOnboarding(
                        popup,
                        popup.viewLifecycleOwner.lifecycleScope,
                        popup.bundle,
                        popup.planArg,
                        PurchaseStatusConsumer(
                            popup,
                            buttonModel
                        )
                    )
                } else {
                    // The legacy flow gets two consumers bound to the same button model: a
                    // dispatcher with kind 14 and a tagged consumer with 12.
                    PaymentController.startLegacyPaymentFlow(
                        MultiActionDispatcher(
                            buttonModel,
                            14
                        ), popup.bundle, popup.planArg, TaggedConsumer(buttonModel, 12)
                    )
                }
                return
            }

            12 -> {
                @Suppress("UNCHECKED_CAST")
                val deferred = target as CompletableDeferred<Any>
                val data = value as AnswerData
                // The answer is wrapped in a success result. As with any CompletableDeferred, a
                // second completion leaves the first value in place.
                deferred.complete(SimpleResult.Success<Any?, Any?>(data))
                return
            }

            13 -> {
                val fragment = target as SettingsAccountFragment
                val buttonModel = value as NavigationButtonModel
                // The button is marked busy before the session synchronizes, and the result goes
                // to a consumer bound to the same button model with kind 16.
                buttonModel.markBusy()
                AppSession.synchronize(
                    fragment,
                    DispatchingConsumer(buttonModel, 16)
                )
                return
            }

            14 -> {
                val fragment = target as SettingsLeaveFragment
                val checkBox = value as CheckBoxModel
                // The checkbox value only has to pass the cast. The fragment recomputes the
                // deactivate button's enabled state itself.
                fragment.updateDeactivateButtonEnabled()
                return
            }

            else -> {
                val model = target as BaseComponentModel<*>
                @Suppress("UNCHECKED_CAST")
                val callback = value as MNConsumer<Any?>
                // The target must be a BaseComponentModel. Its busy flag is read when the callback
                // fires and handed to the callback passed as value.
                callback.accept(model.isBusy)
                return
            }
        }
    }
}
