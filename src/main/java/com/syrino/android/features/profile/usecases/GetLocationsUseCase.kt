package com.syrino.android.features.profile.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult

/**
 * Gives one page of location suggestions for a search query.
 */
interface GetLocationsUseCase {
    suspend operator fun invoke(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError>
}
