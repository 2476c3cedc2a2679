/*
 * Hashtab feature keyed "hashtab"; EMPTY reuses Feature.EMPTY's members, overriding only the id,
 * set to -1, and the key, left blank.
 */
package com.syrino.android.app.models.spaces.features.api

interface Hashtab<T : Any> : Feature<T>
{
    override val id: Id

    override fun toOwnableSpaceFeature(): String = "hashtab"

    object EMPTY : Hashtab<Any>, Feature<Any> by Feature.EMPTY
    {
        override val id = Hashtab.Id(-1L)

        override fun toOwnableSpaceFeature() = ""
    }

    class Id(override val value: Long) : Feature.Id
}
