/*
 * Holds two behaviours chosen by mode. Mode 0 finishes a purchase by moving the payment model
 * forward; any other value renders a User on a ProfileEditFragment. The payload and fragment must
 * match the casts for that mode.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable
import timber.log.Timber

class PurchaseOrProfileAction(@JvmField val fragment : MBFragment, @JvmField val payload : Any?, @JvmField val action : MNAction, @JvmField val mode : Int) : MNAction, Serializable
{
	override fun runThrows()
	{
		when (mode)
		{
			//Continues the Onboarding once the purchase went through.
			0 ->
			{
				val model = payload as ExternalPaymentFragmentModel
				Timber.d("Purchase Successful. Proceeding with Onboarding...")

				// Navigation is allowed again before goForward, and only then is the completion
				// action invoked.
				fragment.canNavigate = true
				model.goForward()

				MNCallback.safeInvoke(action)
			}
			//Renders the given user on the profile edit screen.
			else ->
			{
				(fragment as ProfileEditFragment)
				        .renderUser(payload as User)
				// The action runs only after the user has been rendered, and it is called directly
				// with run.
				action.run()
			}
		}
	}
}
