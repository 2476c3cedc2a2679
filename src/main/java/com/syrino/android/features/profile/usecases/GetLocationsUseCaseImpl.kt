/*
 * Exposes location lookup as an invokable use case. It passes query, page and perPage unchanged to
 * the injected LocationService and returns that service's SimpleResult as it is.
 */
package com.syrino.android.features.profile.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.service.LocationService

class GetLocationsUseCaseImpl(
    private val locationService: LocationService
) : GetLocationsUseCase {
    override suspend fun invoke(query: String, page: Int, perPage: Int) =
        locationService.getLocations(query, page, perPage)
}
