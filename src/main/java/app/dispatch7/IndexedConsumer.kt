/*
 * Routes each value given to this MNConsumer into one of many unrelated handlers, chosen by the
 * index fixed at construction. Both the target and the value are untyped and are cast inside each
 * branch. The index must therefore be paired with a target and a value of exactly the types that
 * branch casts to, or acceptThrows throws a ClassCastException. Most branches take a CommandError,
 * reset a busy or pending flag on the target and report the error. The others react to clicks,
 * typed text, scroll directions or editor actions. Index 18 validates a card and submits it
 * through further index-based dispatchers, and any index outside 0 to 18 falls through to the
 * list-creator add-item handler.
 */
package app.dispatch7

import android.view.inputmethod.EditorInfo
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.json.body.CardBodyData
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.Person
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.fragments.CallbackDispatcher
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.reviews.AppReviewHelper
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch.SwitchConsumer
import app.dispatch.SwitchCallbackConsumer
import app.dispatch8.ConsumerDispatcher
import app.callbacks.dispatch.MediaCallbackAction
import app.callbacks.dispatch.SwitchRunnable
import app.errors.CommandErrorConsumer
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * target is the object the chosen branch acts on, and index selects the branch. Neither is checked
 * when the consumer is built, so a wrong pairing only shows up as a failed cast when a value
 * arrives.
 */
class IndexedConsumer<T>(val target: Any, val index: Int) : MNConsumer<T>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(value: T) {
        when (index) {
            0 -> {
                // Only false can lead to a review prompt. A true value does nothing.
                val result = value as Boolean
                val mainContainerFragment: MainContainerFragment = target as MainContainerFragment
                if (!result) {
                    // activity is null once the fragment is detached, and then the prompt is
                    // skipped.
                    val activity = mainContainerFragment.activity
                    if (activity != null) {
                        AppReviewHelper.showPromptForReviewIfNecessary(activity)
                    }
                }
            }

            1 -> {
                val error = value as CommandError
                val context = target as DeepLinkContext
                Timber.e("Failed to launch about UI for space: %s", error.message)
                // The same error is logged and then passed unchanged to the deep-link context.
                context.signalError(error)
            }

            2 -> {
                val error = value as CommandError
                @Suppress("UNCHECKED_CAST")
                val decision = target as CompletableDeferred<Any?>
                Timber.e("I'm sorry Android, I'm afraid I can't decide that: ${error.message}")
                // Completing the deferred with a Failure that wraps the error resumes any
                // coroutine awaiting the decision with that result. If the deferred was already
                // completed, complete returns false and nothing changes.
                decision.complete(SimpleResult.Failure<Any?, Any?>(error))
            }

            3 -> {
                val error = value as CommandError
                val avatarBarModel = target as AvatarBarModel
                // Every error only returns the avatar bar to idle. The error is neither shown nor
                // logged.
                avatarBarModel.markIdle()
            }

            4 -> {
                val error = value as CommandError
                val driver = target as TableOfContentsDriver
                // The pending flag is cleared whatever the error is, and only then is the error
                // dialog shown.
                driver.hasPendingState = false
                DialogUtil.showError(error)
            }

            5 -> {
                val checkboxGroup = value as CheckboxGroup
                val eventMessageAllPopup = target as EventMessageAllPopup
                // The CheckboxGroup value is cast but never read. Any change in the group just
                // makes the popup recompute its button states.
                eventMessageAllPopup.updateButtonStates()
            }

            6 -> {
                val commentModel = target as CommentModel
                val clickedModel = value as CommentModel
                Timber.d("Comment [${commentModel.comment.id}] Media Clicked")
                // Media opens from the target's comment. The clicked model passed in as the value
                // is cast but ignored.
                commentModel.comment.openAttachedMedia()
            }

            7 -> {
                val error = value as CommandError
                val contextualComposerModel = target as ComposerComponentModel
                // The error goes to the boost-specific dialog, and afterwards the composer model
                // is marked dirty.
                DialogUtil.showBoostContextualError(error)
                contextualComposerModel.markDirty()
            }

            8 -> {
                val rewardStatusModel = value as RewardStatusModel
                val inviteFragment = target as InviteFragment
                // Any click on the reward status opens the user level screen for the invite
                // fragment's space. The clicked model itself is not read.
                UserLevelFragment.create(inviteFragment.spaceId).show()
            }

            9 -> {
                val footerModel = value as ExternalOnboardingFooterModel
                val externalNetworkCategoryFragmentModel = target as ExternalNetworkCategoryFragmentModel
                Timber.d("Next Button Clicked")
                // The keyboard is hidden before goForward is called.
                AppUtil.hideKeyboard()
                externalNetworkCategoryFragmentModel.goForward()
            }

            10 -> {
                val i = value as Int
                val externalPlanSelectionFragment = target as ExternalPlanSelectionFragment
                // The Int value is a scroll direction. Only horizontal directions turn the body
                // touch intercept off, and other directions leave it as it was.
                if (ScrollDirection.isHorizontal(i)) {
                    externalPlanSelectionFragment.toggleBodyTouchIntercept(false)
                }
            }

            11 -> {
                val signInButtonModel = value as ExternalSocialSignInButtonModel
                val signUpFragmentModel = target as ExternalNetworkJoinSignUpFragmentModel
                // A tap on the social sign-in button starts the Google auth strategy, with NONE as
                // the screen and COMPLETION as the following strategy. A SwitchRunnable with index
                // 8 on the same model is passed as the final callback.
                signUpFragmentModel.beginBypassStrategy(ExternalOnboardingStrategy.GOOGLE_AUTH, ExternalOnboardingScreen.NONE, ExternalOnboardingStrategy.COMPLETION, SwitchRunnable(signUpFragmentModel, 8))
            }

            12 -> {
                val error = value as CommandError
                val externalGoogleAuthFragmentModel = target as ExternalGoogleAuthFragmentModel
                externalGoogleAuthFragmentModel.authorizationPending = false
                // authorizationPending is cleared and goBack runs for every error. Only the dialog
                // depends on the code, so an error with code 19 goes back without showing
                // anything.
                if (!error.isCode(19)) {
                    DialogUtil.showError(error)
                }
                externalGoogleAuthFragmentModel.goBack()
            }

            13 -> {
                val footerModel = value as InternalOnboardingFooterModel
                val screeningQuestionsFragmentModel = target as InternalScreeningQuestionsFragmentModel
                footerModel.markNextButtonBusy()
                // The next button is marked busy before the answers are submitted. A
                // MediaCallbackAction over the same footer with index 8 is handed to the submit
                // call.
                screeningQuestionsFragmentModel.performSubmitAnswers(MediaCallbackAction(footerModel, 8))
            }

            14 -> {
                val addressLine1 = value as String
                val billingAddressComposite = target as BillingAddressComposite
                billingAddressComposite.model.setAddressLine1(addressLine1)
            }

            15 -> {
                val actionId = value as Int
                val personalLinksEditFragment = target as PersonalLinksEditFragment
                // The Int value is an editor action id. Link filters are checked only for
                // IME_ACTION_DONE, and every other action is ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    personalLinksEditFragment.checkLinkFilters()
                }
            }

            16 -> {
                val person = value as Person
                val profileFragment = target as ProfileFragment
                // The supplemental data is fetched with the profile fragment as owner. Success
                // goes to CallbackDispatcher index 3 with the fragment and the person, and failure
                // goes to CommandErrorConsumer index 4.
                person.fetchAllSupplementalData(profileFragment, CallbackDispatcher(3, profileFragment, person), CommandErrorConsumer(4))
            }

            17 -> {
                val error = value as CommandError
                val searchSegmentFragment = target as SearchSegmentFragment
                // The loading dialog is closed and the saving flag is cleared before the error
                // dialog is shown.
                LoadingDialog.close()
                searchSegmentFragment.saving = false
                DialogHelper.showErrorDialog(error)
            }

            18 -> {
                val model = value as ButtonGutterModel
                val updateCardFragment = target as UpdateCardFragment
                val creditCardComposite = updateCardFragment.creditCardComposite
                // The billing info level is PARTIAL when the form collects tax information and
                // NONE otherwise.
                val buildAndValidateCard = PaymentController.buildAndValidateCard(creditCardComposite, updateCardFragment,
                    // Without the postal code and country on the form, the card goes with the billing address on file.
                    if (creditCardComposite.model.collectTaxInformation) com.syrino.android.data.constants.BillingInfoLevel.PARTIAL else com.syrino.android.data.constants.BillingInfoLevel.NONE)
                // The app.dispatch3 SwitchConsumer with index 4 is the success callback for both
                // paths below. The edit path passes it directly, and the new-card path passes it
                // wrapped.
                val onCardBuildCallback = app.dispatch3.SwitchConsumer(4, updateCardFragment, model)
                // A null result ends the branch without any request, and the button is never
                // marked busy.
                if (buildAndValidateCard != null) {
                    // When editing, the stored card is updated in place: its id comes from the
                    // existing customer data, and only the new expiry month and year are sent.
                    // Otherwise the validated card is committed as a new one.
                    if (updateCardFragment.editing) {
                        model.markBusy()
                        // Without the postal code and country on the form, the billing address on file is kept.
                        val billingAddress = if (creditCardComposite.model.collectTaxInformation) buildAndValidateCard.billingAddress else BillingAddress.createFromCustomer(updateCardFragment.existingCustomerData)
                        // The tax id always comes from the composite's billing address, even when
                        // the address itself is rebuilt from the stored customer data. Errors go
                        // to ConsumerDispatcher index 16 on the button model.
                        NetworkPresenter.updateCustomerData(updateCardFragment, CustomerBodyData.create(billingAddress, CardBodyData.createForCardEdit(updateCardFragment.existingCustomerData.card.id, buildAndValidateCard.expirationMonth, buildAndValidateCard.expirationYear), creditCardComposite.getModel().billingAddress.taxId), onCardBuildCallback, ConsumerDispatcher(model, 16))
                    } else {
                        model.markBusy()
                        // Errors on this path go to the app.dispatch SwitchConsumer with index 17
                        // on the button model.
                        PaymentController.commitCard(updateCardFragment, buildAndValidateCard, SwitchCallbackConsumer(6, onCardBuildCallback), SwitchConsumer(model, 17))
                    }
                }
            }

            else -> {
                // Every index other than 0 to 18 lands here and treats the value as the add button
                // of a list-creator container.
                val buttonModel = value as LegacyButtonModel
                val listCreatorContainerComponent = target as ListCreatorContainerComponent<*>
                val containerModel = listCreatorContainerComponent.getModel() as ListCreatorContainerModel
                // For example, with maxSize 5 a click at last index 5 only shows the max-reached
                // toast, while a click at last index 4 adds an item.
                if (containerModel.hasMaxSize() && listCreatorContainerComponent.getLastIndex() >= containerModel.maxSize) {
                    ToastUtil.showNeutral(containerModel.maxItemReachedText)
                } else {
                    // Leaving the minimum size: show the right-hand parts of the first items again
                    if (containerModel.hasMinSize() && listCreatorContainerComponent.getLastIndex() == containerModel.minSize) {
                        // With minSize 2 and last index 2, the first two components get their
                        // right-hand model shown again. Components that are not split containers,
                        // or that lack a right component or model, are skipped.
                        for (item in listCreatorContainerComponent.getComponents().take(containerModel.minSize)) {
                            val component = item as? HorizontalSplitContainerComponent
                            if (component != null) {
                                val rightComponent = component.rightComponent
                                if (rightComponent != null) {
                                    val rightModel = rightComponent.model
                                    if (rightModel != null) {
                                        rightModel.toggleGone(false)
                                    }
                                }
                            }
                        }
                    }
                    listCreatorContainerComponent.addItem(false)
                    // The new item is read one before the last component, for example at index 2
                    // when size is 4. It must be a HorizontalSplitContainerComponent with a
                    // non-null left component, or the cast or the !! throws.
                    val newItem = listCreatorContainerComponent.getComponents().get(listCreatorContainerComponent.size() - 1 - 1)
                    val leftComponent = (newItem as HorizontalSplitContainerComponent).leftComponent!!
                    leftComponent.model.requestFocus()
                }
                // This runs both when an item was added and when only the max-size toast was
                // shown.
                containerModel.signalNewButtonClicked()
            }
        }
    }
}
