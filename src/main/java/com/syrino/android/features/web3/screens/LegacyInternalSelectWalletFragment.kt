/*
 * Builds a popup screen where the user picks one wallet before going on to confirm access to a
 * token-gated plan. create packs the plan, bundle and dismiss consumer into the fragment
 * arguments, and the lazy fields read them back on first use. onSetupComponents wires the wallet
 * list so that a selection is stored in selectedWallet and enables the Next button, which starts
 * disabled. A Next click hands plan, bundle, wallet and dismiss handler to LegacyOnboardingAdapter
 * to show the confirmation screen. The body does not scroll, so the scroll checks ask the wallet
 * list first.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Fragment responsible for the view which prompts the user to select a wallet
 */
class LegacyInternalSelectWalletFragment : FullComponentFragment(), DisableSpaceContext {

    companion object {
        const val ARGUMENT_PLAN_DATA = "plan_data"
        const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss_handler"

        fun create(
            plan: PlanData,
            bundle: BundleData,
            onDismiss: MNConsumer<Intent>,
        ): LegacyInternalSelectWalletFragment {
            val fragment = LegacyInternalSelectWalletFragment()
            // A freshly constructed fragment normally has no arguments yet, so a new Bundle is
            // used, but any existing one is kept and added to.
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_PLAN_DATA] = plan
            map[ARGUMENT_BUNDLE_DATA] = bundle
            map[ARGUMENT_ON_DISMISS_HANDLER] = onDismiss
            for ((key, value) in map) {
                // The cast throws ClassCastException if a value is not Serializable, and that
                // includes the onDismiss consumer, so callers must pass serializable handlers.
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * The lazy read means arguments are only read on first access, after create has set them. An
     * empty PlanData is passed as the fallback value.
     */
    internal val planDataLazy = lazy { getArgumentSafe(ARGUMENT_PLAN_DATA, PlanData()) }
    internal val bundleDataLazy = lazy { getArgumentSafe(ARGUMENT_BUNDLE_DATA, BundleData()) }
    internal val dismissHandlerLazy =
        lazy { getArgumentSafe(ARGUMENT_ON_DISMISS_HANDLER, RxUtil.getEmptyConsumer<Intent>()) }

    /**
     * Stays null until the list reports a selection, and the Next handler does nothing while it is
     * null.
     */
    internal var selectedWallet: Wallet? = null

    override fun isPopupNavigation() = true

    override fun canBodyScroll() = false

    /**
     * Scrolling down is allowed if either the list or the base fragment can scroll, and the list
     * is checked first.
     */
    override fun canScrollDown(): Boolean = walletsListComposite.canScrollDown() || super.canScrollDown()

    override fun canScrollUp(): Boolean = walletsListComposite.canScrollUp() || super.canScrollUp()

    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))

    internal val walletsListComposite: WalletsListComposite = WalletsListComposite(WalletsListModel())

    internal val nextButton = ButtonComponent(ButtonModel())

    override fun onSetupComponents() {
        titleComponent.model.apply {
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
            setTitle(R.string.choose_web3_wallet_title)
            toggleBottomDivider(false)
        }
        titleComponent.attachToFragment(this)

        nextButton.withMarginsRes(R.dimen.pixel_16dp)
        nextButton.model.apply {
            buttonText = MNString.fromStringRes(R.string.next)
            componentStyle = FillButtonStyle()
            setOnClickHandler(nextOnClickHandler())
            // Only onWalletSelected enables the button, so Next cannot be used until a wallet has
            // been picked at least once.
            markDisabled()
        }

        walletsListComposite.withTopMarginRes(R.dimen.pixel_20dp)
        walletsListComposite.model.apply {
            // This is the first read of planDataLazy, so the plan argument is resolved here. The
            // plan's token-gate amount and name fill the template's two arguments.
            introText = MNString.fromStringRes(
                R.string.select_wallet_intro_template,
                planDataLazy.value.tokenGate.tokenAmount,
                planDataLazy.value.tokenGate.tokenName
            )
            canUserUnlink = false
            walletsList = Wallets.create()
            onSelectWalletHandler = onWalletSelected()
            onAddWalletHandler = onWalletAdded()
            // An empty action, so a click on add triggers nothing extra here; the add itself is
            // handled by onAddWalletHandler.
            onAddWalletClicked = MNAction {}
        }

        addBodyComponent(walletsListComposite)
        addFooterComponent(nextButton)
    }

    private fun next(selectedWallet: Wallet) {
        LegacyOnboardingAdapter().showWalletConfirmationFragment(
            planDataLazy.value,
            bundleDataLazy.value,
            selectedWallet,
            dismissHandlerLazy.value,
            this
        )
    }

    /**
     * Uses the selection current at click time, so repeated selections before the click only pass
     * the last one on.
     */
    private fun nextOnClickHandler(): (ButtonModel) -> Unit =
        { selectedWallet?.let { next(it) } }

    private fun onWalletSelected(): MNConsumer<Wallet> {
        // Each selection overwrites the previous one; enabling an already enabled button again has
        // no visible effect.
        return MNConsumer<Wallet> { item ->
            selectedWallet = item
            nextButton.model.markEnabled()
        }
    }

    // Links the wallet at the server, then reloads the wallet list
    private fun onWalletAdded(): MNBiConsumer<CreateWalletBody, MNAction> {
        return com.syrino.android.features.feed.screens.BranchingBiConsumer(this, 2)
    }

    /**
     * A newly created wallet shows once the list is reloaded; the caller then continues.
     */
    internal fun onWalletCreated(onComplete: MNAction) {
        // A new Wallets.create() replaces the model's list before renderAndPopulate, so the
        // composite renders from the reloaded list rather than the old one.
        walletsListComposite.model.walletsList = Wallets.create()
        walletsListComposite.renderAndPopulate()
        // selectedWallet is not cleared by the reload, so a wallet picked earlier still drives
        // Next afterwards.
        onComplete.run()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view sends the event again.
        LegacyAnalytics.sendEvent(
            "viewed member_funnel",
            "view",
            "modal",
            "sign_up_token_gated_form_internal"
        )
    }
}
