/*
 * Runs one of three tasks chosen by kind, casting both target and argument to the types that
 * branch expects. Kind 0 reports the job as finished with no reschedule request. Kind 1 unpacks a
 * Pair into a DRM-keys-restored event. Any other kind sizes an image box to its available width at
 * the HD aspect ratio, then repopulates the component.
 */
package app.dispatch5

import android.app.job.JobParameters
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.MediaSourceList
import com.google.android.exoplayer2.source.MediaSource
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.totalHorizontalMargins
import com.syrino.android.extensions.totalHorizontalPadding
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.ui.components.ImageBoxComponent
import kotlin.math.roundToInt

/**
 * Runnable that performs one of several tasks on [target] and [argument], selected by [kind].
 */

class ViewAndJobRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val service = (target as JobInfoSchedulerService)
                val parameters = (argument as JobParameters)
                service.jobFinished(parameters, false)
            }
            1 -> {
                val me = (target as MediaSourceList.a_2)
                run {
                    val pair = (argument as Pair<*, *>)
                    // pair.first must be an Int and pair.second a MediaPeriodId or null; other
                    // contents throw ClassCastException.
                    me.`this$0`.h.onDrmKeysRestored(pair.first as Int, pair.second as MediaSource.MediaPeriodId?)
                }
            }
            else -> {
                val imageParent = (target as FrameLayout)
                val component = (argument as ImageBoxComponent)
                // The frame's own width is used when its parent is not a View; for example, a
                // parent 1080 wide with 40 of margins and 40 of padding leaves 1000.
                val width =
                    ((imageParent.parent as? View)?.width ?: imageParent.width) - imageParent.totalHorizontalMargins() - imageParent.totalHorizontalPadding
                // Height is width divided by the HD ratio, rounded to the nearest integer.
                val height = (width / AspectRatio.HD.ratio).roundToInt()

                // updateDimensions takes height before width.
                component.binding.imageBox.updateDimensions(height, width)
                component.onPopulateView()
            }
        }
    }
}
