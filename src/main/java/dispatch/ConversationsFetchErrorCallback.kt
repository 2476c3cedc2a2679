package dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/** Failure of the background conversations fetch that App.launchAppCore starts; only logged. */
class ConversationsFetchErrorCallback(private val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("Could not fetch Conversations (%d): %s", kind, t.message)
    }
}
