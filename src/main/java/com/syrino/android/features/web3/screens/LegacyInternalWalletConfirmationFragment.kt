/*
 * Builds a popup screen that asks the user to confirm access to a plan using a wallet chosen on
 * the previous screen. create serializes plan, bundle, wallet and dismiss consumer into the
 * arguments, and private lazy fields restore them with empty objects passed as fallbacks.
 * onSetupComponents shows a heading, a line with the current user's email, and a
 * ConfirmWalletComposite. That composite is given the plan, bundle and wallet together with the
 * confirm click handler.
 */
package com.syrino.android.features.web3.screens

import app.consumers2.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Fragment which asks the user to confirm access with the selected wallet
 */
class LegacyInternalWalletConfirmationFragment : FullComponentFragment(), DisableSpaceContext {

    companion object {
        private const val ARGUMENT_PLAN_DATA = "plan_data"
        private const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        private const val ARGUMENT_WALLET_DATA = "wallet_data"
        private const val ARGUMENT_ON_DISMISS = "on_dismiss"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            wallet: Wallet,
            onDismiss: MNConsumer<Intent>,
        ): LegacyInternalWalletConfirmationFragment {
            val fragment = LegacyInternalWalletConfirmationFragment()
            // If the fragment already has arguments they are kept, and the four values are added
            // on top of them.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_PLAN_DATA] = plan
            map[ARGUMENT_BUNDLE_DATA] = bundle
            map[ARGUMENT_WALLET_DATA] = wallet
            map[ARGUMENT_ON_DISMISS] = onDismiss
            for ((key, value) in map) {
                // Every value, including the Wallet and the dismiss consumer, must be
                // Serializable; otherwise the cast fails with ClassCastException inside create.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    private val planDataLazy = lazy { getArgumentSafe(ARGUMENT_PLAN_DATA, PlanData()) }
    private val bundleDataLazy = lazy { getArgumentSafe(ARGUMENT_BUNDLE_DATA, BundleData()) }
    private val walletDataLazy = lazy { getArgumentSafe(ARGUMENT_WALLET_DATA, Wallet()) }
    /**
     * Unlike the other argument fields, this one is public, so code outside the fragment can get
     * the dismiss handler.
     */
    val dismissHandlerLazy =
        lazy { getArgumentSafe(ARGUMENT_ON_DISMISS, RxUtil.getEmptyConsumer<Intent>()) }

    override fun isPopupNavigation() = true

    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))
    private val signedInAsText = TextComponent(TextModel())
    private val confirmAccessText = TextComponent.create(
        R.string.confirm_access, TextStyle.TEXT_STYLE_3_GREY_1_BOLD
    )

    private val confirmWalletComposite: ConfirmWalletComposite =
        ConfirmWalletComposite(ConfirmWalletModel())

    override fun onSetupComponents() {
        withBodyMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_24dp, R.dimen.pixel_52dp)

        titleComponent.model.apply {
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
            setTitle(R.string.confirm_access)
            toggleBottomDivider(false)
        }
        titleComponent.attachToFragment(this)

        signedInAsText.model.apply {
            // The email is read once, at setup time, so later changes to the current user are not
            // shown until setup runs again.
            text = MNString.fromStringRes(R.string.signed_in_as_template, User.current().email)
            setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
        }

        confirmWalletComposite.model.apply {
            // These accesses are the first reads of the lazy fields, so the arguments are parsed
            // here. Missing entries give empty PlanData, BundleData and Wallet objects.
            plan = planDataLazy.value
            bundle = bundleDataLazy.value
            wallet = walletDataLazy.value
            // The handler is created once, during setup, and holds a reference to the composite's
            // model.
            onConfirmClickHandler = onConfirmAccessClicked()
        }

        addBodyComponent(confirmAccessText)
        addBodyComponent(signedInAsText)
        addBodyComponent(confirmWalletComposite)
    }

    // Confirm access buys the plan with the chosen wallet (ActionConsumer's purchase), then dismisses with its result.
    private fun onConfirmAccessClicked(): MNConsumer<MNAction> = ActionConsumer(4, confirmWalletComposite.model, this)
}
