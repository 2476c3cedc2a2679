/*
 * Keeps at most one Firebase Performance trace per type string: startMonitor creates and starts
 * it, and stopMonitor stops and forgets it.
 */
package com.syrino.android.app.utils

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.perf.metrics.Trace
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object FirebaseUtils {

    private val traces = mutableMapOf<String, Trace?>()

    fun cancelMonitor(type: String){
        traces[type] = null
    }
    fun startMonitor(type: String){
        // Drops any earlier trace for this type without stopping it.
        cancelMonitor(type)
        traces[type] =
            Firebase.performance.newTrace(type)

        traces[type]?.start()
    }

    fun stopMonitor(type: String){
        // Does nothing for a type that was never started or was already stopped.
        traces[type]?.stop()
        traces[type] = null
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class MeasureType {
        companion object {
            const val APP_LAUNCH_TIME = "app_launch_time"
        }
    }

}
