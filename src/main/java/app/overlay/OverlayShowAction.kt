/*
 * Shows a ComponentOverlay above a bare, transparent dialog on the main activity, then positions
 * the overlay in a later message-queue pass. runThrows builds and shows the dialog, registers a
 * lifecycle observer holding the dialog and overlay, and posts OverlayPositionRunnable, which
 * anchors the overlay to the dialog's decor view.
 */
package app.overlay

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.overlays.ComponentOverlay
import com.syrino.android.ui.overlays.`ComponentOverlay$show$1$dialog$1$1`
import java.io.Serializable

class OverlayShowAction(val overlay: ComponentOverlay, val delayMillis: Long) :
        MNAction, Serializable {
    override fun runThrows() {
        val activity = MBApplication.mainActivity
        val dialog = AlertDialog.Builder(activity)
                .setView(View(activity))
                .setOnKeyListener(OverlayKeyListener())
                .create()

        // These flags let touches and focus pass to the activity beneath, and they turn off
        // dimming; a null window skips all of this styling.
        dialog.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(
                    ColorDrawable(ContextCompat.getColor(activity, R.color.black_alpha0))
            )
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            attributes.gravity = overlay.gravity
        }

        // The dialog is shown before positioning is posted, so the runnable finds its window in
        // place.
        dialog.show()
        MBApplication.mainActivity
                .lifecycle
                .addObserver(`ComponentOverlay$show$1$dialog$1$1`(dialog, overlay))
        overlay.setClippingEnabled(false)
        // Posting defers placement until after the current message has been handled.
        Handler().post(OverlayPositionRunnable(dialog, overlay, delayMillis))
    }
}
