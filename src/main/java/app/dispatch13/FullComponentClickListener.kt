/*
 * Handles a click for one of two owners picked by actionId: 0 treats the owner as an
 * AttributionComponent and signals a subtitle click on its model, and any other id treats it as a
 * FullComponentFragment and invokes its body click listener through MNCallback.safeInvoke.
 */
package app.dispatch13

import android.view.View

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.component.FullComponentFragment

internal class FullComponentClickListener(
    private val owner: SubscriptionHandler,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> (owner as AttributionComponent).run {
                model.signalSubtitleClick()
            }
            else -> MNCallback.safeInvoke((owner as FullComponentFragment).bodyClickListener)
        }
    }
}
