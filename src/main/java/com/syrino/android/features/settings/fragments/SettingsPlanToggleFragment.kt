/*
 * Offers to switch a subscription to its other plan. onCreate reads the bundle argument, and
 * onSetupComponents finds the plan opposite to the current or pending one. When there is one, it
 * lays out a description, the other plan's price, a tax note, the date the new plan begins and a
 * switch button. When there is none, it only shows an error dialog that leads back.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.utils.DialogUtil

@StabilityInferred(parameters = 0)
class SettingsPlanToggleFragment() : BaseSettingsFragment<SettingsPlanToggleFragment>()
{
    companion object
    {
        // The argument goes in under "bundle", the key onCreate reads.
        fun create(bundle : BundleData) : SettingsPlanToggleFragment
        {
            return SettingsPlanToggleFragment().also { fragment ->
                HackUtil.attachFragmentArgs(fragment, mapOf("bundle" to bundle))
            }
        }
    }

    lateinit var bundle : PurchasedBundleData

    override
    fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Falls back to a default-built PurchasedBundleData when the argument cannot be read, so
        // bundle is always set.
        bundle = getArgumentSafe("bundle", PurchasedBundleData())
    }

    override
    fun onSetupComponents()
    {
        super.onSetupComponents()

        // This plan feeds both the description's price text and the lookup of the opposite plan.
        val currentPlan = bundle.pendingPlanIfAvailable

        val otherPlan = bundle.getOppositePlan(currentPlan)

        if (otherPlan != null)
        {
            setTitle(R.string.switch_subscription)
            // The description puts the current plan's price together with the other plan's
            // interval, in lower case.
            addText(
                MNString.fromStringRes(
                    R.string.switch_subscription_description_template,
                    currentPlan.buildPriceAmountText(),
                    otherPlan.intervalText.withLowerCase()
                )
                    .get(this)
            )
                .withTopMarginRes(R.dimen.pixel_20dp)
                .withBottomMarginRes(R.dimen.pixel_20dp)

            // The price shown is the other plan's, themed by the bundle's associated space.
            addBodyComponent(
                PriceComponent(
                    PriceModel
                        .createFromPlan(otherPlan)
                        .setThemeContext(bundle.associatedSpace)
                )
                    .setStyle(1)
                    .setHorizontalAlignment(1)
            )

            val taxTextId = when
            {
                // Whether taxes are included depends on the current network, not on the plan.
                Network.current().isTaxInclusive -> R.string.includes_taxes
                else -> R.string.excludes_taxes
            }

            addBodyComponent(
                TextComponent.create(taxTextId, TextStyle.TEXT_STYLE_3_GREY_3_REGULAR)
                    .setHorizontalAlignment(1)
                    .withTopMarginRes(R.dimen.pixel_12dp)
            )

            // The new plan starts from the end of the subscription's current period.
            val date = TimeKeeper.formatMonthDayYear(bundle.subscription.currentPeriodEnd)

            addText(
                resolveString(
                    R.string.switch_subscription_new_plan_template,
                    date
                )
            )
                .withTopMarginRes(R.dimen.pixel_20dp)

            // A non-solid button that asks the payment controller to switch to otherPlan.
            addSimpleButton(
                false,
                R.string.switch_subscription
            ) { PaymentController.switchPlan(this, otherPlan) }
                .withTopMarginRes(R.dimen.pixel_32dp)
        }
        else
        {
            // No opposite plan means no rows are added, and dismissing the error goes back.
            DialogUtil.showError { FragmentNavigator.handleBackPressed() }
        }
    }
}
