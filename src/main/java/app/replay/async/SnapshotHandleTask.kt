/*
 * Captures every argument of a snapshot-handling call so the call can run later on whichever
 * thread executes this Runnable. run passes them on unchanged, including a null orientation.
 */
package app.replay.async

import com.datadog.android.sessionreplay.processor.RecordedDataProcessor
import com.datadog.android.sessionreplay.recorder.OrientationChanged
import com.datadog.android.sessionreplay.utils.SessionReplayRumContext

class SnapshotHandleTask(
    val processor: RecordedDataProcessor,
    val newContext: SessionReplayRumContext,
    val currentContext: SessionReplayRumContext,
    val timestamp: Long,
    val nodes: List<Any>,
    val orientation: OrientationChanged?
) : Runnable {
	override fun run() {
		processor.handleSnapshots(newContext, currentContext, timestamp, nodes, orientation)
	}
}
