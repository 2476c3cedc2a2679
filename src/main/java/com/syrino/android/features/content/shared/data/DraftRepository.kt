package com.syrino.android.features.content.shared.data

import com.syrino.android.models.utils.IdFactory

/**
 * Singleton that holds [BaseDraft] objects.
 *
 * Drafts are stored in a hashmap keyed by a unique string, so a draft can be
 * looked up again by using the same key.
 */
object DraftRepository {

    /**
     * A plain map with no locking, so all access is expected to happen on one thread.
     */
    private val drafts = mutableMapOf<String, BaseDraft>()

    /**
     * Generates a unique key for a new draft.
     */
    fun generateKey(): String = IdFactory.generateUuid()

    /**
     * Retrieves an existing draft by key. Not thread safe
     * @return The draft if found, null otherwise.
     */
    fun get(key: String): BaseDraft? {
        return drafts[key]
    }

    /**
     * Removes an existing draft by key. Not thread safe
     */
    fun remove(key: String) {
        drafts.remove(key)
    }

    /**
     * Saves a draft at the given key. Not thread safe
     */
    fun set(key: String, draft: BaseDraft) {
        // Replaces any draft already stored under the same key.
        drafts[key] = draft
    }
}
