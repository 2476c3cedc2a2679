package com.syrino.android.features.settings.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult

/**
 * Looks up the plans and purchases of the current user.
 */
interface PlansPurchasesService {
    suspend fun getPastSubscriptions(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError>
}
