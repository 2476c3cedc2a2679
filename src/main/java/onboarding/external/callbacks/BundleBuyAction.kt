/*
 * Turns a finished bundle purchase into a serializable action. When run, it hands
 * PaymentController a purchase-mode PurchaseOrProfileAction built from the same fragment, model
 * and completion action.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * Completes the Bundle purchase flow and, once done, proceeds with Onboarding.
 */
class BundleBuyAction(
	@JvmField val paymentFragment : MBFragment,
	@JvmField val paymentModel : ExternalPaymentFragmentModel,
	@JvmField val onProcessingComplete : MNAction
) : MNAction, Serializable
{
	// Mode 0 selects the purchase branch of PurchaseOrProfileAction. Any other number would take
	// its profile branch, which casts the model to User and the fragment to ProfileEditFragment.
	override fun runThrows() = when
	{
		else -> PaymentController.onBundleBuyOrCancel(PurchaseOrProfileAction(paymentFragment, paymentModel, onProcessingComplete, 0))
	}
}
