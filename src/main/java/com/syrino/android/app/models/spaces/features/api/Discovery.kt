/*
 * Declares the discovery feature, reported as "discovery", plus an EMPTY object with id -1 and an
 * empty feature name.
 */
package com.syrino.android.app.models.spaces.features.api

interface Discovery<T : Any> : Feature<T> {
    class Id(override val value: Long) : Feature.Id

    override val id: Id

    override fun toOwnableSpaceFeature(): String = "discovery"

    object EMPTY : Discovery<Any>, Feature<Any> by Feature.EMPTY {
        override val id: Id = Id(-1L)
        override fun toOwnableSpaceFeature(): String = ""
    }
}
