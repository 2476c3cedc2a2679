package com.syrino.android.app.models.spaces.api

/**
 * A space that belongs to an ownable one (a live space or a segment) and has no members of its
 * own in the cache hierarchy.
 */
interface NonOwnableSpace : Space {

    object EMPTY : NonOwnableSpace, Space by Space.EMPTY
}
