package com.syrino.android.app.realtime

import com.syrino.android.app.managers.Config
import com.syrino.android.presenters.utils.NetworkUtil
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpAuthorizer

private const val PUSHER_APP_KEY = "YOUR_PUSHER_APP_KEY"

object PusherFactory : (String) -> Pusher
{
    override fun invoke(authorization: String): Pusher = when
    {
        // A blank string, including whitespace only, produces a pusher with no authorizer, which
        // can subscribe to public channels only.
        authorization.isNotBlank() ->
        {
            // This assumes getServerUrl ends with a slash, since the path is appended directly.
            val authUrl = "${Config.getServerUrl()}pusher/auth"
            val authHeaders = hashMapOf(
                "Authorization" to authorization,
                "Accept"        to "application/json",
                "User-Agent"    to NetworkUtil.USER_AGENT_REST
            )

            Pusher(PUSHER_APP_KEY, PusherOptions()
                .setAuthorizer(HttpAuthorizer(authUrl).apply {
                    // Every private or presence channel auth request sends these headers.
                    setHeaders(authHeaders)
                })
            )
        }

        else ->
        {
            Pusher(PUSHER_APP_KEY)
        }
    }
}
