package app.dispatch4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer whose behaviour is picked by [selector].
 */
class ResultDispatchConsumer(@JvmField val selector: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Only selectors 1, 4 and 5 act; 1 and 4 cast the value to an exception type, so any other
     * value type for those selectors throws ClassCastException.
     */
    override fun acceptThrows(o: Any?) {
        when (selector) {
            1 -> Timber.d("Failed to complete token refresh: ${(o as Exception).message}")
            4 -> Timber.e(o as CommandError)
            // Ignores the accepted value entirely and opens the configured help page.
            5 -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            // the remaining cases accept the value and do nothing
            else -> Unit
        }
    }
}
