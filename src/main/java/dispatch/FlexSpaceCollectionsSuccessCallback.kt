package dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import timber.log.Timber
import java.io.Serializable

/**
 * Success of the background collections fetch that App.launchAppCore starts: the network is ready,
 * which lets the main tab restore its starting destination.
 */
class FlexSpaceCollectionsSuccessCallback(private val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Flex Space Collections fetched (%d)", kind)
        MBApplication.mainActivity.isNetworkReady.value = true
    }
}
