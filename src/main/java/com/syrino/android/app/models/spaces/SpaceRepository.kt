/*
 * Typed access to spaces of one kind. Results come back through onSuccess and onError consumers,
 * and the handler may be null. The shorter overloads pass null invite and referral tokens to the
 * full forms, and remove defaults to clearing the entry in the shared Spaces cache.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Lookup and fetch of one kind of space, backed by the shared [Spaces] cache. get never returns
 * null: a miss yields that kind's EMPTY.
 */
interface SpaceRepository<T : Space> {

    operator fun get(spaceId: Long): T

    fun getOrFetch(handler: SubscriptionHandler?,
                   spaceId: Long,
                   inviteToken: String?,
                   referralToken: String?,
                   onSuccess: MNConsumer<T>,
                   onError: MNConsumer<CommandError>)

    /**
     * For example, getOrFetch(h, 42, ok, err) becomes getOrFetch(h, 42, null, null, ok, err).
     */
    fun getOrFetch(handler: SubscriptionHandler?,
                   spaceId: Long,
                   onSuccess: MNConsumer<T>,
                   onError: MNConsumer<CommandError>) =
        getOrFetch(handler, spaceId, null, null, onSuccess, onError)

    fun refresh(handler: SubscriptionHandler?,
                spaceId: Long,
                inviteToken: String?,
                referralToken: String?,
                onSuccess: MNConsumer<T>,
                onError: MNConsumer<CommandError>)

    /**
     * Like the getOrFetch shorthand, this passes both tokens as null.
     */
    fun refresh(handler: SubscriptionHandler?,
                spaceId: Long,
                onSuccess: MNConsumer<T>,
                onError: MNConsumer<CommandError>) =
        refresh(handler, spaceId, null, null, onSuccess, onError)

    /**
     * By default this goes straight to Spaces.removeCached, so it clears the shared entry for that
     * id whatever kind T is.
     */
    fun remove(spaceId: Long) = Spaces.removeCached(spaceId)
}
