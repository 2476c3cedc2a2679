/*
 * Has the same shape as the configuration notifier, but each invocation reports a system failure
 * to the given capture source observer.
 */
package app.video.capture

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CaptureSourceError
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CaptureSourceObserver

/// Notifies system failure on [CaptureSourceObserver.onCaptureFailed] callback.
object SystemFailureNotifier : (CaptureSourceObserver) -> Unit {

    override fun invoke(observer: CaptureSourceObserver) {
        observer.onCaptureFailed(CaptureSourceError.SystemFailure)
    }
}
