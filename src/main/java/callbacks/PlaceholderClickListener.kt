package callbacks

import android.view.View

/**
 * Click listener for an image placeholder: there is nothing to open, so a tap does nothing. It
 * replaces the listener a reused view may still hold from an earlier image.
 */
class PlaceholderClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing is shown for a placeholder.
    }
}
