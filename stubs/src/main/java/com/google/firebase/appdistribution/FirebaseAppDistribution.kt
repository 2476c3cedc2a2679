// Stand-in for Firebase App Distribution (com.google.firebase:firebase-appdistribution-api, not served
// here): there is never a newer tester release than the installed build, so the update check completes at
// once with nothing to do; it counts the checks the app made.
package com.google.firebase.appdistribution

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAppDistribution private constructor() {
    /** The update checks asked for so far, each answered that the installed build is the newest release. */
    @Volatile var checks = 0
        private set

    fun updateIfNewReleaseAvailable(): Task<Void?> {
        checks++
        return Tasks.forResult(null)
    }

    companion object {
        private val shared by lazy { FirebaseAppDistribution() }

        @JvmStatic
        fun getInstance(): FirebaseAppDistribution = shared
    }
}
