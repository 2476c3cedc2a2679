/*
 * Sends the buffer's stored valid dirty events in repeated batches. Each batch is deleted by id
 * once its send succeeds, and the events are then re-read for the next batch. Sending stops when a
 * read is empty or a send fails. Any exception is passed to buffer.h.error rather than thrown.
 */
package app.meetings.ingestion

import com.amazonaws.services.chime.sdk.meetings.ingestion.DefaultMeetingEventBuffer
import com.amazonaws.services.chime.sdk.meetings.internal.ingestion.IngestionEventConverter

class DirtyEventFlusher(private val buffer: DefaultMeetingEventBuffer) {

    suspend fun flush() {

        try {
            var dirtyEvents = DefaultMeetingEventBuffer.`_access$getValidDirtyEvents`(buffer).toMutableList()

            if (dirtyEvents.size > 0) {
                var isSuccess: Boolean = buffer.g_2.sendRecord(
                        IngestionEventConverter.fromDirtyMeetingEventItems(
                                dirtyEvents, buffer.d
                        )
                )
                // Example with batches A then B: A sends and is deleted, then B is read, sends and
                // is deleted, and the next read is empty, so the loop breaks. Had B's send failed,
                // B would stay stored and the loop would stop after one re-read.
                while (true) {
                    if (isSuccess) {
                        buffer.f.deleteDirtyEventsByIds(dirtyEvents.map { it.id })
                    }
                    // The valid events are re-read even after a failed send, before stopping
                    dirtyEvents.clear()
                    dirtyEvents.addAll(DefaultMeetingEventBuffer.`_access$getValidDirtyEvents`(buffer))
                    if (dirtyEvents.size > 0 && isSuccess) {
                        isSuccess = buffer.g_2.sendRecord(
                            IngestionEventConverter.fromDirtyMeetingEventItems(
                                dirtyEvents, buffer.d
                            )
                        )
                    } else {
                        break
                    }
                }
            }
        } catch (ex: Exception) {
            buffer.h.error(buffer.a, "Unable to process dirty events $ex")
        }
    }
}
