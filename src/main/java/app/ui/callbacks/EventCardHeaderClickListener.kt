/*
 * Handles a tap on an event card header. When hasVideo is set, it launches the event's video
 * source in the main activity; otherwise it opens the header image URL in a viewer dialog.
 */
package app.ui.callbacks

import android.view.View
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.events.components.EventListCardComponent
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.dialogs.ViewImageDialog

class EventCardHeaderClickListener(val hasVideo: Boolean, val component: EventListCardComponent) : View.OnClickListener {
    override fun onClick(view: View) {
        if (hasVideo) VideoManager.launch(MBApplication.mainActivity, component.event.videoSource);
        else ViewImageDialog.createUsingUrl(component.event.headerImageUrl).show();
    }

}
