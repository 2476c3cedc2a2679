package com.syrino.android.app.network

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.json.AppTokenData

/**
 * Stores the token in AppConfig before building the app auth, so the configuration request carries
 * that token.
 */
object TokenConfigFetcher : Function1<AppTokenData, Any?> {
    override fun invoke(tokenData: AppTokenData): Any? {
        AppConfig.setupToken(tokenData.tokenString)
        return NetworkPresenter.getService()
            .getConfiguration(NetworkPresenter.getAppAuth())
    }
}
