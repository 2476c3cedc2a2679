package dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/** Failure of the background collections fetch that App.launchAppCore starts; only logged. */
class FlexSpaceCollectionsErrorCallback(private val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("Could not fetch Flex Space Collections (%d): %s", kind, t.message)
    }
}
