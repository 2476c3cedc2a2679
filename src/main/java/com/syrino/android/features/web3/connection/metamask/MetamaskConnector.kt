/*
 * Reuses all WalletConnectConnector behaviour and only overrides the provider prefix, built from
 * the METAMASK provider value followed by "://wc?uri=".
 */
package com.syrino.android.features.web3.connection.metamask

import android.content.Context

import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.constants.WalletProvider

class MetamaskConnector(context: Context) : WalletConnectConnector(context)
{
    override fun createProviderPrefix(): String = "${WalletProvider.METAMASK.value}://wc?uri="
}
