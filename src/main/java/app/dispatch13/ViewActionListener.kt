/*
 * A click listener that holds a SubscriptionHandler and casts it to the subtype its kind expects.
 * Kind 0 signals a promo card's left button, and kind 1 runs a badge flow's see-all handler. Any
 * other kind logs a line and dismisses an image dialog.
 */
package app.dispatch13

import android.view.View

import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.dialogs.ViewImageDialog

import timber.log.Timber

class ViewActionListener(
    val handler: SubscriptionHandler,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (handler as PromoCardComponent).model.signalLeftButtonClick()
            }
            1 -> {
                (handler as BadgeFlowComponent).model.seeAllHandler.run()
            }
            else -> {
                Timber.d("Dismiss Clicked")
                (handler as ViewImageDialog).dismiss()
            }
        }
    }

}
