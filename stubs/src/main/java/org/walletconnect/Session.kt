// Stand-in for the WalletConnect v1 Kotlin client's session API (org.walletconnect, JitPack only, not
// served here): the session contract, its configs, method calls, statuses and peer metadata. The working
// session is impls/WCSession.kt.
package org.walletconnect

import java.net.URLEncoder

interface Session {
    fun offer()
    fun approvedAccounts(): List<String>?
    fun performMethodCall(call: MethodCall, callback: ((MethodCall.Response) -> Unit)? = null)
    fun kill()
    fun addCallback(cb: Callback)
    fun clearCallbacks()

    data class Config(
        val handshakeTopic: String,
        val bridge: String? = null,
        val key: String? = null,
        val protocol: String = "wc",
        val version: Int = 1
    ) {
        fun toFullyQualifiedConfig(): FullyQualifiedConfig = FullyQualifiedConfig(
            handshakeTopic,
            bridge ?: throw IllegalArgumentException("No bridge set"),
            key ?: throw IllegalArgumentException("No key set"),
            protocol,
            version
        )

        fun toWCUri(): String = toFullyQualifiedConfig().toWCUri()
    }

    data class FullyQualifiedConfig(
        val handshakeTopic: String,
        val bridge: String,
        val key: String,
        val protocol: String = "wc",
        val version: Int = 1
    ) {
        fun toWCUri(): String =
            "$protocol:$handshakeTopic@$version?bridge=${URLEncoder.encode(bridge, "UTF-8")}&key=$key"
    }

    interface Callback {
        fun onStatus(status: Status)
        fun onMethodCall(call: MethodCall)
    }

    interface PayloadAdapter {
        fun parse(payload: String, key: String): MethodCall
        fun prepare(data: MethodCall, key: String): String
    }

    interface Transport {
        fun connect(): Boolean
        fun send(message: Message)
        fun status(): Status
        fun close()

        sealed class Status {
            object Connected : Status()
            object Disconnected : Status()
            data class Error(val throwable: Throwable) : Status()
        }

        data class Message(val topic: String, val type: String, val payload: String)

        interface Builder {
            fun build(url: String, statusHandler: (Status) -> Unit, messageHandler: (Message) -> Unit): Transport
        }
    }

    sealed class Status {
        object Connected : Status()
        object Disconnected : Status()
        object Approved : Status()
        object Closed : Status()
        data class Error(val throwable: Throwable) : Status()
    }

    data class TransportError(override val cause: Throwable) :
        RuntimeException("Transport exception caused by $cause", cause) {
        val throwable: Throwable get() = cause
    }

    data class PeerMeta(
        val url: String? = null,
        val name: String? = null,
        val description: String? = null,
        val icons: List<String>? = null
    )

    data class PeerData(val id: String, val meta: PeerMeta?)

    data class Error(val code: Long, val message: String)

    sealed class MethodCall(val id: Long) {
        data class SessionRequest(val callId: Long, val peer: PeerData) : MethodCall(callId)
        data class Response(val callId: Long, val result: Any?, val error: Error? = null) : MethodCall(callId)
        data class Custom(val callId: Long, val method: String, val params: List<*>?) : MethodCall(callId)
    }
}
