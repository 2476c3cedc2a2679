/*
 * Builds the plan-details screen for a bundle from a stack of cards, and handles its buy and
 * secondary buttons. onSetupComponents adds the cards in this order: header media, a "what you
 * will get" card (the group space, up to six products, an optional see-more entry and a price
 * row), hosts, description, details, benefits, an optional price breakdown and a spacer. It reads
 * bundle, selectedPlan and space, none of which it declares. Buying stores the bundle and plan in
 * ExternalOnboarding credentials, closes dialogs and sets a success return intent. The secondary
 * button sets a return intent that depends on login state, then closes the full-screen dialog.
 */
package com.syrino.android.features.payments.screens

import android.content.Intent

import com.syrino.android.R
import app.actions5.ViewActionRunnable
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.NavMain
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.features.content.shared.ProductListItemSeeMoreComponent
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog

import kotlin.math.min

class ExternalPlanAboutFragment : BaseAboutPlanFragment<ExternalPlanAboutFragment>() {

    companion object {
        @JvmStatic
        fun create(bundle: BundleData, scrolledToBottom: Boolean = false): ExternalPlanAboutFragment {
            val fragment = ExternalPlanAboutFragment()
            HackUtil.attachFragmentArgs(fragment, mapOf(
                "bundle" to bundle,
                "scrolled_to_bottom" to scrolledToBottom
            ))
            return fragment
        }

        @JvmStatic
        fun createLite(bundle: BundleData): ExternalPlanAboutFragment {
            val fragment = ExternalPlanAboutFragment()
            HackUtil.attachFragmentArgs(fragment, mapOf(
                "bundle" to bundle,
                "lite" to true
            ))
            return fragment
        }
    }

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Only logged-out users get the "already a member" button, with code 202.
        // onSecondaryActionClicked still handles both login states.
        if (!AppSession.isLoggedIn) setSecondaryButton(R.string.already_a_member, 202)

        addImageBox(bundle.headerImageUrl, bundle.headerVideo)

        val container = ContainerComponent(ContainerModel())
        container.model.clipComponents = false
        container.withDefaultHorizontalPadding()
        addCardedComponent(R.string.what_you_will_get, container)

        // Add primary group space
        val headerNetwork = Network.intermediate(true)
        with(headerNetwork) {
            container.addChild(TextComponent.create(R.string.membership_to, TextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS)
                .withBottomMarginRes(R.dimen.pixel_16dp))
            container.addChild(ProductListItemComponent(
                ProductListItemModel.fromSpace(this)
                .toggleLine(bundle.isSingleProductBundle
                    && (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid))
                .setOnClickHandler { NavMain.navigateIntoGroup(headerNetwork) }
            ))
        }

        // A see-more entry is only offered for multi-product bundles with more than six products.
        // For example, 9 products gives 6 rows plus a see-more entry, while 6 products gives 6
        // rows and none.
        val shouldDisplaySeeMore = bundle.isMultiProductBundle && bundle.totalProductCount > 6
        // Add products/circles
        if (bundle.isMultiProductBundle) {
            container.addChild(TextComponent.create(R.string.access_to, TextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS)
                .withTopMarginRes(R.dimen.pixel_16dp)
                .withBottomMarginRes(R.dimen.pixel_16dp))
            // Shows at most six rows, capped by productCount. With productCount 4, rows 0 to 3 are
            // shown.
            val collapsedList = bundle.getProducts().subList(0, min(bundle.productCount, 6))
            collapsedList.forEachIndexed { index, ownableSpace ->
                val isLastItem = index == collapsedList.lastIndex
                val model = ProductListItemModel.fromSpace(ownableSpace).apply {
                    // The last row loses its line only when nothing follows it: the purchase check
                    // fails, the plan is paid and there is no see-more entry.
                    if (isLastItem && !Network.intermediate(true).canPurchaseDigitalPlans() && selectedPlan.isPaid && !shouldDisplaySeeMore) hideLine()
                }
                model.setOnClickHandler { NavMain.navigateToSpace(ownableSpace) }
                container.addChild(ProductListItemComponent(model))
            }

            if (shouldDisplaySeeMore) {
                // The see-more entry opens a popup listing the whole bundle for the selected plan.
                container.addChild(ProductListItemSeeMoreComponent(ProductListItemSeeMoreModel().setSpace(space).setOnClickHandler { b -> ProductListPopup.forBundle(bundle, selectedPlan).show() }))
            }
        }

        // Add price component if group space is offering products
        if (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid) {
            container.addChild(ProductListItemPriceComponent(
                ProductListItemPriceModel.fromBundle(viewContext, bundle).setShowLineDivider(shouldDisplaySeeMore)
            ))
        }

        addPresenceMembersCard(R.string.hosts, space.hostCount, true,
            { callback ->
                // Only hosts and moderators are requested, page 1 with 10 per page; a failed fetch
                // reports an empty list.
                NetworkPresenter.getBundlesMembers(this, bundle.id, 1, 10, MemberQueryOptions.create("hosts_moderators"),
                    { callback.accept(it.items) }, { callback.accept(emptyList()) })
            }, ViewActionRunnable(this, 8))

        // Add description
        addDescriptionCard(R.string.description, space)
        // Add details card
        addAboutCard(false, 0, 1, 2, 3)

        addBenefits(bundle.benefits)

        // Lite instances never show the breakdown, even when a price would apply.
        if (!isLiteVersion() && (Network.intermediate(true).canPurchaseDigitalPlans() || selectedPlan.isNotPaid)) addPriceBreakdown(
            bundle,
            selectedPlan
        )

        addBottomSpacer()
    }

    override fun onBuyButtonClicked(model: BaseComponentModel<*>, plan: PlanData) {
        // The chosen bundle and plan are stored in the onboarding credentials before the dialogs
        // close and the return intent is set, so whatever reads that intent finds them already in
        // place.
        ExternalOnboarding.userCredentials.setBundleAndPlan(bundle, plan)

        FullScreenContainerDialog.dismissIfShowing()
        LoadingDialog.close()

        // The success flag tells the caller that a plan was chosen.
        containerHost.setReturnIntent(
            Intent().putExtra("Key::choose_plan_success", true))

        // Navigation is only enabled after the selection and the return intent are in place.
        canNavigate = true
    }

    override fun onSecondaryActionClicked() {
        // A logged-in user asks the caller to sign out. A logged-out user, reaching this through
        // the "already a member" button, asks for a different user.
        if (AppSession.isLoggedIn) {
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::sign_out_user", true))
        } else {
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::alternate_user", true))
        }

        // Dismissal is enabled on the current dialog, if there is one, before the dismiss call
        // that follows.
        FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        FullScreenContainerDialog.dismissIfShowing()
    }
}
