/*
 * Dispatches a result to one of eight handlers by caseIndex, and most of them only check the
 * value's type. Index 0 logs a success, index 6 pops the current external onboarding strategy, and
 * any higher index shows an error and then goes back.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer that runs one of several handlers, chosen by [caseIndex].
 */
class ResultLoggingConsumer(@JvmField val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(it: Any?) {
        when (caseIndex) {
            0 -> {
                // The value is never read, so index 0 accepts any input, null included.
                Timber.d("Send Server Log Success");
            }
            1 -> {
                it as CommandError
            }
            2 -> {
                it as List<*>
            }
            3 -> {
                it as CommandError
            }
            4 -> {
                it as StoryModel
            }
            5 -> {
                // Do nothing
                it as ChimeMeetingData
            }
            6 -> {
                it as ButtonModel
                ExternalOnboarding.navigator.popCurrentStrategy()
            }
            else -> {
                // Indices 7 and above need a CommandError, and the cast happens before the back
                // press. Any other type therefore throws, and no back navigation happens.
                DialogUtil.showError(it as CommandError)
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
