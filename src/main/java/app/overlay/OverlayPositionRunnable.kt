/*
 * Places a ComponentOverlay over a dialog's window at the overlay's gravity, raised by its margin
 * plus the keyboard height. It then renders the overlay's layout and schedules a follow-up task
 * after delayMillis.
 */
package app.overlay

import android.app.AlertDialog
import android.os.Handler
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.syrino.android.ui.overlays.ComponentOverlay

class OverlayPositionRunnable(
        val dialog: AlertDialog,
        val overlay: ComponentOverlay,
        val delayMillis: Long) : Runnable {
    override fun run() {
        // The !! assertion throws if the dialog has no window.
        val decor = dialog.window!!.decorView
        // Lift the overlay above the on-screen keyboard, if shown
        var keyboardHeight = 0
        val insets = ViewCompat.getRootWindowInsets(decor)?.getInsets(WindowInsetsCompat.Type.ime())
        if (insets != null) {
            keyboardHeight = insets.bottom
        }
        // With a margin of 16 and an inset bottom of 300, the y offset is 316; with no insets, it
        // is 16.
        overlay.showAtLocation(decor, overlay.gravity, 0,
                overlay.margin + keyboardHeight)
        overlay.component.renderLayout()
        // Handler() binds to the calling thread's Looper, so run needs a looper thread.
        Handler().postDelayed(com.facebook.appevents.codeless.b_2(2, overlay, dialog), delayMillis)
    }
}
