/*
 * Defines what every space feature shares: an id, a display name, the owning space id, a position,
 * an enabled flag, data updates and a string key for ownable-space features. refreshParent finds
 * the owning FlexSpace by parentId and refreshes it, passing the handler and callbacks straight
 * through. EMPTY and Id.EMPTY carry -1 ids and a blank key.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

interface Feature<T : Any> : Serializable
{
    val id: Id
    val name: MNString
    val parentId: Long
    val position: Int
    val isEnabled: Boolean

    fun updateData(data: T)
    fun toOwnableSpaceFeature(): String

    // Both callbacks default to no-ops, so callers may pass only the handler.
    fun refreshParent(
        handler: SubscriptionHandler,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    )
    {
        FlexSpace.get(parentId).refresh(handler, onSuccess, onError)
    }

    object EMPTY : Feature<Any>
    {
        override val id: Id = Id.EMPTY
        override val name: MNString = MNString.EMPTY
        override val parentId = -1L
        override val position = -1
        override val isEnabled = false

        override fun updateData(data: Any) {}
        override fun toOwnableSpaceFeature() = ""
    }

    interface Id
    {
        val value: Long

        object EMPTY : Id
        {
            override val value = -1L
        }
    }
}
