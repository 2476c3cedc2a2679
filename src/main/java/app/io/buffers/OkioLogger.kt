package app.io.buffers

import java.util.logging.Logger

/** A logger for the 'okio.Okio' category. */
object OkioLogger {
    /**
     * Used to report failures when closing timed-out sockets.
     */
    @JvmField
    val logger: Logger = Logger.getLogger("okio.Okio")
}
