/*
 * Works as a function value that first stores the token string from the token response in
 * AppConfig, then returns the configuration request's Observable built from NetworkPresenter's
 * service and appAuth.
 */
package com.syrino.android.app.network

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.AppTokenData
import io.reactivex.Observable

object TokenConfigFetcher : Function1<AppTokenData, Observable<AppConfigData>> {
    override fun invoke(tokenData: AppTokenData): Observable<AppConfigData> {
        AppConfig.setupToken(tokenData.tokenString)
        return NetworkPresenter.getService()
            .getConfiguration(NetworkPresenter.appAuth)
    }
}
