/*
 * Handles clicks in one of two ways chosen by kind. Kind 0 passes a badge model to the badge flow
 * component's click listener while the component's model is enabled. Any other kind logs the click
 * and opens a small dialog with a save entry for an image URL.
 */
package ui.listeners

import android.view.View

import com.syrino.android.R
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import app.callbacks.dispatch.SwitchRunnable

import java.io.Serializable

import timber.log.Timber

class BadgeOrImageClickListener(
  val handler: SubscriptionHandler,
  val payload: Serializable,
  val kind: Int,
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (kind) {
      0 -> {
        val component = handler as BadgeFlowComponent

        val model = payload as BadgeModel

        // A disabled model or a null listener both drop the click without any other effect.
        if (component.model.isEnabled) {
          component.badgeClickListener?.accept(model)
        }
      }
      else -> {
        val dialog = handler as ViewImageDialog
        val mediaUrl = payload as String

        Timber.d("More Options Clicked")

        val builder = SmallDialog.SmallDialogBuilder()
        // The save entry has the save string as its title and carries a SwitchRunnable built from
        // the media URL with selector 10.
        builder.addAction(
          ActionWithTitle(
            R.string.save,
            SwitchRunnable(mediaUrl, 10)
          )
        )
        builder.show()
      }
    }
  }
}
