package com.syrino.android.features.settings.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.result.SimpleResult

/**
 * Gives the past membership payments of the current user.
 */
interface GetPastSubscriptionsUseCase {
    suspend operator fun invoke(): SimpleResult<ListData<PurchasedBundleTinyData>, CommandError>
}
