/*
 * Handles a feed action in one of two ways picked by kind. For a BaseFeedFragment handler, it runs
 * the action as a deferred refresh task on a new executor. For a ToastComponent handler, it logs
 * the clicked link and passes its URL to the model. The feedModel argument is not read.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ToastComponent
import timber.log.Timber
import java.io.Serializable

class FeedActionBiConsumer(
    val handler: SubscriptionHandler,
    val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable
{
    override fun accept(feedModel: Any?, action: Any?)
    {
        when(kind)
        {
            0 -> with(handler as BaseFeedFragment) {
                val parallelExecutor = ParallelExecutor()
                // The executor is registered with the fragment before execute is called, and a
                // failure hands the error plus the original action to onRefreshFailed.
                onRegisterRefreshTask(parallelExecutor)
                parallelExecutor.execute(FeedDeferredAction(0, this, action as MNAction), { onRefreshFailed(it, action) })
            }
            else -> with(handler as ToastComponent) {
                Timber.d("Link Clicked: ${(action as LinkInfo).url}")
                model.signalLinkClicked(action.url)
            }
        }
    }
}
