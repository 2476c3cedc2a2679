// Stand-in for Datadog SDK v1 RUM (com.datadoghq:dd-sdk-android 1.x, not served here): a monitor that
// records nothing but its session state, and the global registry that keeps the first monitor.
package com.datadog.android.rum

interface RumMonitor {
    fun stopSession()

    class Builder {
        fun build(): RumMonitor = SessionMonitor()
    }
}

private class SessionMonitor : RumMonitor {
    @Volatile var sessionActive = true
        private set

    override fun stopSession() {
        sessionActive = false
    }
}

object GlobalRum {
    @Volatile private var monitor: RumMonitor? = null

    @JvmStatic
    @Synchronized
    fun registerIfAbsent(monitor: RumMonitor): Boolean {
        if (this.monitor != null) return false
        this.monitor = monitor
        return true
    }
}
