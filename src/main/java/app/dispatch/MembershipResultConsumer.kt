/*
 * Sends one result on to a wrapped consumer, choosing the path by a kind code fixed at
 * construction. Kind 0 expects an ExternalMembershipProblem. Every other kind expects a
 * CommandError, logs it, and forwards the error itself, a generic bad-response error or an empty
 * list.
 */
package app.dispatch

import app.compose.MiscUtils as MessageFormatter
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import java.io.Serializable
import timber.log.Timber

class MembershipResultConsumer(
	private val kind: Int,
	private val callback: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
	public override fun acceptThrows(t: Any?) {
		when (kind) {
			// The check is by identity, so only the NONE instance itself counts as valid.
			0 -> if (t as ExternalMembershipProblem === ExternalMembershipProblem.NONE) {
				Timber.d("User Membership Status is VALID.", *arrayOfNulls<Any>(0))
				callback.accept(true)
			} else {
				Timber.d("User Membership Status is NOT VALID.", *arrayOfNulls<Any>(0))
				// The callback gets false before the membership status flow is started.
				callback.accept(false)
				ExternalOnboarding.navigator.beginMembershipStatus()
			}

			1 -> {
				val error = t as CommandError
				Timber.w(MessageFormatter.concat("Failed to update introduction post: ", error.message))
				MNCallback.safeInvoke(callback, error)
			}
			2 -> {
				val error = t as CommandError
				Timber.e(MessageFormatter.concat("Failed to fetch child thread: ", error.message))
				MNCallback.safeInvoke(callback, error)
			}
			3 -> {
				val error = t as CommandError
				ConsumerUtil.acceptChecked(callback, "\$onError", error, "it", error)
			}
			4 -> {
				val error = t as CommandError
				Timber.d("Could not update payment card: %s", error.message)
				// The caller gets a new generic bad-response error, not the error that was logged.
				callback.accept(CommandError.badResponse())
			}
			else -> {
				// Kind 5 and every higher code end up here; the caller gets an empty list in place
				// of the error.
				val error = t as CommandError
				Timber.w("Could not obtain hosts list: %s", error.message)
				callback.accept(ArrayList<Any?>())
			}
		}
	}
}
