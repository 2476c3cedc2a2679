package dispatch

import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.Serializable

/** Success of the background conversations fetch that App.launchAppCore starts; gets the count. */
class ConversationsFetchSuccessCallback(private val kind: Int) : MNConsumer<Int>, Serializable {
    override fun acceptThrows(t: Int) {
        Timber.d("Conversations fetched (%d): %d", kind, t)
    }
}
