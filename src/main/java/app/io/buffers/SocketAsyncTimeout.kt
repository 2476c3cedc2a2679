/*
 * Enforces socket timeouts by closing the socket when okio's AsyncTimeout fires, which unblocks
 * pending I/O; timeouts surface as SocketTimeoutException.
 */
package app.io.buffers

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import okio.AsyncTimeout
import okio.isAndroidGetsocknameError

class SocketAsyncTimeout(
  @JvmField val socket: Socket
) : AsyncTimeout() {
  override fun newTimeoutException(e: IOException?): IOException {
    val ioe = SocketTimeoutException("timeout")
    // Chains the triggering I/O error as the cause when there is one.
    if (e != null) ioe.initCause(e)
    return ioe
  }

  override fun timedOut() {
    try {
      socket.close()
    } catch (e: Exception) {
      OkioLogger.logger.log(
        Level.WARNING,
        "Failed to close timed out socket $socket",
        e
      )
    } catch (e: AssertionError) {
      // The Android getsockname assertion is only logged; any other AssertionError is rethrown.
      if (e.isAndroidGetsocknameError) {
        OkioLogger.logger.log(
          Level.WARNING,
          "Failed to close timed out socket $socket",
          e
        )
      } else {
        throw e
      }
    }
  }
}
