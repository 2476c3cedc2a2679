package dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Failure of the membership diagnosis in App.beginMembershipValidation: validation did not pass,
 * so false is reported.
 */
class MembershipErrorConsumer(
    private val kind: Int,
    private val onValidation: MNConsumer<Boolean>
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("User Membership Status could not be diagnosed (%d): %s", kind, t.message)
        onValidation.accept(false)
    }
}
