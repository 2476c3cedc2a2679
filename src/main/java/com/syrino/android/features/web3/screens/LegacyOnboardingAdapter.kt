package com.syrino.android.features.web3.screens

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.fragments.MBFragment

/**
 * Moves the legacy token-gated access flow from one screen to the next.
 */
class LegacyOnboardingAdapter {
    /**
     * Opens the confirmation screen for the chosen wallet; onDismiss is handed on so the flow ends
     * where it started.
     */
    fun showWalletConfirmationFragment(
        plan: PlanData,
        bundle: BundleData,
        wallet: Wallet,
        onDismiss: MNConsumer<Intent>,
        from: MBFragment
    ) {
        LegacyInternalWalletConfirmationFragment.create(plan, bundle, wallet, onDismiss).show()
    }
}
