// Stand-in for Firebase Performance URL instrumentation (com.google.firebase:firebase-perf, not served
// here): nothing is measured, so the connection is handed back as it is.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any?): Any? = connection
}
