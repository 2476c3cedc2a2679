/*
 * Handles two unrelated confirmations chosen by kind and casts the four untyped constructor
 * arguments to the types that kind needs. Kind 0 closes an expanded payment selector once a saved
 * card is chosen or validation passes, then runs a follow-up function. Any other kind handles
 * acceptance in the strict privacy popup. If the terms are checked and the popup is not busy, it
 * marks the button and popup busy and records the three checkbox choices, either in the onboarding
 * credentials or on the current user.
 */
package onboarding.external.callbacks

import android.content.Intent
import app.actions3.DeferredActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class PrivacyAcceptConsumer(val target: Any?, val handler: Any?, val extra1: Any?, val extra2: Any?, val kind: Int) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(`object`: Any?) {
        when (kind) {
            0 -> {
                target as ExternalPaymentFragmentModel
                handler as PaymentSelectorComposite

                extra1 as PaymentSelectorModel
                extra2 as Function0<*>

                // The argument is cast only to check its type; its value is not used otherwise.
                `object` as PaymentSelectorModel

                // savedCardSelected is checked first, so performValidation runs only when no saved
                // card is selected. If validation returns false, nothing changes.
                if (target.paymentSelectorModel.savedCardSelected() || handler.performValidation()) {
                    extra1.isExpanded = false
                    extra2.invoke()
                }
            }
            else -> {
                target as CheckBoxComponent
                handler as StrictPrivacyPopup

                extra1 as CheckBoxComponent
                extra2 as CheckBoxComponent

                val button = `object` as ButtonModel
                val termsAccepted = (target.model as CheckBoxModel).isChecked
                // If the terms are unchecked or the popup is already busy, nothing is changed, so
                // a second call while a request is pending does nothing.
                if (!handler.isBusy && termsAccepted) {
                    val activityEmailsAccepted = (extra1.model as CheckBoxModel).isChecked
                    val commercialEmailsAccepted = (extra2.model as CheckBoxModel).isChecked
                    button.markBusy()
                    handler.isBusy = true

                    when (handler.type) {
                        // Onboarding: store the choices in the pending credentials
                        1 -> {
                            with(ExternalOnboarding.userCredentials) {
                                // Host terms are written only for hosts or moderators. Member
                                // terms and both email consents are written for everyone.
                                if (handler.isHostOrModerator) privacyHostTermsAccepted = termsAccepted
                                privacyMemberTermsAccepted = termsAccepted
                                privacyActivityEmailsAccepted = activityEmailsAccepted
                                privacyCommercialEmailsAccepted = commercialEmailsAccepted
                            }

                            // An intent with Key::accepted_tos set to true is registered as the
                            // return intent before the full-screen dialog is dismissed.
                            val intent = Intent().putExtra(
                                    "Key::accepted_tos",
                                    true
                            )
                            FragmentNavigator.setReturnIntent(intent)
                            FullScreenContainerDialog.dismissIfShowing()
                        }
                        // Signed-in user: update and commit the current user
                        2 -> {
                            val currentUser = User.current()
                            // These are the same host-only and shared fields as in the onboarding
                            // branch, but here they are set on the current user and then
                            // committed.
                            if (currentUser.isHostOrModerator) currentUser.acceptHostPrivacyPolicy(termsAccepted)
                            currentUser.acceptMemberPrivacyPolicy(termsAccepted)
                            currentUser.setActivityEmailConsent(activityEmailsAccepted)
                            currentUser.setCommercialEmailConsent(commercialEmailsAccepted)
                            // On success, control passes to a DeferredActionRunner of kind 2 with
                            // the button and popup. On failure, the lambda resets the button to
                            // idle, clears isBusy so the popup accepts another attempt, and shows
                            // the error.
                            currentUser.commitChanges(handler, DeferredActionRunner(2, button, handler), { error ->
                                button.markIdle()
                                handler.isBusy = false
                                DialogUtil.showError(error)
                            })
                        }
                    }
                }
            }
        }
    }
}
