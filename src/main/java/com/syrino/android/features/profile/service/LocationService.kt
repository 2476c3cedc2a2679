package com.syrino.android.features.profile.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult

/**
 * Looks up location suggestions for a search query in the current network.
 */
interface LocationService {
    suspend fun getLocations(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError>
}
