// Stand-in for Firebase App Distribution (com.google.firebase:firebase-appdistribution-api, not served
// here): there is never a newer tester release, so the update check completes at once with nothing to do.
package com.google.firebase.appdistribution

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAppDistribution private constructor() {
    fun updateIfNewReleaseAvailable(): Task<Void?> = Tasks.forResult(null)

    companion object {
        private val shared by lazy { FirebaseAppDistribution() }

        @JvmStatic
        fun getInstance(): FirebaseAppDistribution = shared
    }
}
