package app.io.buffers

import okio.Buffer
import okio.Sink
import okio.Timeout

class NullSink : Sink {
  override fun write(source: Buffer, byteCount: Long) {
    // The bytes are consumed and discarded, so source still shrinks by byteCount.
    source.skip(byteCount)
  }

  override fun flush() {
// This space intentionally left blank.
  }

  override fun timeout(): Timeout = Timeout.NONE

  override fun close() {
// This space intentionally left blank.
  }
}
