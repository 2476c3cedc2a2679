package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.handleExpansion
import com.syrino.android.features.payments.components.BillingSelectorComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.ui.components.CollapsibleContainerComponent
import java.io.Serializable

/**
 * This callback will handle the UI Expansion logic and its derived
 * methods:
 *
 * - Verify if the view needs to be expanded or not.
 * - Update "Billing Address Header Error" under certain conditions.
 * - Update expanded "Billing Address" with the current selected information
 * - Deactivate opposing container if it's open.
 * - Handle logic for Expansion
 */
class BillingExpansionAction(
	@JvmField val expansionModel: BillingSelectorModel,
	@JvmField val billingContainer: CollapsibleContainerComponent<*, *>,
	@JvmField val paymentContainer: CollapsibleContainerComponent<*, *>,
	@JvmField val onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String,
	@JvmField val composite: BillingSelectorComposite
) : MNAction, Serializable
{
	override fun runThrows()
	{
		when
		{
			// When expanding, this syncs the header error and address and collapses the payment
			// container before expanding billing. The two containers are never left open together.
			expansionModel.isExpanded ->
			{
				if (expansionModel.hasHeaderError && !expansionModel.savedAddressSelected())
				{
					// This cast only holds while the billing container is a
					// BillingSelectorComposite, otherwise it throws ClassCastException.
					billingContainer.apply()
					{
						this as BillingSelectorComposite
						performValidation()
					}
				}

				// The shared onboarding credentials overwrite any unsaved address held in the
				// model.
				expansionModel.newAddress = ExternalOnboarding.userCredentials.billingAddress

				paymentContainer.handleExpansion(false, onGetContentSummary)
				billingContainer.handleExpansion(true, onGetContentSummary)
			}
			else ->
			{
				// On collapse, an incomplete selected address sets the header error, which the
				// next expansion then acts on.
				expansionModel.hasHeaderError = !composite.currentlySelectedAddress.isFull
			}
		}
	}
}
