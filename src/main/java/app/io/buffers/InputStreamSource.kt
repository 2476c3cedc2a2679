/*
 * Adapts a blocking InputStream to okio's Source, reading directly into the sink buffer's tail
 * segment; each call checks the timeout first and reads at most the free space of one segment.
 */
package app.io.buffers

import java.io.IOException
import java.io.InputStream
import okio.Buffer
import okio.Segment
import okio.SegmentPool
import okio.Source
import okio.Timeout
import okio.isAndroidGetsocknameError

class InputStreamSource(
  @JvmField val input: InputStream,
  @JvmField val timeout: Timeout
) : Source {
  override fun read(sink: Buffer, byteCount: Long): Long {
    if (byteCount == 0L) {
      return 0L
    }
    // A zero request returns before this check, so only negative counts reach the exception.
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
    try {
      timeout.throwIfReached()
      val tail = sink.writableSegment(1)
      // E.g. byteCount 1000 with 100 free bytes in the tail reads at most 100.
      val maxToCopy = minOf(byteCount, (Segment.SIZE - tail.limit).toLong())
      val bytesRead = input.read(tail.data, tail.limit, maxToCopy.toInt())
      if (bytesRead == -1) return if (tail.pos == tail.limit) {
// We allocated a tail segment, but didn't end up needing it. Recycle!
        sink.head = tail.pop()
        SegmentPool.recycle(tail)
        -1L
      } else {
        -1L
      }
      tail.limit += bytesRead
      sink.size += bytesRead.toLong()
      return bytesRead.toLong()
    } catch (e: AssertionError) {
      // Android's getsockname AssertionError becomes an IOException; any other AssertionError
      // propagates unchanged.
      if (e.isAndroidGetsocknameError) throw IOException(e)
      throw e
    }
  }

  override fun close() = input.close()

  override fun timeout(): Timeout = timeout

  override fun toString() = "source($input)"
}
