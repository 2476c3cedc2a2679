package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import dev.prinonix.walletconnectkit.data.session.SessionManager
import dev.prinonix.walletconnectkit.data.wallet.WalletManager
import org.walletconnect.impls.MemoryWCSessionStore
import org.walletconnect.impls.OkHttpTransport
import timber.log.Timber

/**
 * One WalletConnect pairing: the sessions come from a SessionRepository, and the wallet app is
 * opened through a "wc:" link, put behind the provider prefix when one is given.
 */
class WalletConnectWrapper private constructor(
    private val config: WalletConnectConfig,
    private val providerPrefix: String,
    private val sessions: SessionRepository
) : SessionManager by sessions, WalletManager {

    override fun openWallet() = open(providerPrefix.ifEmpty { "wc:" })

    override fun requestHandshake() = open(providerPrefix + sessions.getWcUri())

    private fun open(uri: String) {
        try {
            config.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            // No app on the device handles the link.
            Timber.e(e)
        }
    }

    class Builder(private val config: WalletConnectConfig) {
        fun build(providerPrefix: String): WalletConnectWrapper =
            WalletConnectWrapper(
                config,
                providerPrefix,
                SessionRepository(
                    config.context,
                    null,
                    MemoryWCSessionStore(),
                    OkHttpTransport.Builder(),
                    config
                )
            )
    }
}
