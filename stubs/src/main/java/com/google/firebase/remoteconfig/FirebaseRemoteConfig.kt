// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): nothing is
// fetched; every value read is the in-app default set with setDefaultsAsync, else the type's static default.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig internal constructor() {
    private val defaults = ConcurrentHashMap<String, String>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun getString(key: String): String = defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = defaults[key]?.let { it.equals("true", true) || it == "1" } ?: false

    fun getLong(key: String): Long = defaults[key]?.toLongOrNull() ?: 0L

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = RemoteConfigComponent.shared.get(RemoteConfigComponent.DEFAULT_NAMESPACE)
    }
}

data class FirebaseRemoteConfigInfo(val fetchTimeMillis: Long, val lastFetchStatus: Int)

class RemoteConfigComponent internal constructor() {
    private val configs = ConcurrentHashMap<String, FirebaseRemoteConfig>()

    fun get(namespace: String): FirebaseRemoteConfig = configs.getOrPut(namespace) { FirebaseRemoteConfig() }

    companion object {
        const val DEFAULT_NAMESPACE = "firebase"
        internal val shared = RemoteConfigComponent()
    }
}
