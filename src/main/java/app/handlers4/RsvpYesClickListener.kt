/*
 * Passes a click on to the owner's RSVP listener as a YES answer for the component; without a
 * listener, the click has no effect.
 */
package app.handlers4

import android.view.View
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventRSVPComponent

class RsvpYesClickListener(
    @JvmField val owner: EventRSVPComponent,
    @JvmField val component: EventRSVPComponent
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.onRsvpClickListener?.accept(component, RsvpResponse.YES)
    }
}
