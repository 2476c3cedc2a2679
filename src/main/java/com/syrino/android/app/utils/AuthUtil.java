/*
 * Builds HTTP Authorization header values from tokens held by AppConfig and AppSession, with a
 * Basic or Bearer scheme prefix. Getters choose between an app-level token and a per-network user
 * token. The fallback variants check which token is present before choosing. The plain getters log
 * a missing token but still format whatever the store returns.
 */
package com.syrino.android.app.utils;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppSession;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.features.debug.DebugHelper;

import timber.log.Timber;

public class AuthUtil
{
    public static String formatBasic(String token)
    {
        // For example, token abc yields Basic abc; the token is inserted as is, with no encoding.
        return String.format("Basic %s", token);
    }

    public static String formatBearer(String token)
    {
        return String.format("Bearer %s", token);
    }

    public static String getActiveAuthWithFallback()
    {
        // With an intermediate network in the session, the app token is used even if a user token
        // exists.
        return AppSession.hasIntermediateNetwork() ? getAppAuth() : getUserAuth();
    }

    public static String getAppAuth()
    {
        if (!AppConfig.hasAppToken()) {
            Timber.e("App Token is Missing!\nStack Trace:\n%s", DebugHelper.getStackTrace());
        }
        return formatBearer(AppConfig.getAppToken());
    }

    public static String getInitialAuth()
    {
        return formatBasic(AppConfig.getBasicToken());
    }

    public static String getUserAuth()
    {
        return getUserAuth(Network.current().getId());
    }

    public static String getUserAuthWithFallback()
    {
        return getUserAuthWithFallback(Network.current().getId());
    }

    public static String getUserAuth(long networkId)
    {
        if (!AppSession.hasUserToken(networkId)) {
            String errorMessage = String.format("User Token missing or blank for network: %s\nStack Trace:\n%s",
                    networkId, DebugHelper.getStackTrace());
            Timber.e(errorMessage);
            LegacyAnalytics.sendServerLog("user_token", errorMessage);
        }

        return formatBearer(AppSession.getUserToken(networkId));
    }

    public static String getUserAuthWithFallback(long networkId)
    {
        // Checks the same condition getUserAuth checks, so this path never reaches its error log
        // or server log.
        return AppSession.hasUserToken(networkId) ? getUserAuth(networkId) : getAppAuth();
    }
}
