/*
 * Builds a Pusher client for one authorization string, pointed at the host and port of the
 * configured server URL. A non-blank string adds an HTTP authorizer that sends it as the
 * Authorization header to the server's pusher/auth path, while a blank one gives a client with no
 * authorizer.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.managers.Config
import com.syrino.android.presenters.utils.NetworkUtil
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpAuthorizer
import java.net.URI

object PusherFactory : (String) -> Pusher
{
    /** The Pusher server that pusher_server_url names (ws:// or wss://, host and port). */
    private fun options(): PusherOptions = URI(Config.pusherServerUrl).let { uri ->
        PusherOptions().setHost(uri.host).setWsPort(uri.port).setWssPort(uri.port).setUseTLS(uri.scheme == "wss")
    }

    override fun invoke(authorization: String): Pusher = when
    {
        authorization.isNotBlank() ->
        {
            val authUrl = "${Config.getServerUrl()}pusher/auth"
            val authHeaders = hashMapOf(
                "Authorization" to authorization,
                "Accept"        to "application/json",
                "User-Agent"    to NetworkUtil.USER_AGENT_REST
            )

            Pusher(Config.pusherAppKey, options()
                .setAuthorizer(HttpAuthorizer(authUrl).apply {
                    setHeaders(authHeaders)
                })
            )
        }

        else ->
        {
            Pusher(Config.pusherAppKey, options())
        }
    }
}
