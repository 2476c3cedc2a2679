/*
 * Hands a received name suggestion to the fragment through runWithDelay and measures the elapsed
 * time on the server clock, starting from startTime.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import java.io.Serializable

class NameSuggestionConsumer(val startTime: Long, val fragment: ExternalNetworkNameFragment) : MNConsumer<Any>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(data: Any) {
        // A value that is not NameSuggestionData throws here, before anything is scheduled.
        data as NameSuggestionData
        val endTime = TimeKeeper.getInstance().serverTimeMillis

        // Deliver the suggestion no earlier than 1500 ms after the request started
        if (endTime - startTime < 1500L) {
            // The remaining delay reads the clock again instead of reusing endTime. For example, a
            // startTime of 10000 and a current time of 10600 give 1500 - 600 = 900 ms.
            fragment.runWithDelay(
                androidx.constraintlayout.motion.widget.i_2(4, fragment, data),
                1500L - (TimeKeeper.getInstance().serverTimeMillis - startTime)
            )
        } else {
            fragment.runWithDelay(
                androidx.constraintlayout.motion.widget.i_2(4, fragment, data),
                0L
            )
        }
    }
}
