package com.syrino.android.app.models.spaces.features.api

/**
 * The chat feature of a space, driven by its "chat" navigation tab.
 */
interface Chat<T : Any> : Feature<T>
{
    override val id: Id

    override fun toOwnableSpaceFeature(): String = "chat"

    /**
     * Placeholder delegating shared fields to Feature.EMPTY; its empty feature key marks it as no
     * real feature.
     */
    object EMPTY : Chat<Any>, Feature<Any> by Feature.EMPTY
    {
        override val id = Chat.Id(-1L)

        override fun toOwnableSpaceFeature() = ""
    }

    class Id(override val value: Long) : Feature.Id
}
