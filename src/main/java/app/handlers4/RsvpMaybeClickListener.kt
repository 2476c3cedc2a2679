/*
 * Forwards a click to the owner's RSVP listener as a MAYBE answer for the component, and does
 * nothing when no listener is set.
 */
package app.handlers4

import android.view.View
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventRSVPComponent

class RsvpMaybeClickListener(
    @JvmField val owner: EventRSVPComponent,
    @JvmField val component: EventRSVPComponent
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.onRsvpClickListener?.accept(component, RsvpResponse.MAYBE)
    }
}
