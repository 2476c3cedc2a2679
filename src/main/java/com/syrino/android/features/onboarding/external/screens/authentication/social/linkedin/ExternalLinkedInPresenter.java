/*
 * Builds the LinkedIn authorization URL and exchanges an authorization code for an access token.
 * The URL prefix fixes response_type, client id and scopes and ends with "state=", so
 * getAuthorizationUrl appends the state token and then redirect_uri with the callback link.
 * authenticate sends a Command through the dynamic command service for the linkedin_url resource,
 * passing the grant type, code, client credentials and the same callback link. The reply is split
 * into the token string and expiry seconds for onSuccess, and errors go to onError.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.network.Command;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.CommandExecutor;
import com.syrino.android.app.network.DynamicCommandService;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import timber.log.Timber;

public class ExternalLinkedInPresenter {
    /**
     * Read by ExternalLinkedInDialog to check the redirect, so both classes must use the same
     * names.
     */
    public static final String STATE_PARAM = "state";
    public static final String RESPONSE_TYPE_VALUE = "code";
    private static final String GRANT_TYPE = "authorization_code";
    private static final String CLIENT_ID = "YOUR_LINKEDIN_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET";
    private static final String REDIRECT_QUERY_PARAM = "&redirect_uri=";
    /**
     * The space between the two scopes is already percent-encoded because the URL is built by
     * plain concatenation.
     */
    private static final String SCOPES = "r_liteprofile%20r_emailaddress";

    /**
     * https://www.linkedin.com/oauth/v2/authorization?
     * response_type=code&
     * client_id={CLIENT_ID}&
     * scope={SCOPES}&
     * state={STATE}&
     * redirect_uri={REDIRECT_URI}
     */
    private static final String AUTHORIZATION_URL_PREFIX =
            "https://www.linkedin.com/oauth/v2/authorization" +
                    "?" +
                    "response_type=" + RESPONSE_TYPE_VALUE +
                    "&client_id=" + CLIENT_ID +
                    "&scope=" + SCOPES +
                    "&" + STATE_PARAM + "=";


    /**
     * The handler is passed to Command.send along with the request, so the call and its callbacks
     * run under it.
     */
    public static void authenticate(SubscriptionHandler handler,
                                    String authCode,
                                    MNBiConsumer<String, Long> onSuccess,
                                    MNConsumer<CommandError> onError) {
        new Command<DynamicCommandService.LinkedInAccessToken>().send(
                handler,
                CommandExecutor.getDynamicCommandService(MBApplication.getContext().getString(R.string.linkedin_url), false).getLinkedInAccessToken(
                        GRANT_TYPE,
                        authCode,
                        CLIENT_ID,
                        CLIENT_SECRET,
                        AppConfig.getLinkedInCallbackLink()
                ),
                accessToken -> onSuccess.accept(accessToken.accessToken, accessToken.expiresInSeconds),
                onError
        );
    }

    public static String getAuthorizationUrl(String stateToken) {
        // For a state token "abc" and callback link L, the result ends with
        // "&state=abc&redirect_uri=L"; the same link is sent again during the token exchange.
        String url = AUTHORIZATION_URL_PREFIX + stateToken + REDIRECT_QUERY_PARAM + AppConfig.getLinkedInCallbackLink();
        Timber.i("LinkedIn Authorization URL: %s", url);
        return url;
    }
}
