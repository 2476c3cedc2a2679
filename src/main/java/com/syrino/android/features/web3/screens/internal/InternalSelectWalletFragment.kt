/*
 * Shows the wallet-picking step of the internal token-gated sign-up: a light title, a list of
 * wallets and a Next button in the footer. create packs the plan, bundle and dismiss callback into
 * the fragment's arguments, and the lazy properties read them back on first use, so the arguments
 * must be in place before onSetupComponents touches planData. Picking a wallet stores it in
 * selectedWallet and enables Next, whose click is handed to ActionConsumer together with this
 * fragment. Scrolling is answered by the wallet list first and by the base fragment second.
 */
package com.syrino.android.features.web3.screens.internal

import com.syrino.android.ui.components.todo_base.withModel
import app.dispatch9.ActionConsumer
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable
import java.util.LinkedHashMap

class InternalSelectWalletFragment : BaseInternalOnboardingFragment<InternalSelectWalletFragmentModel>() {

    companion object {
        const val ARGUMENT_ON_DISMISS_HANDLER = "on_dismiss_handler"
        const val ARGUMENT_PLAN_DATA = "plan_data"
        const val ARGUMENT_BUNDLE_DATA = "bundle_data"

        /**
         * Keeps any arguments already on the fragment and adds the three values under the public
         * keys. Each value is cast to Serializable, so a plan, bundle or handler that does not
         * implement Serializable throws ClassCastException here.
         */
        fun create(plan: PlanData, bundle: BundleData, onDismiss: MNConsumer<Intent>): InternalSelectWalletFragment {
            val fragment = InternalSelectWalletFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_PLAN_DATA] = plan
            map[ARGUMENT_BUNDLE_DATA] = bundle
            map[ARGUMENT_ON_DISMISS_HANDLER] = onDismiss
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation() = true

    override fun onSetupViewModel() = InternalSelectWalletFragmentModel(this)
    /**
     * Read once on first access and then cached, with RxUtil's empty consumer given as the
     * fallback, so the property itself is never null.
     */
    internal val dismissHandler: MNConsumer<Intent> by lazy {
        getArgumentSafe(ARGUMENT_ON_DISMISS_HANDLER, RxUtil.getEmptyConsumer())
    }
    /**
     * Missing plan or bundle arguments (the onboarding container opens the screen without them) fall
     * back to the plan and bundle that the onboarding holds.
     */
    internal val planData: PlanData by lazy { getArgumentSafe(ARGUMENT_PLAN_DATA, InternalOnboarding.paymentInfo.plan) }
    internal val bundleData: BundleData by lazy { getArgumentSafe(ARGUMENT_BUNDLE_DATA, InternalOnboarding.paymentInfo.bundle) }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    internal val nextButton = ButtonComponent(ButtonModel())
    internal val walletsListComposite = WalletsListComposite(WalletsListModel())

    /**
     * Null until the list reports a choice, and each later choice overwrites it. Only the select
     * handler enables Next, so the button stays disabled until this has been set at least once.
     */
    internal var selectedWallet: Wallet? = null

    override fun onSetupComponents() {
        super.onSetupComponents()
        titleComponent.withModel {
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
            setTitle(R.string.choose_web3_wallet_title)
            toggleBottomDivider(false)
        }.attachToFragment(this)

        nextButton.withMarginsRes(R.dimen.pixel_16dp)
            .withModel {
                buttonText = MNString.fromStringRes(R.string.next)
                componentStyle = FillButtonStyle()
                // Next opens the confirmation of the chosen wallet.
                setOnClickHandler(ActionConsumer(this@InternalSelectWalletFragment, 16))
                markDisabled() // start as disabled until the user selects a wallet
            }

        walletsListComposite.withTopMarginRes(R.dimen.pixel_20dp)
            .withModel {
                // Fills the template with the plan's token amount and then its token name, which
                // forces planData's lazy lookup during setup.
                introText =  MNString.fromStringRes(
                    R.string.select_wallet_intro_template,
                    planData.tokenGate.tokenAmount,
                    planData.tokenGate.tokenName
                )
                // The list on this screen only picks a wallet, so unlinking is turned off.
                canUserUnlink = false
                walletsList = Wallets.create()
                onSelectWalletHandler = MNConsumer {
                    // wallet selected
                    selectedWallet = it
                    nextButton.model.markEnabled() // enable the next button
                }
                onAddWalletHandler = MNBiConsumer { dispatchAction, walletProviderType ->
                    // TODO add new wallet and route to the next screen
                }
                onAddWalletClicked = MNAction {
                    // nothing to do here
                }
            }

        // The list is added to the body, while Next is added as a footer component rather than as
        // part of the body.
        addBodyComponent(walletsListComposite)
        addFooterComponent(nextButton)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent on every view creation, so recreating the view, for example after a configuration
        // change, logs the view event again.
        LegacyAnalytics.sendEvent("viewed member_funnel", "view", "modal", "sign_up_token_gated_form_internal")
    }

    /**
     * The body itself does not scroll; the wallet list scrolls inside it. The two overrides below
     * ask the list first and fall back to the base fragment's answer only when the list cannot
     * scroll in that direction.
     */
    override fun canBodyScroll() = false
    override fun canScrollDown() = walletsListComposite.canScrollDown() || super.canScrollDown()
    override fun canScrollUp() = walletsListComposite.canScrollUp() || super.canScrollUp()
}
