/*
 * Space page feature keyed "space_page"; EMPTY takes Feature.EMPTY's members but overrides id,
 * status and key.
 */
package com.syrino.android.app.models.spaces.features.api

interface SpacePage<T : Any> : Feature<T>
{
    override val id: Id
    val status: String

    /**
     * Any status other than "posted", including EMPTY's blank one, counts as hidden.
     */
    val isHidden: Boolean
        get() = status != "posted"

    override fun toOwnableSpaceFeature(): String = "space_page"

    object EMPTY : SpacePage<Any>, Feature<Any> by Feature.EMPTY
    {
        override val id = SpacePage.Id(-1L)
        override val status = ""

        override fun toOwnableSpaceFeature() = ""
    }

    class Id(override val value: Long) : Feature.Id
}
