/*
 * Shows the confirmation step that follows the wallet choice: a title, a confirm-access heading,
 * the signed-in user's email and a composite given the plan, bundle and wallet. create stores
 * these three values and the dismiss callback as Serializable arguments under private keys. Lazy
 * properties read them back when onSetupComponents first touches them. The composite's confirm
 * click is routed to ActionConsumer together with this fragment.
 */
package com.syrino.android.features.web3.screens.internal

import com.syrino.android.ui.components.todo_base.withModel
import app.consumers2.ActionConsumer
import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.web3.components.ConfirmWalletComposite
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import java.io.Serializable
import java.util.LinkedHashMap

class InternalWalletConfirmationFragment : BaseInternalOnboardingFragment<InternalWalletConfirmationFragmentModel>() {

    companion object {
        private const val ARGUMENT_ON_DISMISS = "on_dismiss"
        private const val ARGUMENT_PLAN_DATA = "plan_data"
        private const val ARGUMENT_BUNDLE_DATA = "bundle_data"
        private const val ARGUMENT_WALLET_DATA = "wallet_data"

        /**
         * Packs the arguments the same way as the selection screen's create, plus the wallet. The
         * dismiss key differs (on_dismiss here, on_dismiss_handler there). Any value that is not
         * Serializable throws ClassCastException at the cast.
         */
        fun create(
            plan: PlanData,
            bundle: BundleData,
            wallet: Wallet,
            onDismiss: MNConsumer<Intent>
        ): InternalWalletConfirmationFragment {
            val fragment = InternalWalletConfirmationFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any>()
            map[ARGUMENT_PLAN_DATA] = plan
            map[ARGUMENT_BUNDLE_DATA] = bundle
            map[ARGUMENT_WALLET_DATA] = wallet
            map[ARGUMENT_ON_DISMISS] = onDismiss
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
    /**
     * Unlike the selection screen, missing plan or bundle arguments default to freshly constructed
     * empty objects, not to the onboarding's payment info.
     */
    private val planData: PlanData by lazy { getArgumentSafe(ARGUMENT_PLAN_DATA, PlanData()) }
    private val bundleData: BundleData by lazy { getArgumentSafe(ARGUMENT_BUNDLE_DATA, BundleData()) }
    private val walletData: Wallet by lazy { getArgumentSafe(ARGUMENT_WALLET_DATA, Wallet()) }
    /**
     * Internal, unlike the private data properties, so code elsewhere in the module can reach the
     * callback.
     */
    internal val dismissHandler: MNConsumer<Intent> by lazy {
        getArgumentSafe(ARGUMENT_ON_DISMISS, RxUtil.getEmptyConsumer())
    }

    override fun isPopupNavigation() = true

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val signedInAsText = TextComponent(TextModel())
    private val confirmAccessText =
        TextComponent.create(R.string.confirm_access, TextStyle.TEXT_STYLE_3_GREY_1_BOLD)
    private val confirmWalletComposite = ConfirmWalletComposite(ConfirmWalletModel())

    override fun onSetupComponents() {
        super.onSetupComponents()
        withBodyMarginsRes(
            R.dimen.pixel_16dp,
            R.dimen.pixel_16dp,
            R.dimen.pixel_24dp,
            R.dimen.pixel_52dp
        )
        titleComponent.withModel {
            colorStyle = TitleColorStyle.DEFAULT_LIGHT
            // The title and the first body text both show R.string.confirm_access.
            setTitle(R.string.confirm_access)
            toggleBottomDivider(false)
        }.attachToFragment(this)
        signedInAsText.withModel {
            // The email is read from User.current() once, during component setup.
            text = MNString.fromStringRes(R.string.signed_in_as_template, User.current().email)
            setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
        }
        confirmWalletComposite.withModel {
            plan = planData
            bundle = bundleData
            wallet = walletData
            // Confirm access buys the plan with the chosen wallet (ActionConsumer's purchase), then dismisses with its result.
            onConfirmClickHandler = ActionConsumer(4, this, this@InternalWalletConfirmationFragment)

        }
        // Body components appear in the order they are added: heading, signed-in line, then the
        // wallet summary.
        addBodyComponent(confirmAccessText)
        addBodyComponent(signedInAsText)
        addBodyComponent(confirmWalletComposite)
    }

    override fun onSetupViewModel() = InternalWalletConfirmationFragmentModel(this)
}
