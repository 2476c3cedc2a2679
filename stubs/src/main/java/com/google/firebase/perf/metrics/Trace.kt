// Stand-in for a Firebase Performance trace (com.google.firebase:firebase-perf, not served here): keeps its
// name and its start/stop times; nothing is sent.
package com.google.firebase.perf.metrics

class Trace internal constructor(val name: String) {
    private var startNanos = 0L
    private var stopNanos = 0L

    fun start() {
        if (startNanos == 0L) startNanos = System.nanoTime()
    }

    fun stop() {
        if (startNanos != 0L && stopNanos == 0L) stopNanos = System.nanoTime()
    }
}
