/*
 * Runs after a card commit succeeds. It drops the temporary card id, restarts the payment model in
 * PLAN_MODIFICATION and hides the footer action button.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.CardData
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import java.io.Serializable
import timber.log.Timber

/**
 * This version of the consumer clears the temporary card and executes
 * Plan Selection Recovery after the card has been saved.
 */
class CardSavedConsumer(
	@JvmField val footerModel : ExternalOnboardingFooterModel,
	@JvmField val userCredentials : ExternalUserCredentials,
	@JvmField val paymentModel : ExternalPaymentFragmentModel
) : MNConsumer<Any?>, Serializable
{
	// The cast only checks that the value is CardData; none of its fields are read.
	override fun acceptThrows(value : Any?)
	{
		(value as CardData).apply {
		Timber.d("Card saved. Starting reselection flow...")

		userCredentials.clearTemporaryCardId()

		paymentModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)

		// The button is hidden rather than reset from busy, since the flow now moves on to plan
		// modification.
		footerModel.isActionButtonShown = false
		}
	}
}
