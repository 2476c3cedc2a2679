/*
 * Builds the plan-details screen for a bundle, using Network.current() to decide whether prices
 * are shown. onSetupComponents adds cards in this order: header media, a "what you will get" card
 * with up to six products, an optional see-more entry and price row, a hosts card that links to a
 * filtered member list, a description, details and a table of contents where they apply, benefits,
 * an optional price breakdown, and then either a carousel of other plans or a spacer. The
 * secondary button does nothing once the plan is purchased. Otherwise it either scrolls to the end
 * or defers to the base class.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.R
import app.callbacks.DispatchConsumer
import app.callbacks5.ActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import app.dispatch6.CallbackDispatcher2
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.NavMain
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.extensions.asFlexSpace
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.ProductListItemPriceModel
import com.syrino.android.features.content.shared.ProductListItemSeeMoreComponent
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent

import kotlin.math.min

class InternalPlanAboutFragment : BaseAboutPlanFragment<InternalPlanAboutFragment>() {

    override fun isPopupNavigation() = true

    /**
     * When true, the secondary button scrolls the screen to its end instead of running the base
     * action.
     */
    internal var scrolledToBottom = false

    companion object {
        @JvmStatic
        fun create(bundle: BundleData, scrolledToBottom: Boolean = false): InternalPlanAboutFragment {
            val fragment = InternalPlanAboutFragment()
            HackUtil.attachFragmentArgs(fragment, mapOf(
                "bundle" to bundle,
                "scrolled_to_bottom" to scrolledToBottom
            ))
            return fragment
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addImageBox(bundle.headerImageUrl, bundle.headerVideo)

        val container = ContainerComponent(ContainerModel())
        container.model.clipComponents = false
        container.withDefaultHorizontalPadding()
        addCardedComponent(R.string.what_you_will_get, container)

        // Add products/circles
        val shouldDisplaySeeMore = bundle.totalProductCount > 6
        container.addChild(TextComponent.create(R.string.access_to, TextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS)
            .withBottomMarginRes(R.dimen.pixel_16dp))
        val products = bundle.getProducts()
        // An empty product list skips subList, whose end index of min(productCount, 6) could
        // otherwise be larger than the list.
        val collapsedList = if (products.isEmpty()) {
            emptyList()
        } else {
            products.subList(0, min(bundle.productCount, 6))
        }
        collapsedList.forEachIndexed { index, ownableSpace ->
            val isLastItem = index == collapsedList.lastIndex
            val model = ProductListItemModel.fromSpace(ownableSpace).apply {
                // The last row hides its line only when no price row or see-more entry will follow
                // it.
                if (isLastItem && !Network.current().canPurchaseDigitalPlans() && !selectedPlan.isNotPaid && !shouldDisplaySeeMore) hideLine()
            }
            model.setOnClickHandler { NavMain.navigateToSpace(ownableSpace) }

            container.addChild(ProductListItemComponent(model))
        }

        if (shouldDisplaySeeMore) {
            // The see-more entry opens a popup listing the whole bundle for the selected plan.
            container.addChild(ProductListItemSeeMoreComponent(ProductListItemSeeMoreModel().setSpace(space).setOnClickHandler { b -> ProductListPopup.forBundle(bundle, selectedPlan).show() }))
        }

        // Add price component if group space is offering products
        if (Network.current().canPurchaseDigitalPlans() || selectedPlan.isNotPaid) {
            container.addChild(ProductListItemPriceComponent(
                ProductListItemPriceModel.fromBundle(viewContext, bundle).setShowLineDivider(shouldDisplaySeeMore)
            ))
        }

        // The title is resolved once so the card and the member list it opens show the same text.
        val hostsTitle = resolveString(R.string.hosts)
        addPresenceMembersCard(hostsTitle, space.hostCount, true,
            DispatchConsumer(this, 11), MNAction {
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forBundleMembersFiltered(hostsTitle, space.id, MemberQueryOptions.create(presenceFilterID)))
            })

        // Add description
        if (bundle.isSingleProductBundle) {
            addDescriptionCard(R.string.description, space)
        } else {
            addDescriptionCard(R.string.description, bundle)
        }
        // Add details card
        if (bundle.isSingleProductBundle) addAboutCard(false, 0, 1, 2, 3)

        val flexSpace = space.asFlexSpace()
        // A table of contents is added only when the space converts to a flex space that has a
        // course.
        if (flexSpace != null && flexSpace.hasCourse) {
            addTableOfContentsCard(flexSpace)
        }

        addBenefits(bundle.benefits)

        // The breakdown uses the same condition as the price row above.
        if (Network.current().canPurchaseDigitalPlans() || selectedPlan.isNotPaid) addPriceBreakdown(
            bundle,
            selectedPlan
        )

        // Single-product bundles end with a carousel of other plans to buy. All other bundles end
        // with a plain spacer.
        if (bundle.isSingleProductBundle) {
            addBottomBundleCarouselCard(
                R.string.or_buy_following_plans,
                CallbackDispatcher2(this, 15),
                ActionRunner(this, 6)
            )
        } else {
            addBottomSpacer()
        }
    }

    override fun onSecondaryActionClicked() {
        // Does nothing once the plan is purchased.
        if (isAlreadyPurchased) return

        if (scrolledToBottom) {
            scrollToBottom()
        } else {
            super.onSecondaryActionClicked()
        }
    }
}
