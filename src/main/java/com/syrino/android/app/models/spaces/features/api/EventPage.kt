/*
 * Event page feature keyed "event_page"; EMPTY takes Feature.EMPTY's members but overrides id,
 * status and key.
 */
package com.syrino.android.app.models.spaces.features.api

interface EventPage<T : Any> : Feature<T>
{
    override val id: Id
    val status: String

    /**
     * Any status other than "posted", including EMPTY's blank one, counts as hidden.
     */
    val isHidden: Boolean
        get() = status != "posted"

    override fun toOwnableSpaceFeature(): String = "event_page"

    object EMPTY : EventPage<Any>, Feature<Any> by Feature.EMPTY
    {
        override val id = EventPage.Id(-1L)
        override val status = ""

        override fun toOwnableSpaceFeature() = ""
    }

    class Id(override val value: Long) : Feature.Id
}
