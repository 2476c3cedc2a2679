/*
 * Adapts an OutputStream to okio's Sink, writing the source buffer one head segment at a time and
 * recycling each emptied segment; flush and close pass through.
 */
package app.io.buffers

import java.io.OutputStream
import okio.Buffer
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount

class OutputStreamSink(
  @JvmField val output: OutputStream,
  @JvmField val timeout: Timeout
) : Sink {
  override fun write(source: Buffer, byteCount: Long) {
    // Rejects byteCount outside 0..source.size, so the head!! below cannot run out.
    checkOffsetAndCount(source.size, 0L, byteCount)
    var remaining = byteCount
    while (remaining > 0L) {
      timeout.throwIfReached()
      val head = source.head!!
      // E.g. 300 remaining with 200 readable in the head writes 200, then loops.
      val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
      output.write(head.data, head.pos, toCopy)
      head.pos += toCopy
      remaining -= toCopy.toLong()
      source.size -= toCopy.toLong()
      if (head.pos == head.limit) {
        source.head = head.pop()
        SegmentPool.recycle(head)
      }
    }
  }

  override fun flush() = output.flush()
  override fun close() = output.close()

  override fun timeout(): Timeout = timeout

  override fun toString() = "sink($output)"
}
