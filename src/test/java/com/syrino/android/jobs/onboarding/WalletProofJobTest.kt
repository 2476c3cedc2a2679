package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Proving a wallet during sign-up (a start of its own: the member it signs up stays signed in). A phone-sized screen (640dp high): on
 * Robolectric's default 470dp the onboarding header and footer leave the wallet step's scroll body no room for its list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h640dp")
class WalletProofJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /**
     * On a paid network whose membership plan is for token holders, the chosen plan asks for a wallet; adding
     * one asks the wallet, which refuses: no wallet is linked and the member stays outside.
     */
    @Test
    fun proveTokenOwnership() {
        StartHarness.store().setNetworkFeature("web3_token_gating:general_2", true)
        StartHarness.store().addBundle("""{"id":606,"name":"Holder Membership","description":"For holders of the community token.","space_ids":[156],
            "plans":[{"id":6061,"name":"Token holders","amount":0,"currency":"usd","interval":"one_time",
            "token_gate":{"id":72,"token_name":"Syrino Token","token_symbol":"SYR","token_type":"ERC20","contract_address":"0x1f9840a85d5aF5bf1D1762F925BDADdC4201F984","token_amount":"10","chain_id":"1"}}]}""")
        val controller = PaidNetworkJobsTest.signUpOnPaidNetwork("Ivo", "ivo@syrino.test")
        val activity = controller.get()
        StartHarness.tap(activity, "Holder Membership")
        StartHarness.tap(activity, "Access")
        assertNotNull(StartHarness.showing<ExternalSelectWalletFragment>(activity))
        StartHarness.tap(activity, "Add Web3 wallet")
        StartHarness.tap(activity, "ADD WALLETCONNECT WALLET")
        // The wallet refuses: the step stays, with no wallet to choose.
        assertNotNull(StartHarness.showing<ExternalSelectWalletFragment>(activity))
        assertFalse(StartHarness.allTexts(activity).toString(), StartHarness.allTexts(activity).any { it.contains("0x") })
        assertEquals(0, StartHarness.api("GET", "wallets").second!!.asJsonObject.getAsJsonArray("items").size())
        assertFalse(StartHarness.api("GET", "users/me").second!!.asJsonObject["is_member"].asBoolean)
        StartHarness.close(controller)
    }
}
