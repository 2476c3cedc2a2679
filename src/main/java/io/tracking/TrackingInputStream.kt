/*
 * Wraps another InputStream, forwarding reads, skip and close to it. available() reports a large
 * fixed count until any read returns -1, and reports 0 from then on.
 */
package io.tracking

import java.io.InputStream

internal class TrackingInputStream(private val delegate: InputStream) : InputStream() {
  // Reported by available() until the wrapped stream hits its end.
  private var remaining = 1 shl 30
  /**
   * 1 shl 30 is 1,073,741,824. Reads and skips never lower it; it only drops to 0 at end of
   * stream.
   */
  override fun available(): Int = remaining

  override fun close() {
    delegate.close()
  }

  override fun read(): Int {
    val result = delegate.read()
    if (result == -1) remaining = 0
    return result
  }

  override fun skip(n: Long): Long = delegate.skip(n)

  override fun read(b: ByteArray): Int {
    val result = delegate.read(b)
    if (result == -1) remaining = 0
    return result
  }

  override fun read(b: ByteArray, off: Int, len: Int): Int {
    val result = delegate.read(b, off, len)
    if (result == -1) remaining = 0
    return result
  }
}
