/*
 * Builds the cancel-subscription settings screen for one purchased bundle, which create() stores
 * in the fragment arguments under "bundle" and onSetupComponents reads back. The screen takes one
 * of two layouts. External bundles get a description, danger bullets, an optional Apple warning
 * and reminder, a confirmation checkbox and a cancel button that stays disabled until that
 * checkbox is checked. Other bundles get a description, a button per product, an optional
 * view-more entry and a cancel button with no checkbox. Both layouts end with a don't-cancel
 * button that goes back, and both cancel paths go through cancelSubscription to
 * NetworkPresenter.cancelBundle.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.callbacks.MNConsumer
import callbacks.settings.CancelBundleAction
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.TextComponent

import timber.log.Timber

@StabilityInferred(parameters = 0) class SettingsCancelFragment : BaseSettingsFragment<SettingsCancelFragment>()
{
    /**
     * Assigned only in the external-bundle branch of onSetupComponents, after confirmCheckbox is
     * added; the confirm checkbox's click handler reads it, so that handler must not run before
     * this assignment.
     */
    internal lateinit var cancelButtonModel: ButtonModel
    /**
     * Shown only to users with an active Apple subscription; onSetupComponents replaces its click
     * handler, and its checked state does not feed into the cancel button's enabled state.
     */
    internal val reminderCheckbox = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.cancel_apple_reminder_checkbox), true)
    }
    internal val confirmCheckbox = CheckBoxModel().apply {
        setTextAsHtml(MNString.fromStringRes(R.string.confirm_deactivate_account), true)
        // Keeps the cancel button's enabled flag equal to the checkbox state, so checking enables
        // cancelling and unchecking disables it again, then marks the button model dirty once the
        // flag has changed.
        setOnClickHandler { _, isChecked ->
            cancelButtonModel.markEnabled(isChecked)
            cancelButtonModel.markDirty()
        }
    }

    companion object
    {
        // Returns null, after logging the bundle id, for any bundle that is not a subscription, so
        // callers must handle a missing fragment.
        fun create(bundle: PurchasedBundleData): SettingsCancelFragment?
        {
            if (!bundle.isSubscription)
            {
                Timber.d("Supplied bundle was not a subscription: %s", bundle.id)
                return null
            }

            val fragment = SettingsCancelFragment()
            // A newly built fragment has no arguments yet, so a fresh Bundle is made; the "bundle"
            // key must match the one onSetupComponents reads.
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("bundle", bundle)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Cancels the bundle's subscription; CancelBundleAction then decides what the screen does next.
     */
    private fun cancelSubscription(bundle: PurchasedBundleData)
    {
        // Errors from the request are shown in an error dialog; the CancelBundleAction is built
        // with 0, the bundle, an empty action and this fragment.
        NetworkPresenter.cancelBundle(
            this,
            bundle.id,
            CancelBundleAction(0, bundle, RxUtil.emptyAction, this),
            MNConsumer { error -> DialogUtil.showError(error) }
        )
    }

    private fun navigateToSpaceHome(space: OwnableSpace)
    {
        // Navigation goes through the application-wide navigation bus, sending the space id on the
        // application scope.
        MBApplication.navigationBus.send(NavigateToSpace(space.id), MBApplication.scope)
    }

    /**
     * Lists every product of the bundle, for when the screen shows only the first ones.
     */
    private fun navigateToBundleInfoFragment(bundle: PurchasedBundleData)
    {
        SettingsProductsFragment.forBundle(bundle).show()
    }

    /**
     * Adds an outlined button framed by spacers whose click runs the back-press handling, leaving
     * the screen without cancelling; both layouts end with it.
     */
    private fun addDontCancelButton()
    {
        addSpacer()
        val cancelButton = ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.no_dont_cancel)
            componentStyle = OnLightOutlineButtonStyle()
            setThemeContext(Network.current().theme)
            markEnabled(true)
            setOnClickHandler { FragmentNavigator.handleBackPressed() }
        }

        addBodyComponent(ButtonComponent(cancelButton).withDefaultHorizontalMargins())
        addSpacer()
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // If the argument is missing, an empty PurchasedBundleData is used instead.
        val bundle: PurchasedBundleData = getArgumentSafe("bundle", PurchasedBundleData())

        // apply returns its receiver, so this is the same object as the reminderCheckbox field,
        // now with switchChanged as its click handler.
        val appleReminderCheckbox = reminderCheckbox.apply {
            setOnClickHandler(::switchChanged)
        }

        setTitle(R.string.cancel_subscription)
        addSpacer()

        // External bundles get the checkbox-guarded layout; every other bundle gets the
        // product-list layout in the else branch.
        if (bundle.isExternalBundle)
        {
            val sub = bundle.subscription
            // Trialing or past-due subscriptions get the immediate-effects text; otherwise the
            // template is filled with the days left until the current period ends and that end
            // date.
            val description = if (bundle.isTrialingSubscription || sub.isPastDue)
                resolveString(R.string.network_cancel_with_trial_or_past_due_effects)
            else
                resolveString(
                    R.string.cancel_external_subscription_description_template,
                    TimeKeeper.getDaysFromNow(sub.currentPeriodEnd),
                    TimeKeeper.formatMonthDayYear(sub.currentPeriodEnd)
                )

            (addText(description).withBottomMarginRes(R.dimen.pixel_40dp) as TextComponent).model.setStyle(
                TextStyle.TEXT_STYLE_3_GREY_1_REGULAR,
                semanticStyle = TextStyle.TEXT_STYLE_3_REGULAR,
                semanticTextColor = MNColor.textPrimaryColor
            )

            // The first bullet depends on trial state: a trialing subscription gets the
            // lose-access template filled with the days until period end, others get the first
            // generic bullet. The argument is read again here under the same "bundle" key.
            addDangerBullets(
                if (getArgumentSafe("bundle", PurchasedBundleData()).isTrialingSubscription)
                    resolveString(
                        R.string.network_cancel_lose_access_immediately_template,
                        TimeKeeper.getDaysFromNow(getArgumentSafe("bundle", PurchasedBundleData()).subscription.currentPeriodEnd)
                    )
                else
                    resolveString(R.string.network_cancel_bullet_1_template),
                resolveString(R.string.network_cancel_bullet_2_template),
                resolveString(R.string.network_cancel_bullet_3_template),
            )

            // The Apple warning and, further down, the reminder checkbox both appear only when the
            // current user has an active Apple subscription.
            if (User.current().hasActiveAppleSubscription)
            {
                addSpacer()
                addDangerBox(true, R.string.network_cancel_apple_warning)
            }

            addSpacer()

            if (User.current().hasActiveAppleSubscription)
            {
                appleReminderCheckbox.setStyle(0)
                appleReminderCheckbox.setColorStyle(1)
                appleReminderCheckbox.setTextColorStyle(ifDarkLight(4, 5))
                addBodyComponent(CheckBoxComponent(appleReminderCheckbox).withDefaultHorizontalMargins())
            }

            confirmCheckbox.setStyle(0)
            confirmCheckbox.setTextColorStyle(4)
            confirmCheckbox.setColorStyle(1)
            addBodyComponent(CheckBoxComponent(confirmCheckbox).withDefaultHorizontalMargins())

            // Starts disabled, and only the confirm checkbox handler enables it; a click cancels
            // the bundle read at the start of setup.
            cancelButtonModel =
                ButtonModel().apply {
                    buttonText = MNString.fromStringRes(R.string.cancel_subscription)
                    componentStyle = FillButtonStyle()
                    setThemeContext(Network.current().theme)
                    markEnabled(false)
                    setOnClickHandler { cancelSubscription(bundle) }
                }

            addBodyComponent(ButtonComponent(cancelButtonModel).withDefaultHorizontalMargins())

            addDontCancelButton()
        }
        else
        {
            val sub = bundle.subscription
            // Only the resource id is chosen here; both strings receive the same two arguments,
            // the days left and the end date.
            val description = if (bundle.isTrialingSubscription || sub.isPastDue)
                R.string.space_cancel_immediate_lose_access
            else
                R.string.space_cancel_description_all_template

            addText(resolveString(
                description,
                TimeKeeper.getDaysFromNow(sub.currentPeriodEnd),
                TimeKeeper.formatMonthDayYear(sub.currentPeriodEnd),
                )
            )

            addDivider().withTopMarginRes(R.dimen.pixel_40dp)

            // Adds one button per product returned by getProducts, each with its light avatar,
            // opening that space's home.
            bundle.getProducts().forEach { space ->
                addButton(space.name, arrayListOf(space.lightAvatarUrl)) { navigateToSpaceHome(space) }
            }

            // For example, 3 of 5 products shown gives 3 < 5, so the view-more entry is added;
            // when all products are listed it is left out.
            if (bundle.productCount < bundle.totalProductCount)
            {
                addButton(R.string.view_more) { navigateToBundleInfoFragment(bundle) }
            }

            // This layout has no confirmation checkbox; the button calls cancelSubscription
            // directly.
            addSimpleButton(true, R.string.cancel_subscription) { cancelSubscription(bundle) }
                .withTopMarginRes(R.dimen.pixel_40dp)

            addDontCancelButton()
        }
    }

    private fun switchChanged(changedWith: CheckBoxModel, newValue: Boolean)
    {

    }
}
