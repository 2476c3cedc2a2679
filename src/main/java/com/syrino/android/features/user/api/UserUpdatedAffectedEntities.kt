package com.syrino.android.features.user.api

/**
 * Affected entities from a user updated event.
 */
data class UserUpdatedAffectedEntities(
    val postIds: Set<Long>,
    val commentIds: Set<Long>,
    val eventInstanceIds: Set<String>
)
