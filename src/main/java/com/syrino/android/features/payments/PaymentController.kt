/*
 * Runs the purchase and billing flows: it starts a paid-plan flow through internal onboarding or
 * the legacy confirm screen, saves cards and buys bundles, and finishes purchases with a
 * broadcast, a toast and a user refresh. Each card path first gets a token from
 * StripeHandler.createToken and then calls NetworkPresenter. A buy response that requires action
 * goes to Stripe authentication, whose result returns through handleStripeCallback and is
 * confirmed by confirmBundlePayment or confirmStripePayment. Every function sits in the companion
 * object and keeps no state between calls; context travels only through the MBFragment handler,
 * the StripePayload and the callbacks.
 */
package com.syrino.android.features.payments

import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.features.payments.data.BillingAddress
import com.syrino.android.data.json.body.CardBodyData
import com.syrino.android.data.json.body.CustomerBodyData
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.payments.components.CreditCardComposite
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.data.Card
import com.syrino.android.features.payments.data.SerializableStripeIntent
import com.syrino.android.features.payments.data.StripePayload
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.ScrollableUI
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import java.io.Serializable

class PaymentController
{
    companion object
    {
        /*
            Public Accessors
         */
        // The target space is accepted but not forwarded to the flow.
        @JvmStatic
        fun beginPaymentFlow(
            handler: SubscriptionHandler,
            coroutineScope: CoroutineScope,
            bundle: BundleData,
            plan: PlanData,
            targetSpace: FlexSpace? = null,
            onProcessingComplete: MNAction
        ) = beginPaymentFlow(handler, coroutineScope, bundle, plan, onProcessingComplete, MNConsumer<Intent> { })

        @JvmStatic
        fun launchBillingInfo(
            onProcessingComplete: MNAction
        ) {
            // Once the user is fresh, the customer's billing data is fetched and the billing screen
            // opens with it; a failed user refresh completes the action, so it never blocks the
            // caller.
            User.current().refresh(
                { fetchCustomerData(app.consumers.ActionRunnerConsumer(2, onProcessingComplete)) },
                { MNCallback.safeInvoke(onProcessingComplete) }
            )
        }

        @JvmStatic
        fun launchPlanInfo(
            bundleId: Long,
            onProcessingComplete: MNAction
        ) {
            // The current fragment is the request handler. The failure callback still completes
            // the action, so a failed lookup does not leave the caller waiting.
            NetworkPresenter.getPurchasedBundle(
                FragmentNavigator.getCurrentFragment(),
                bundleId,
                app.network.consumers.ResultRouterConsumer(5, onProcessingComplete),
                { MNCallback.safeInvoke(onProcessingComplete) }
            )
        }

        /*
            Purchases
         */
        @JvmStatic
        fun fetchCustomerData(
            onComplete: MNConsumer<CustomerData?>
        ) {
            // A failed request is turned into a null customer, so onComplete receives a
            // CustomerData on success and null on failure, and callers must handle null.
            NetworkPresenter.getCustomerData(
                FragmentNavigator.getCurrentFragment(),
                onComplete,
                { onComplete.accept(null) }
            )
        }

        // The Boolean only reports whether refreshing the current user succeeded (true) or failed
        // (false). No subscription data is read here.
        fun checkExpiringNetworkSubscription(onComplete: MNConsumer<Boolean>)
        {
            User.current().refresh(
                { onComplete.accept(true) },
                { onComplete.accept(false) }
            )
        }

        @JvmStatic
        fun commitCard(
            handler: MBFragment,
            card: Card,
            onSuccess: MNConsumer<CardData>,
            onError: MNConsumer<CommandError>
        )
        {
            // Only the card from the server response is passed on, not the whole response.
            val onCardSaved = MNConsumer<CardData> { onSuccess.accept(it) }
            // The card is tokenized first, and the server call gets the token plus the billing
            // address's tax id. Token errors and server errors both reach the same onError.
            StripeHandler.createToken(
                card,
                { token -> NetworkPresenter.createPaymentCard(handler, token, card.billingAddress.taxId, { onCardSaved.accept(it.card) }, onError) },
                { onError.accept(it) }
            )
        }

        fun buyBundle(
            handler: MBFragment,
            bundle: BundleData,
            planId: Long,
            card: Card?,
            wallet: Wallet?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        )
        {
            // Wraps onSuccess so that it is always invoked through MNCallback.safeInvoke.
            val onPurchaseComplete = MNAction { MNCallback.safeInvoke(onSuccess) }
            // A card takes precedence: when both a card and a wallet are given, the wallet is
            // ignored.
            if (card != null) {
                // Card purchases are tokenized through Stripe before the bundle is bought
                StripeHandler.createToken(
                    card,
                    { token ->
                        NetworkPresenter.buyBundle(
                            handler,
                            bundle.id,
                            planId,
                            token,
                            DeepLinkContext.getBundleTokenOrNull(),
                            card.billingAddress.taxId,
                            "",
                            { data -> handlePaymentResponse(handler, data, onPurchaseComplete, onError) },
                            onError
                        )
                    },
                    { onError.accept(it) }
                )
                // Stops the card path here, so the tokenless buyBundle call below is not sent as a
                // second purchase request.
                return
            }
            // Without a card, a different buyBundle overload is used with no Stripe token. The
            // wallet address is sent when a wallet is given, and null otherwise.
            NetworkPresenter.buyBundle(
                handler,
                bundle.id,
                planId,
                DeepLinkContext.getBundleTokenOrNull(),
                null,
                wallet?.address,
                { data -> handlePaymentResponse(handler, data, onPurchaseComplete, onError) },
                onError
            )
        }

        private fun handlePaymentResponse(
            fragment: MBFragment,
            data: PaymentResponseData,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            // requiresAction routes to Stripe authentication, whose outcome comes back later
            // through handleStripeCallback. Otherwise the purchase is treated as done, and
            // onSuccess runs after the user refresh.
            if (data.requiresAction) {
                StripeHandler.launchPaymentAuthentication(fragment, data, onSuccess, onError)
            } else {
                onBundleBuyOrCancel(onSuccess)
            }
        }

        fun handleStripeCallback(
            handler: MBFragment,
            requestId: String,
            result: Serializable?
        ) {
            // Results with any other request id are ignored without any callback.
            if (requestId.isEqualAny("stripe_payment_request_id", "stripe_setup_request_id")) {
                val data = handler.fragmentData
                // The cast yields null both when the field is missing and when it holds another
                // type, and both cases end the flow below.
                val payload = data.getField("field:stripe_payload") as? StripePayload
                if (payload == null) {
                    Timber.d("The payload was invalid, exiting payment flow. This shouldn't happen normally," +
                            "and the UI might now be stuck in a loading spinner.")
                    return
                }

                Timber.d("Got Stripe Callback with Payload: $payload")
                // Only a successful SerializableStripeIntent continues. isForPayment picks the
                // bundle confirmation; otherwise the card setup confirmation runs.
                if (result is SerializableStripeIntent && result.isSuccessful) {
                    // The confirm calls read the intent id, payment method id and status from the
                    // payload, so the intent data is attached before either call.
                    payload.attachStripeIntentData(result)
                    if (payload.isForPayment)
                        confirmBundlePayment(payload, handler, true)
                    else
                        confirmStripePayment(payload, handler, true)
                    // Returns so that a successful result is not also reported as an invalid card.
                    return
                }
                Timber.d("Result was either not a SerializableStripeIntent, or not " +
                        "successful, throwing card validation error: $result")
                // Any other result, including null, is reported as an invalid payment card through
                // the payload's own error callback.
                payload.onError.accept(CommandError.invalidPaymentCard())
            }
        }

        fun onPurchaseSuccessful(
            bundle: BundleData
        ) {
            Timber.d("Purchase Successful")
            // The return intent flags success for the screen that started the flow.
            FragmentNavigator.setReturnIntent(
                Intent().putExtra("Key::payment_success", true)
            )
            BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())
            FullScreenContainerDialog.forceDismissIfShowing()
            // Only a PurchasedBundleData pending cancellation counts as a resubscribe. A
            // pending-cancellation bundle gets the resubscribed text; a plain BundleData always
            // gets the just-purchased text.
            val resubscribe = (bundle as? PurchasedBundleData)?.isPendingCancellation == true
            ToastUtil.showDefault(MNString.fromStringRes(
                if (resubscribe) {
                    R.string.resubscribed_template
                } else {
                    R.string.just_purchased_template
                },
                bundle.name
            ))
            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }

        /*
            Confirmation Endpoints
         */
        internal fun confirmStripePayment(
            payload: StripePayload,
            activity: MBFragment,
            fromCallback: Boolean = false
        ) {
            // Confirms a card setup. status is read with !!, so a payload without a status throws
            // here. On success, only the response's card reaches onCardSuccess.
            NetworkPresenter.confirmPaymentCard(
                activity,
                payload.intentId,
                payload.paymentMethodId,
                payload.status!!.code,
                { payload.onCardSuccess.accept(it.card) },
                { error -> payload.onError.accept(error) }
            )
        }

        internal fun confirmBundlePayment(
            payload: StripePayload,
            activity: MBFragment,
            fromCallback: Boolean = false
        ) {
            // bundleId, planId and status are all dereferenced with !!, so a payment payload must
            // carry all three.
            NetworkPresenter.confirmBundle(
                activity,
                payload.bundleId!!,
                payload.planId!!,
                payload.intentId,
                payload.paymentMethodId,
                payload.status!!.code,
                { payload.onPaymentSuccess.run() },
                { error -> payload.onError.accept(error) }
            )
        }

        /*
            Resolvers
         */
        @JvmStatic
        fun beginPaymentFlow(
            handler: SubscriptionHandler,
            coroutineScope: CoroutineScope,
            bundle: BundleData,
            plan: PlanData,
            onProcessingComplete: MNAction,
            onDismiss: MNConsumer<Intent> = MNConsumer<Intent> { }
        ) {
            Timber.d("Beginning Internal Onboarding Payment Flow...")
            val network = Network.current()
            // The network's feature flag decides the path. onDismiss is used only by the legacy
            // path.
            if (network.isFeatureFlagEnabled(TransitionalFeatureFlag.INTERNAL_PAID_PLAN_GATES)) {
                InternalOnboarding.launchOnboarding(
                    handler,
                    coroutineScope,
                    bundle,
                    plan,
                    { status, _ ->
                        if (status == InternalOnboardingResultStatus.SUCCESS) onPurchaseSuccessful(bundle)
                        // Runs for every onboarding result status. onPurchaseSuccessful runs only
                        // for SUCCESS.
                        MNCallback.safeInvoke(onProcessingComplete)
                    }
                )
            } else {
                startLegacyPaymentFlow(
                    onProcessingComplete,
                    bundle,
                    plan,
                    onDismiss
                )
            }
        }

        /*
            Legacy Support Actions
        */
        @JvmStatic
        fun onBundleBuyOrCancel(onSuccess: MNAction) {
            // onSuccess runs whether the refresh succeeds or fails, so a failed refresh never
            // blocks the purchase completion.
            User.current().refresh(
                { MNCallback.safeInvoke(onSuccess) },
                { MNCallback.safeInvoke(onSuccess) }
            )
        }

        fun buildAndValidateCard(
            creditCardForm: CreditCardComposite,
            scrollableUI: ScrollableUI,
            requiredBillingLevel: Int
        ): Card? {
            // When validation fails, focus is cleared, the form scrolls to the first invalid
            // field's root view and focuses the field, and null tells the caller not to proceed.
            if (!creditCardForm.performValidation()) {
                Timber.d("Card Validation Failed")
                AppUtil.clearCurrentFocus()
                creditCardForm.firstErrorScrollTarget
                    ?.let {
                        scrollableUI.scrollToView(it.rootView)
                        it.requestFocus()
                    }
                return null
            }

            // requiredBillingLevel is passed on to decide how much billing data the new card
            // carries.
            return creditCardForm.model.buildNewCard(requiredBillingLevel)
        }

        fun buildAndValidateCard(
            paymentSelectorComposite: PaymentSelectorComposite,
            scrollableUI: ScrollableUI
        ): Card? {
            if (!paymentSelectorComposite.performValidation()) {
                Timber.d("Card Validation Failed")
                AppUtil.clearCurrentFocus()
                paymentSelectorComposite.firstErrorScrollTarget
                    ?.let {
                        // Unlike the card form overload, this scrolls to the target itself rather
                        // than its root view.
                        scrollableUI.scrollToView(it)
                        it.requestFocus()
                    }
                return null
            }

            return paymentSelectorComposite.model.buildNewCard()
        }

        /**
         * Moves the bundle's subscription of the toggle screen to the given plan; the screen is
         * left once the change went through.
         */
        @JvmStatic
        fun switchPlan(fragment: SettingsPlanToggleFragment, plan: PlanData) {
            // The loading dialog is closed on both the success and error paths before anything
            // else happens.
            LoadingDialog.showDark()
            NetworkPresenter.changeBundlePlan(
                fragment,
                fragment.bundle.id,
                plan.id,
                {
                    LoadingDialog.close()
                    // Uses the toggle screen's bundle, so a bundle pending cancellation shows the
                    // resubscribed toast after the plan change.
                    onPurchaseSuccessful(fragment.bundle)
                    // Leaves the toggle screen only after the success handling has run.
                    FragmentNavigator.handleBackPressed()
                },
                { error ->
                    LoadingDialog.close()
                    DialogUtil.showError(error)
                }
            )
        }

        /**
         * Saves the billing address of the customer, together with the card it belongs to when
         * one is on file (a blank payment method id means none), and leaves the screen once saved,
         * handing the saved customer to the screen that opened it.
         */
        @JvmStatic
        fun updateBillingAddress(handler: MBFragment, paymentMethodId: String, billingAddress: BillingAddress) {
            LoadingDialog.showDark()
            // A blank id gives a null card, so " " sends the address alone. A non-blank id becomes
            // a CardBodyData carrying just that id.
            val card = paymentMethodId.takeIf { it.isNotBlank() }?.let { id -> CardBodyData().also { it.id = id } }
            NetworkPresenter.updateCustomerData(
                handler,
                CustomerBodyData.create(billingAddress, card),
                { customer ->
                    LoadingDialog.close()
                    // The saved customer is posted under the handler's request id before
                    // navigating back, so the opening screen can pick it up.
                    MBFragment.postResult(handler.requestID, customer)
                    FragmentNavigator.handleBackPressed()
                },
                { error ->
                    LoadingDialog.close()
                    DialogUtil.showError(error)
                }
            )
        }

        @JvmStatic
        fun launchPurchases(onProcessingComplete: MNAction) {
            // The completion callback runs before the purchases screen is shown, not after it
            // closes.
            MNCallback.safeInvoke(onProcessingComplete)
            FragmentNavigator.showFragment(SettingsPurchasesFragment())
        }

        /*
            Internal Actions and Action Sequences
         */
        /**
         * Legacy (non-onboarding) Payment Flow.
         *
         * @param onProcessingComplete Callback invoked once processing is complete.
         * @param bundle Generic bundle object containing IDs and information about the paywall.
         * @param plan Generic plan object containing IDs and information about the plan.
         * @param onDismiss Callback invoked when the flow is dismissed.
         */
        fun startLegacyPaymentFlow(
            onProcessingComplete: MNAction,
            bundle: BundleData,
            plan: PlanData,
            onDismiss: MNConsumer<Intent>
        ) {
            Timber.d("Beginning Payment Flow...")
            // In an external onboarding context the flow stops without calling
            // onProcessingComplete or onDismiss.
            if (ExternalOnboarding.navigator.hasStrategy) {
                Timber.e("Attempting to use non-onboarding payment flow helper in an onboarding context!")
                return
            }

            // Deferred so that it can run for plans that are not token-gated.
            val action = MNAction {
                MNCallback.safeInvoke(onProcessingComplete)
                // Completion is signalled first, then the confirm screen opens. Its dismissal
                // intent is forwarded to onDismiss.
                FragmentNavigator.showFragment(PaymentConfirmFragment.create(bundle, plan),
                    dismissListener = OnDialogDismissListener { onDismiss.accept(it) })
            }

            // Token-gated plans open wallet selection instead. Here onProcessingComplete is not
            // called, and the wallet screen's result goes to onDismiss.
            if (plan.isTokenGated) {
                LegacyInternalSelectWalletFragment
                    .create(plan, bundle) { onDismiss.accept(it) }
                    .show()
            } else {
                action.run()
            }
        }
    }
}
