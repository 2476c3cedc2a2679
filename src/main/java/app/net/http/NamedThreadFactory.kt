/*
 * Creates one thread per call; every thread gets the same name and daemon flag and runs the given
 * Runnable.
 */
package app.net.http

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(
    val name: String,
    val daemon: Boolean,
) : ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        val result = Thread(r, name)
        result.isDaemon = daemon
        return result
    }
}
