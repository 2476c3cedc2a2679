/*
 * Tracks which one-time coachmarks are still due, either once globally or once per space.
 * Persisted preference values are cached in memory on first access to the object, and each change
 * is written back through SharedPrefUtil so that memory and storage stay in step.
 */
package com.syrino.android.models.global

import com.syrino.android.models.configs.Coachmarks
import com.syrino.android.models.utils.SharedPrefUtil

object CoachmarksModel {

    /**
     * Maps each boolean key to true while its coachmark is still due. A missing preference reads
     * as true, so nothing counts as shown until it is marked.
     */
    private val shownFlags: HashMap<String, Boolean> = HashMap()
    /**
     * For each set key, holds the space ids, as decimal strings, whose coachmark has already been
     * shown.
     */
    private val shownSpaceIds: HashMap<String, MutableSet<String>> = HashMap()

    init {
        Coachmarks.allBooleanKeys.forEach { key ->
            shownFlags[key] = SharedPrefUtil.getBoolean(key, true)
        }
        Coachmarks.allSetKeys.forEach { key ->
            shownSpaceIds[key] = SharedPrefUtil.getStringSet(key, HashSet<String>()).toMutableSet()
        }
    }

    fun shouldShowCoachmark(coachmarkKey: String): Boolean {
        // Only keys from Coachmarks.allBooleanKeys were loaded, so any other key is never shown.
        return shownFlags.getOrDefault(coachmarkKey, false)
    }

    fun markCoachmarkShown(coachmarkKey: String) {
        if (shouldShowCoachmark(coachmarkKey)) {
            shownFlags[coachmarkKey] = false
            SharedPrefUtil.putBoolean(coachmarkKey, false)
        }
    }

    fun shouldShowCoachmark(coachmarkKey: String, spaceId: Long): Boolean {
        // Unlike the boolean form, an unknown key or an unrecorded space counts as due. For
        // example, space 42 stays due until "42" is in that key's set.
        return shownSpaceIds[coachmarkKey]?.contains(spaceId.toString()) != true
    }

    fun markCoachmarkShown(coachmarkKey: String, spaceId: Long) {
        if (shouldShowCoachmark(coachmarkKey, spaceId)) {
            if (!shownSpaceIds.containsKey(coachmarkKey)) {
                shownSpaceIds[coachmarkKey] = HashSet()
            }
            val spaceIdString = spaceId.toString()
            shownSpaceIds[coachmarkKey]?.add(spaceIdString)
            SharedPrefUtil.addStringSetEntry(coachmarkKey, spaceIdString)
        }
    }
}
