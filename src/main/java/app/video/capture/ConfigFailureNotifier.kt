/*
 * Acts as a reusable function value that reports a configuration failure to whichever capture
 * source observer it is invoked with; as an object, one instance serves every call.
 */
package app.video.capture

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CaptureSourceError
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CaptureSourceObserver

/// Notifies configuration failure on [CaptureSourceObserver.onCaptureFailed] callback.
object ConfigFailureNotifier : (CaptureSourceObserver) -> Unit {

    override fun invoke(observer: CaptureSourceObserver) {
        observer.onCaptureFailed(CaptureSourceError.ConfigurationFailure)
    }
}
