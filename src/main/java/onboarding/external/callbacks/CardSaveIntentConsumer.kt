/*
 * Handles the result Intent of the save-card prompt. A save_card extra builds and validates the
 * card and commits it, and CardSavedConsumer continues the flow on success. A dont_save_card extra
 * deletes the temporary card unless it is the saved card, then clears its id and restarts in
 * PLAN_MODIFICATION. Failure paths and the no-choice path reset isActionButtonBusy so the button
 * can be pressed again.
 */
package onboarding.external.callbacks

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import java.io.Serializable
import timber.log.Timber

/**
 * This is a pair of nested callbacks that allow us to either:
 * - Save the card and execute Plan Selection Recovery
 * - Discard the card and execute Plan Selection Recovery
 */
class CardSaveIntentConsumer(
	@JvmField val paymentModel : ExternalPaymentFragmentModel,
	@JvmField val paymentFragment : ExternalPaymentFragment,
	@JvmField val footerModel : ExternalOnboardingFooterModel,
	@JvmField val userCredentials : ExternalUserCredentials
) : MNConsumer<Any?>, Serializable
{
	override fun acceptThrows(value : Any?)
	{
		(value as Intent).apply {
		when
		{
			// The extras are checked in order, so if both flags are true, saving wins.
			getBooleanExtra("Key::save_card", false) ->
			{
				Timber.d("Saving card information...")

				// A null card means it did not pass building or validation. The button is freed
				// without any network call.
				val card = PaymentController.buildAndValidateCard(paymentModel.paymentSelectorComposite, paymentFragment)

				if (card.isNotNull())
				{
					PaymentController.commitCard(paymentFragment,
					           card!!,
					           CardSavedConsumer(footerModel, userCredentials, paymentModel),
					           { footerModel.isActionButtonBusy = false }
					)
				}
				else
				{
					footerModel.isActionButtonBusy = false
				}
			}

			getBooleanExtra("Key::dont_save_card", false) ->
			{
				Timber.d("Discarding card information")

				val cardId = userCredentials.temporaryCardId

				// The temporary card is deleted only if one exists and its id differs from the
				// saved card's id. For example, if both ids are the same, the else branch only
				// clears the local id and removes nothing on the server.
				if (userCredentials.hasTemporaryCardId() && cardId != paymentModel.paymentSelectorModel.savedCard.id)
				{
					NetworkPresenter.deletePaymentCard(
							paymentFragment,
							cardId,
							{
								// These steps run only after a successful deletion: the button
								// goes idle, the id is forgotten, then plan modification starts.
								footerModel.markNextButtonIdle()
								userCredentials.clearTemporaryCardId()

								paymentModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
							},
							{ footerModel.isActionButtonBusy = false }
					)
				}
				else
				{
					footerModel.isActionButtonBusy = false
					userCredentials.clearTemporaryCardId()

					paymentModel.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
				}
			}

			else ->
			{
				// This branch is reached when both extras are missing or false. The only change is
				// freeing the button.
				Timber.d("No option selected")
				footerModel.isActionButtonBusy = false
			}
		}

		}
	}
}
