package dispatch

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber
import java.io.Serializable

/** Success of the background notifications fetch that App.launchAppCore starts; only logged. */
class NotificationFetchSuccessCallback(private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Notifications fetched (%d)", kind)
    }
}
