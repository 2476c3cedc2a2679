package events

import android.view.View

/**
 * Click listener that takes the click and does nothing, so taps on the drawer's empty area do not
 * fall through to the screen behind it.
 */
class EventsHandler : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
