/*
 * Holds the data and callbacks that ConfirmWalletComposite reads when it populates: bundle, plan,
 * wallet, style and two optional click handlers. Whether the footer buttons show is not stored. It
 * is worked out on each read from whether their handlers are set.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.web3.components.styles.BaseConfirmWalletStyle
import com.syrino.android.features.web3.components.styles.InternalConfirmWalletStyle
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ConfirmWalletModel : BaseComponentModel<ConfirmWalletModel>() {
    var bundle = BundleData()
    var shouldShowSignedInAs: Boolean = false
    var plan = PlanData()
    var wallet = Wallet()
    var style: BaseConfirmWalletStyle = InternalConfirmWalletStyle()
    var onConfirmClickHandler: MNConsumer<MNAction>? = null
    var onSeeOtherBuyingOptionsClickHandler: MNAction? = null
    val shouldShowConfirm get() = onConfirmClickHandler.isNotNull()
    /**
     * Shows only when a handler is set and Network.intermediate(true).hasMultipleBundles() is
     * true; both are checked on every read.
     */
    val shouldShowSeeOtherBuyingOptions get() = onSeeOtherBuyingOptionsClickHandler.isNotNull() && Network.intermediate(true).hasMultipleBundles()
}
