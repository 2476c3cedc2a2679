/*
 * Models a space as an observable, serializable interface, with a companion repository for lookup,
 * fetching and content-creation links. Lookups go through Spaces and fall back to the EMPTY
 * object, so callers test isValid rather than null. getOrFetch hands back a cached space at once
 * or else calls refresh. refresh either refreshes a valid cached space and then reports that same
 * instance, or asks NetworkPresenter to fetch the space.
 */
package com.syrino.android.app.models.spaces.api

import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import app.actions3.MultiConsumer2
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.empty
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.net.URISyntaxException
import timber.log.Timber

interface Space : Serializable, Observable {

    /**
     * Invalid placeholder with id -1, blank strings and a default theme; it is what get returns
     * for an unknown id.
     */
    object EMPTY : BaseObservable(), Space {

        override val id: Long = -1L

        override val isValid: Boolean = false

        override val name: String = String.empty()

        override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            // Refreshing the placeholder cannot succeed, so it reports a generic error straight
            // away without any network call.
            onError.accept(CommandError.genericError())
        }

        override val siloName: MNString = MNString.EMPTY

        override val createdAt: String = String.empty()

        override val updatedAt: String = String.empty()

        override val lastActivityAt: String = String.empty()

        override val location: String = String.empty()

        override val type: String = ""

        override val creatorId: Long = -1L

        override val description: String = String.empty()

        override val theme: ThemeData = ThemeData()
    }

    val createdAt: String
    val creatorId: Long
    val description: String
    val id: Long
    val lastActivityAt: String
    val location: String
    val name: String
    val siloName: MNString
    val theme: ThemeData
    val type: String
    val updatedAt: String
    val isValid: Boolean

    fun isNotValid(): Boolean {
        return !isValid
    }

    /**
     * Get a bare bones TagData representation of this Space
     */
    fun toTagData(): TagData {
        // Only id, type, name and theme are copied, and the tag is always marked visible; other
        // TagData fields keep their defaults.
        val tag = TagData()

        tag.id = this.id
        tag.type = SpaceType.toTagType(this.type)
        tag.name = this.name
        tag.theme = this.theme
        tag.isVisible = true

        return tag
    }

    fun notifyChange()
    fun notifyPropertyChanged(fieldId : Int)
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    companion object : SpaceRepository<Space> {

        @JvmStatic
        override fun get(spaceId: Long): Space {
            // A missing id yields EMPTY rather than null: for example, get(999) with nothing
            // cached under 999 returns an object whose isValid is false.
            return Spaces.get(spaceId) ?: EMPTY
        }

        @JvmStatic
        fun getArticleCreationLink(spaceId: Long, spaceType: String?): String{
            // Only a "FlexSpace" gets its id appended to the base link. "Network", null and any
            // other type receive the base link unchanged, so both later branches return the same
            // value.
            val articleCreationLink = Network.current().articleCreationLink
            if (spaceType == "FlexSpace") {
                return try {
                    UrlUtil.appendTagIdsToUrl(articleCreationLink, spaceId)
                } catch (ex: URISyntaxException) {
                    // A base link that cannot be parsed as a URI is logged and returned as is, so
                    // the caller still gets a string back.
                    Timber.d("Could not parse base Article Creation Link: %s", articleCreationLink)
                    articleCreationLink
                }
            } else if (spaceType == "Network") {
                return articleCreationLink
            }

            return articleCreationLink
        }

        @JvmStatic
        fun getEventCreationLink(spaceId: Long, spaceType: String?): String{
            // Follows the same rules as getArticleCreationLink, applied to the network's event
            // creation link.
            val eventCreationLink = Network.current().eventCreationLink
            if (spaceType == "FlexSpace") {
                return try {
                    UrlUtil.appendTagIdsToUrl(eventCreationLink, spaceId)
                } catch (ex: URISyntaxException) {
                    Timber.d("Could not parse base Event Creation Link: %s", eventCreationLink)
                    eventCreationLink
                }
            } else if (spaceType == "Network") {
                return eventCreationLink
            }

            return eventCreationLink
        }

        @JvmStatic
        override fun getOrFetch(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?, onSuccess: MNConsumer<Space>, onError: MNConsumer<CommandError>) {
            // Reads the cache directly, so a cached space is returned as is with no network
            // refresh.
            val existingSpace = Spaces.get(spaceId)

            if (existingSpace != null) {
                onSuccess.accept(existingSpace)
            } else {
                refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
            }
        }

        @JvmStatic
        override fun refresh(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?, onSuccess: MNConsumer<Space>, onError: MNConsumer<CommandError>) {
            // For an uncached id, get returns EMPTY, which is never valid. Uncached ids therefore
            // take the network branch, and EMPTY's own refresh is not reached here.
            val existingSpace = get(spaceId)

            if (existingSpace.isValid) {
                // The cached instance refreshes itself in place, and onSuccess receives that same
                // object once the refresh completes.
                existingSpace.refresh(handler, MNAction { onSuccess.accept(existingSpace) }, onError)
            } else {
                // When nothing is cached, the space is fetched and MultiConsumer2 kind 0 hands it
                // on: a space with post-fetch work (a flex space's course progress and content)
                // does it first, then the space is cached and passed to onSuccess.
                @Suppress("UNCHECKED_CAST")
                NetworkPresenter.getSpace(
                    handler,
                    spaceId,
                    inviteToken,
                    referralToken,
                    MultiConsumer2(handler, onError as MNConsumer<Any?>, onSuccess as MNConsumer<Any?>),
                    onError
                )
            }
        }
    }

}
