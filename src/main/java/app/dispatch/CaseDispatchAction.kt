/*
 * Runs one of two fixed reactions chosen by caseId when executed as an action, and reports the
 * outcome to the stored consumer.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import timber.log.Timber
import java.io.Serializable

// Serializable action whose behaviour is picked by caseId; consumer receives the result.
class CaseDispatchAction(val caseId : Int, val consumer: MNConsumer<Any?>):MNAction, Serializable
{
    override fun runThrows()
    {
        when(caseId)
        {
            // Only case 0 reports false, and it leaves the deep-link state unchanged.
            0 -> {
                MNCallback.safeInvoke((consumer), (false))
            }
            else ->
            {
                Timber.d("Deep Link Endpoint Executed Successfully")
                // Every caseId other than 0, such as 3 or -1, moves the deep-link state here
                // before the success result is sent.
                DeepLinkManager.transitionState(1)
                MNCallback.safeInvoke(consumer, DeepLinkResult.success())
            }
        }
    }

}
