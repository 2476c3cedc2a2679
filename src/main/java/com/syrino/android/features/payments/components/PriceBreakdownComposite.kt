/*
 * Builds a payment price summary from two stacked containers. The first is a card listing each
 * price entry, an optional tax row and the amounts due. The second is a footer with the purchase
 * button, a secondary button, an optional signed-in-as row, a footnote and, on confirmation pages,
 * policy links. onSetupComponents attaches both containers once, and each onPopulateView clears
 * and rebuilds their children from the model, so model changes appear only after the next
 * population. Click handlers read the listener fields when tapped, and purchaseButton exists only
 * after the footer has been populated.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.measureTextForStyle
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.BulletTextModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TooltipModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment
import com.syrino.android.ui.views.BadgeView

/**
 * Every view is built from the PriceBreakdownModel passed in here, and each text or divider picks
 * its dark or light variant from that model's contrastStyle.
 */
class PriceBreakdownComposite(
    model: PriceBreakdownModel,
) : BaseCompositeComponent<PriceBreakdownComposite, PriceBreakdownModel>(model) {

    /**
     * Created once and kept for the component's whole life; onSetupBreakdownCard empties and
     * refills it on every population.
     */
    private val breakdownCard = ContainerComponent.createCard()
    /**
     * Created once like the card; onSetupFooterContainer clears and refills its children on every
     * population.
     */
    private val footerContainer = ContainerComponent.create()

    /**
     * Receives this component and the interval value the secondary button requests; while null,
     * secondary button taps do nothing.
     */
    private var switchToggleListener: MNBiConsumer<PriceBreakdownComposite, Boolean>? = null
    /**
     * Called when the show-more line under an entry's features is tapped; while null, those taps
     * do nothing.
     */
    private var seeMoreClickListener: MNConsumer<PriceBreakdownComposite>? = null
    /**
     * Internal rather than private, so code in the same module can assign it directly as well as
     * through setOnButtonClickListener; the purchase button reads it at tap time.
     */
    internal var buttonClickListener: MNConsumer<PriceBreakdownComposite>? = null
    /**
     * Read only while the breakdown card is built, so a change made through
     * setIsTaxBeingCalculated shows up after the next onPopulateView.
     */
    private var taxBeingCalculated = false

    /**
     * Assigned in createPurchaseButton during footer setup and replaced by a new button on every
     * population; since it is lateinit, reading it before the first population throws.
     */
    private lateinit var purchaseButton: ButtonComponent

    /**
     * Formats an amount in the model's currency and sub-unit. Line items pass appendCurrency false
     * and the due totals pass true; the result is resolved to a String against this component
     * through get(this).
     */
    private fun formatPrice(price: Int, appendCurrency: Boolean): String {
        return LocaleUtil.formatCurrency(
            model.priceCurrency,
            price,
            true,
            appendCurrency,
            model.priceCurrencySubUnit
        ).get(this)
    }

    /**
     * Any nonzero contrastStyle counts as dark, so zero is the only light case.
     */
    private fun isDarkStyle(): Boolean = model.contrastStyle != 0

    /**
     * Builds a fresh button on the shared purchaseButtonModel each time, so enabled state set on
     * that model carries over to the new button. The button is gone when the model has no button
     * text.
     */
    private fun createPurchaseButton(): ButtonComponent {
        val button = ButtonComponent(model.purchaseButtonModel)
        button.model.apply {
            setThemeContext(Network.intermediate(true).theme)
            buttonText = this@PriceBreakdownComposite.model.buttonText
            toggleGone(!this@PriceBreakdownComposite.model.hasButtonText())
            setOnClickHandler {
                buttonClickListener?.accept(this@PriceBreakdownComposite)
            }
        }
        purchaseButton = button
        return button
    }

    /**
     * Fills the card in a fixed order. The header title comes first, then each entry's row,
     * divider, badge, subtitle, features and, when too wide, its price. The tax row, a divider,
     * and either the due amounts or a 40dp spacer follow.
     */
    private fun onSetupBreakdownCard() {
        // Clearing first keeps repeated populations from appending a second copy of every row.
        breakdownCard.clearChildren()
        if (isDarkStyle()) {
            breakdownCard.model.setDarkColor()
        } else {
            breakdownCard.model.setWhiteColor(true)
        }

        val card = ContainerComponent(ContainerModel())

        if (model.hasMultipleIntervals()) {
            val intervalToggle = TooltipComponent(
                TooltipModel.createPriceSaveToggle(
                    isDarkStyle(),
                    model.intervalToggle!!,
                    model.annualDiscount
                )
            )

            if (model.hasAnnualDiscount()) {
                card.addChild(intervalToggle)
            }

            intervalToggle.model.invisible()
        }

        // Holds the header plus all entry and tax rows, and is added to the card only after they
        // are filled.
        val contents = ContainerComponent(ContainerModel())
        contents.addChild(
            TextComponent(TextModel().apply {
                setText(this@PriceBreakdownComposite.model.headerTitle)
                setStyle(
                    if (isDarkStyle()) TextStyle.TEXT_STYLE_2_WHITE_BOLD
                    else TextStyle.TEXT_STYLE_2_GREY_1_BOLD
                )
            }).withMarginsRes(R.dimen.pixel_16dp)
        )

        if (model.hasPriceEntries()) {
            for (priceEntry in model.priceEntries) {
                // A ready-made text price takes precedence over the numeric price, which is
                // formatted without the currency symbol.
                val priceText = if(priceEntry.hasTextPrice()) priceEntry.textPrice else formatPrice(priceEntry.price, false)
                // The entry's own style takes precedence; without one, the bold style matching the
                // contrast is used.
                val priceStyle = when {
                    priceEntry.hasPriceStyle() -> priceEntry.priceStyle!!
                    isDarkStyle() -> TextStyle.TEXT_STYLE_3_WHITE_BOLD
                    else -> TextStyle.TEXT_STYLE_3_GREY_1_BOLD
                }

                // The price counts as wrapping when it is wider than half the width left after two
                // 16dp margins. For example, on a 1080-pixel screen where the margin resolves to
                // 48, the limit is (1080 - 96) / 2 = 492, so a 500-pixel price wraps. Width is
                // always measured with TextStyle3, even when the entry sets its own style.
                val isWrappingPriceText = measureTextForStyle(priceText, R.style.TextStyle3) >
                    (Config.getScreenWidth() - resolveDimen(R.dimen.pixel_16dp) * 2) / 2.0f
                // Built for both layouts; in the wrapping case the same component is added later,
                // below the entry's other rows, instead of in the split row.
                val price = TextComponent.create(priceText, priceStyle)
                    .setHorizontalAlignment(2)
                    .withLeftMarginRes(R.dimen.pixel_16dp)
                    .also { it.model.setThemeContext(Network.intermediate(true).theme) }
                    .also { it.model.setOnClickHandler { clicked -> priceEntry.priceClickHandler?.run() } }

                val titleComponent = TextComponent.create(priceEntry.title, if (isDarkStyle()) TextStyle.TEXT_STYLE_3_WHITE_REGULAR else TextStyle.TEXT_STYLE_3_GREY_1_REGULAR
                ).setOnLinkClickedListener { _, link -> priceEntry.titleClickListener?.run() }

                // If the price text wraps to a second line, then we shouldn't put the price in the same container as the title
                contents.addChild(
                    when {
                        isWrappingPriceText -> titleComponent
                        else -> HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(2))
                            .setLeftComponent(titleComponent)
                            .setRightComponent(price)
                    }
                    .withMarginsRes(R.dimen.pixel_15dp)
                )

                // The divider comes right after the title row, so the badge, subtitle and features
                // of the same entry sit below it.
                contents.addChild(
                    if (isDarkStyle()) {
                        DividerComponent.separator(MNColor.white_alpha30.ifDarkLight(MNColor.semantic_placeholder), true)
                    } else {
                        DividerComponent.separator(MNColor.grey_6.ifDarkLight(MNColor.semantic_placeholder), true)
                    }.withHorizontalPaddingRes(R.dimen.pixel_12dp)
                )

                if(priceEntry.hasBadge())
                {
                    contents.addChild(ViewComponent(BadgeView(rootView.context).apply { badgeModel = priceEntry.badge }))
                }

                if(priceEntry.hasSubTitle())
                {
                    contents.addChild(
                        TextComponent.create(
                            priceEntry.subTitle,
                            if (isDarkStyle()) TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR else TextStyle.TEXT_STYLE_4_GREY_4_REGULAR
                    ))
                }

                if (priceEntry.hasFeaturesList()) {
                    val featureContainer = ContainerComponent(ContainerModel())
                        .withLeftPaddingRes(R.dimen.pixel_20dp)

                    contents.addChild(featureContainer)

                    // Bullets use style 0 on dark cards and style 1 on light ones.
                    for (feature in priceEntry.featureList) {
                        featureContainer.addChild(
                            BulletTextComponent(BulletTextModel().setBulletAsDot().setText(feature))
                                .setStyle(if (isDarkStyle()) 0 else 1)
                        )
                    }

                    // The show-more line goes inside the indented feature container. Because
                    // moreFeatureCount is unwrapped with !!, it must be non-null whenever
                    // hasMoreFeatures is true.
                    if (priceEntry.hasMoreFeatures()) {
                        val feature =
                            TextComponent.create(
                                resolveString(R.string.show_more_template, priceEntry.moreFeatureCount!!),
                                if (isDarkStyle()) TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR else TextStyle.TEXT_STYLE_4_GREY_4_REGULAR
                            )
                                .withTopMarginRes(R.dimen.pixel_15dp)
                                .withLeftPaddingRes(R.dimen.pixel_20dp)
                                .apply {
                                    model.setOnClickHandler {
                                        seeMoreClickListener?.accept(this@PriceBreakdownComposite)
                                    }
                                }

                        featureContainer.addChild(feature)
                    }
                }

                // Only in the wrapping case does the price get its own line, placed after the
                // features with a 10dp top margin.
                if (isWrappingPriceText) {
                    contents.addChild(price.withTopMarginRes(R.dimen.pixel_10dp))
                }
            }
        }

        if (model.isTaxCalculationRequired) {
            // The generic taxes string is used unless a tax has been calculated and the model has
            // a non-blank label.
            val taxesLabelText = if (!model.isTaxCalculated || model.taxLabel.isBlank()) MNString.fromStringRes(R.string.taxes) else MNString.fromString(model.taxLabel)
            // Once calculated, the value is the formatted tax. Before that, the confirmation page
            // shows a formatted zero, and any other page shows the calculated-at-checkout message.
            val taxesText = when {
                model.isTaxCalculated -> MNString.fromString(formatPrice(model.tax, false))
                model.isConfirmationPage -> MNString.fromString(formatPrice(0, false))
                else -> MNString.fromStringRes(R.string.taxes_calculated_at_checkout)
            }

            val taxesTitle = TextComponent.create(
                taxesLabelText,
                if (isDarkStyle()) TextStyle.TEXT_STYLE_3_WHITE_REGULAR else TextStyle.TEXT_STYLE_3_GREY_1_REGULAR
            )
            val taxesPrice = TextComponent.create(
                taxesText,
                if (isDarkStyle()) TextStyle.TEXT_STYLE_3_WHITE_BOLD else TextStyle.TEXT_STYLE_3_GREY_1_BOLD
            )
                .setHorizontalAlignment(2)
                .withLeftMarginRes(R.dimen.pixel_16dp)

            val taxesComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(2))
                .setLeftComponent(taxesTitle)
                .setRightComponent(taxesPrice)
                .withMarginsRes(R.dimen.pixel_15dp)
            // Both halves of the tax row show busy while the flag set by
            // setIsTaxBeingCalculated(true) holds at population time.
            if (taxBeingCalculated) {
                taxesTitle.model.markBusy()
                taxesPrice.model.markBusy()
            }

            contents.addChild(taxesComponent)
        }

        breakdownCard.addChild(contents)

        // Separates the entry and tax rows from the totals or spacer below.
        breakdownCard.addChild(
            if (isDarkStyle()) {
                DividerComponent.separator(MNColor.white_alpha30.ifDarkLight(MNColor.semantic_placeholder), true)
            } else {
                DividerComponent.separator(MNColor.grey_6.ifDarkLight(MNColor.semantic_placeholder), true)
            }.withHorizontalPaddingRes(R.dimen.pixel_12dp)
        )

        // When the due amounts are hidden, a 40dp spacer closes the card instead.
        if (model.isDueVisible) {
            ContainerComponent(ContainerModel()).apply {
                clearChildren()
                addChild(
                    HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(2))
                        .setLeftComponent(
                            TextComponent.create(
                                if (this@PriceBreakdownComposite.model.priceDueToday == 0) R.string.total_due
                                else R.string.due_today,
                                if (isDarkStyle()) TextStyle.TEXT_STYLE_3_WHITE_BOLD else TextStyle.TEXT_STYLE_3_GREY_1_BOLD
                            )
                        )
                        .setRightComponent(
                            TextComponent.create(
                                formatPrice(this@PriceBreakdownComposite.model.priceDueToday, true),
                                if (isDarkStyle()) TextStyle.TEXT_STYLE_3_WHITE_BOLD else TextStyle.TEXT_STYLE_3_GREY_1_BOLD
                            ).setHorizontalAlignment(2)
                                .withLeftMarginRes(R.dimen.pixel_16dp)
                        )
                        .withMarginsRes(R.dimen.pixel_15dp)
                )

                // Adds a smaller row for a later charge, whose label switches to the
                // next-billing-date wording for resubscriptions. priceDueLater is unwrapped with
                // !!, so it must be set whenever hasPriceDueLater is true.
                if (this@PriceBreakdownComposite.model.hasPriceDueLater()) {
                    addChild(
                        HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(2))
                            .setLeftComponent(
                                TextComponent.create(
                                    if (this@PriceBreakdownComposite.model.isResubscription) MNString.fromStringRes(R.string.due_on_next_billing_date)
                                    else MNString.fromStringRes(R.string.due_later),
                                    if (isDarkStyle()) TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR else TextStyle.TEXT_STYLE_4_GREY_4_REGULAR
                                )
                            )
                            .setRightComponent(
                                TextComponent.create(
                                    formatPrice(this@PriceBreakdownComposite.model.priceDueLater!!, true),
                                    if (isDarkStyle()) TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR else TextStyle.TEXT_STYLE_4_GREY_4_REGULAR
                                ).setHorizontalAlignment(2)
                                    .withLeftMarginRes(R.dimen.pixel_16dp)
                            )
                            .withTopMarginRes(R.dimen.pixel_10dp)
                    )
                }
            }.also { breakdownCard.addChild(it) }
        } else {
            breakdownCard.addChild(DividerComponent.spaceDivider(R.dimen.pixel_40dp))
        }
    }

    /**
     * Fills the footer in display order: purchase button, secondary button, signed-in-as row,
     * footnote, and policy links only on confirmation pages.
     */
    private fun onSetupFooterContainer() {
        footerContainer.clearChildren()

        // This call is what assigns purchaseButton, so onShowSpinner and the scroll-bounds check
        // depend on it.
        footerContainer.addChild(createPurchaseButton())

        footerContainer.addChild(
            ButtonComponent(model.secondaryButtonModel)
                .withTopMarginRes(R.dimen.pixel_10dp)
                .also {
                    it.model.setOnClickHandler {
                        // Sends the opposite of the current intervalToggle, with null counted as
                        // not true, so both null and false request true.
                        switchToggleListener?.accept(this@PriceBreakdownComposite, model.intervalToggle != true)
                    }
                }
        )

        // Requires both the model flag and a current user, since the row shows that user's email;
        // tapping it signs out through the subscription handler.
        if (model.showSignedInAsButton && User.hasCurrent()) {
            footerContainer.addChild(
                ExternalSignedInAsComponent(
                    ExternalSignedInAsModel().also {
                        it.componentStyle = ExternalSignedInAsOnboardingStyle()
                    }.also {
                        it.email = User.current().email
                    }.apply {
                        setOnClickHandler { App.signOut(FragmentNavigator.getSubscriptionHandler()) }
                    }
                ).withVerticalPaddingRes(R.dimen.pixel_16dp)
            )
        }

        // The footnote component is always added and is set gone when the model has no footnote.
        footerContainer.addChild(
            TextComponent(TextModel())
                .withTopPaddingRes(R.dimen.pixel_50dp)
                .setHorizontalAlignment(1)
                .also {
                    it.model.toggleGone(!model.hasFootnote())
                        .setText(model.footnote)
                        .setStyle(if (isDarkStyle()) TextStyle.FOOTNOTE_DARK else TextStyle.FOOTNOTE)
                })

        // Only confirmation pages show the privacy policy and terms links, each opening its
        // configured link in the browser.
        if (model.isConfirmationPage) {
            footerContainer.addChild(
                HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
                    .setLeftComponent(
                        TextComponent.create(
                            R.string.privacy_policy,
                            if (isDarkStyle()) TextStyle.PRIVACY_POLICY_DARK else TextStyle.PRIVACY_POLICY
                        ).setOnLinkClickedListener { _, _ -> AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink()) }
                    )
                    .setRightComponent(
                        TextComponent.create(
                            R.string.terms,
                            if (isDarkStyle()) TextStyle.TERMS_OF_USE_DARK else TextStyle.TERMS_OF_USE
                        ).setOnLinkClickedListener { _, _ -> AppUtil.launchBrowser(AppConfig.getTermsOfUseLink()) }
                    )
                    .withTopMarginRes(R.dimen.pixel_16dp)
            )
        }
    }

    /**
     * One-time attachment of the card above the footer, both with 8dp side margins; their contents
     * are filled later by onPopulateView.
     */
    override fun onSetupComponents() {
        breakdownCard.withHorizontalMarginsRes(R.dimen.pixel_8dp)
        addComponent(breakdownCard)

        footerContainer
            .withTopPaddingRes(R.dimen.pixel_40dp)
            .withBottomPaddingRes(R.dimen.pixel_45dp)
            .withHorizontalMarginsRes(R.dimen.pixel_8dp)
        addComponent(footerContainer)

    }

    /**
     * Nothing to do here, because all content comes from the two child containers.
     */
    override fun onRenderLayout() = Unit

    /**
     * The card is built first, then the footer; the footer step is the one that assigns
     * purchaseButton.
     */
    override fun onPopulateView() {
        onSetupBreakdownCard()
        onSetupFooterContainer()
    }

    /**
     * Only the purchase button shows the spinner, and this call needs at least one earlier
     * onPopulateView.
     */
    override fun onShowSpinner(busy: Boolean) {
        purchaseButton.model.markBusy(busy)
    }

    /**
     * Changes the shared button model, so it affects the current button and any rebuilt one, and
     * returns this for chaining like the other setters.
     */
    fun setButtonEnabled(isEnabled: Boolean): PriceBreakdownComposite {
        this.model.purchaseButtonModel.markEnabled(isEnabled)
        return this
    }

    /**
     * The listener receives the interval value chosen by the secondary button, and passing null
     * turns those taps into no-ops.
     */
    fun setOnSwitchToggleListener(
        listener: MNBiConsumer<PriceBreakdownComposite, Boolean>?,
    ): PriceBreakdownComposite {
        this.switchToggleListener = listener
        return this
    }

    /**
     * Passing null turns show-more taps into no-ops; the handler reads the field at tap time, so
     * this can be called after population.
     */
    fun setOnSeeMoreClickListener(
        listener: MNConsumer<PriceBreakdownComposite>?,
    ): PriceBreakdownComposite {
        this.seeMoreClickListener = listener
        return this
    }

    /**
     * Replaces whatever was set directly on buttonClickListener, and the purchase button uses the
     * new value on its next tap.
     */
    fun setOnButtonClickListener(
        listener: MNConsumer<PriceBreakdownComposite>?,
    ): PriceBreakdownComposite {
        this.buttonClickListener = listener
        return this
    }

    /**
     * Takes effect only at the next population, where the tax row is marked busy.
     */
    fun setIsTaxBeingCalculated(isTaxBeingCalculated: Boolean): PriceBreakdownComposite {
        this.taxBeingCalculated = isTaxBeingCalculated
        return this
    }

    /**
     * Called when a new billing address was chosen for the bundle and plan. The tax and totals are
     * recomputed from the driver's payload, so onCalculated feeds the address to the driver and
     * repopulates.
     */
    fun calculate(
        onCalculated: MNAction,
        savedAddressSelected: Boolean,
        bundle: BundleData,
        plan: PlanData,
        isFullAddress: Boolean
    ) {
        onCalculated.run()
    }

    /**
     * Delegates to the fragment's isWithinScrollBounds check for the current purchase button, so
     * it needs a prior population.
     */
    fun isConfirmButtonWithinScrollBounds(fragment: DynamicComponentFragment): Boolean {
        return fragment.isWithinScrollBounds(purchaseButton)
    }

    companion object
}
