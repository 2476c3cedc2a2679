/*
 * Holds a user's wallets as a list model that loads forward only and gets the whole list in one
 * network request. fetchNext appends every returned wallet and then turns hasNext off, while
 * fetchPrevious does nothing. removeWallet and deselectAllWallets change the already loaded items
 * in place.
 */
package com.syrino.android.features.web3.adapters.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.SubscriptionHandler

class Wallets : LegacyListIndexablePageableModel<Wallet>() {

    /**
     * Starts true so that the first fetchNext runs; only a successful load sets it to false.
     */
    override var hasNext = true

    override var hasPrevious: Boolean = false
        /**
         * Nothing in this class sets it, so it stays false.
         */
        private set

    override val loadStrategy = InfiniteLoadStrategy.FORWARD

    fun removeWallet(wallet: Wallet) {
        items.remove(wallet)
    }

    fun deselectAllWallets() {
        // Clears the selection flag on each loaded wallet without removing any of them.
        items.forEach { it.isSelected = false }
    }

    override fun fetchNext(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        // The wallets come in one list, not in pages: once it is in, there is nothing next.
        NetworkPresenter.getWalletsList(
            handler,
            { wallets ->
                items.addAll(wallets.items)
                hasNext = false
                // Reports the number of wallets in this response, not the total held in items.
                onSuccess.accept(wallets.size())
            },
            { error -> onError.accept(error) }
        )
    }

    override fun fetchPrevious(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>,
    ) {
        // Wallets only load forward; there is nothing before the first page.
    }

    companion object {
        fun create(): LegacyIndexablePageableModel<Wallet> {
            return Wallets()
        }
    }
}
