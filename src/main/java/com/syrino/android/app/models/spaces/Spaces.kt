/*
 * Keeps the session's cache of spaces by id, plus a flow of the space the app currently shows. The
 * intermediate and current networks are never kept in the map: cache skips their ids, and get and
 * setCurrentSpace answer those ids from Network directly. Each session lifecycle callback empties
 * the cache. Other ids become current only after Space.getOrFetch delivers them.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.SessionModel
import com.syrino.android.presenters.utils.RxUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

object Spaces : SessionModel, Iterable<Space>
{
    /**
     * mutableMapOf keeps insertion order, so iteration visits spaces in the order first cached;
     * re-caching an id replaces the value without moving it.
     */
    private val cachedSpaces = mutableMapOf<Long, Space>()
    internal val mutableCurrentSpace : MutableStateFlow<Space> = MutableStateFlow(Space.EMPTY)
    /**
     * Read-only view of mutableCurrentSpace, starting at Space.EMPTY until setCurrentSpace
     * supplies a space.
     */
    val currentSpace : StateFlow<Space> = mutableCurrentSpace.asStateFlow()

    /**
     * Iterates the live map values, so changing the cache during iteration throws
     * ConcurrentModificationException; the two network spaces never appear.
     */
    override fun iterator(): Iterator<Space> = cachedSpaces.values.iterator()

    override fun onSessionInitialize()
    {
        clearCache()
        cache(Network.current())
    }

    override fun onSessionTerminate() = clearCache()
    override fun onSessionShutdown() = clearCache()

    @JvmStatic
    fun cache(space: Space): Space
    {
        // Invalid spaces are returned unchanged and not stored; either way the same object comes
        // back, so callers can wrap a value in cache(...).
        if (space.isNotValid()) return space

        // The intermediate and current networks are resolved through Network, not the cache
        if (space.id != Network.intermediate().id && space.id != Network.current().id)
        {
            cachedSpaces[space.id] = space
        }
        return space
    }

    fun clearCache() = cachedSpaces.clear()

    /**
     * filterIsInstance copies the matches into a new list first, so the function may add or remove
     * cache entries.
     */
    fun forEachFlexSpace(function: (FlexSpace) -> Unit): Unit =
        cachedSpaces.values
            .filterIsInstance<FlexSpace>()
            .forEach(function)

    operator fun get(spaceId: Long): Space? =
        when (spaceId)
        {
            // The intermediate id is checked first, so if both network ids were equal the
            // intermediate network would win.
            Network.intermediate().id -> Network.intermediate(true)
            Network.current().id -> Network.current()
            else -> cachedSpaces[spaceId]
        }

    /**
     * Reads only the map, so it is false for the intermediate and current network ids even though
     * get returns them.
     */
    fun isCached(spaceId: Long) = cachedSpaces.containsKey(spaceId)

    fun removeCached(spaceId: Long)
    {
        Timber.d("Removing $spaceId from Cache")
        cachedSpaces.remove(spaceId)
    }

    fun setCurrentSpace(spaceId: Long)
    {
        when (spaceId)
        {
            Network.intermediate().id -> {
                mutableCurrentSpace.update { Network.intermediate(true) }
            }
            Network.current().id -> {
                mutableCurrentSpace.update { Network.current() }
            }
            else -> {
                // Other ids are fetched asynchronously. currentSpace keeps its old value until
                // success, and errors are dropped by the empty consumer.
                Space.getOrFetch(
                    MBApplication.mainActivity,
                    spaceId,
                    { space -> mutableCurrentSpace.update { space } },
                    RxUtil.getEmptyConsumer())
            }
        }
    }
}
