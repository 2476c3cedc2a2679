package app.async.tasks

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ExternalServiceHelper
import java.io.Serializable

/**
 * Activity-result handler that ExternalServiceHelper sets for its camera, video-capture and picker calls: hands the picked file,
 * or an empty optional when there is none, to the callback.
 */
class ComposerAttachAction(val callback: MNConsumer<MNOptional<LocalFileInfo>>) : MNTriConsumer<Int, Int, Intent?>, Serializable {
    override fun accept(t1: Int, t2: Int, t3: Intent?) {
        callback.accept(MNOptional.of(ExternalServiceHelper.getFileFromActivityResult(t1, t2, t3)))
    }
}
