/*
 * A serializable MNAction that logs the bundleId and then runs the success action passed to it.
 */
package features.onboarding.membership

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber
import java.io.Serializable

class CancelMembershipAction(
    private val bundleId: Long,
    private val onSuccess: MNAction,
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Successfully cancelled Internal Membership Status for bundleId: " + bundleId)
        onSuccess.run()
    }
}
