package observers

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.hasSpaceId
import com.syrino.android.presenters.observers.HeaderActivityToggleObserver
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * Receives the header activity broadcast: when it names this space and the space drives the
 * indicator, the title's primary left item shows or hides the new-activity coachmark.
 */
class EventsHandler(
    private val titleModel: TitleModel,
    private val spaceId: Long,
    private val fragment: MBFragment
) : MNConsumer<Bundle>, Serializable {

    override fun acceptThrows(t: Bundle) {
        if (!t.hasSpaceId(spaceId) || !HeaderActivityToggleObserver.shouldUpdateIndicator(spaceId, fragment)) return
        titleModel.getLeftItem("ID:Primary_Left_Action")
            ?.setCoachmarkShown(HeaderActivityToggleObserver.hasNewActivity(spaceId, fragment))
        titleModel.markDirty()
    }
}
