package com.syrino.android.features.settings.usecases

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.settings.services.PlansPurchasesService

/**
 * [GetPastSubscriptionsUseCase] implementation that fetches the user's past membership payments.
 *
 * @property plansPurchasesService service used to fetch the past memberships
 */
@StabilityInferred(parameters = 0)
internal class GetPastSubscriptionsUseCaseImpl(
    private val plansPurchasesService: PlansPurchasesService
) : GetPastSubscriptionsUseCase {

    /**
     * Passes the service result through unchanged, failures included.
     */
    override suspend fun invoke(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError> =
        plansPurchasesService.getPastSubscriptions()
}
