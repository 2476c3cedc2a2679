/*
 * Holds the display state for a price breakdown: amounts due today and later, tax,
 * billing-interval choice, annual discount, price rows, footnote and two buttons. Most setters
 * return the model itself through apply, so callers can chain them. setTaxInformationWithPayload
 * fills the tax fields from a PriceBreakdownPayload and first clears any earlier values. The
 * nested PriceEntry class describes one row in priceEntries. Clicks on the signed-in-as control
 * are passed back through an optional handler, which receives this model.
 */
package com.syrino.android.features.payments.components

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.TaxItemData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.data.PriceBreakdownPayload
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class PriceBreakdownModel : BaseComponentModel<PriceBreakdownModel>() {

    /**
     * Has three states: null means a single interval, while false or true is the current toggle
     * position. Only setMultipleIntervals and toggleInterval change it.
     */
    var intervalToggle: Boolean? = null
        private set
    var tax: Int = 0
        private set
    var isTaxCalculationRequired: Boolean = false
        private set
    var isTaxCalculated: Boolean = false
        private set
    var priceDueToday: Int = 0
        private set
    /**
     * Null whenever nothing is due later, because setPriceDueLater stores null for zero or
     * negative input.
     */
    var priceDueLater: Int? = null
        private set
    var isConfirmationPage = false
        private set
    var isResubscription = false
        private set
    var showSignedInAsButton = false
    private var onSignedInAsClickHandler: MNConsumer<PriceBreakdownModel>? = null
    var annualDiscount: Int = 0
        private set
    var headerTitle: MNString = MNString.EMPTY
    var suggestedIntervalHint: String = ""
        private set
    val priceEntries: ArrayList<PriceEntry> = ArrayList()
    var taxLabel: String = ""
        private set
    var priceCurrency: String = ""
        private set
    /**
     * Kept exactly as given by setCurrencySubUnit, with no check for zero or negative values.
     */
    var priceCurrencySubUnit: Int = 100
        private set
    var buttonText: MNString = MNString.EMPTY
        private set
    var footnote: MNString = MNString.EMPTY
        private set
    var contrastStyle: Int = 2
    /**
     * The visibility is computed only once, at construction; setButtonText does not toggle it
     * again.
     */
    var purchaseButtonModel = ButtonModel().apply {
        componentStyle = FillButtonStyle()
        // Hidden while buttonText is empty; the composite shows it once the text is set.
        toggleGone(!hasButtonText())
    }
    /**
     * Decided once, at construction: the button is gone unless the navigator has a strategy and
     * the current network has multiple bundles. Later changes to either do not update it.
     */
    var secondaryButtonModel = ButtonModel().apply {
        componentStyle = OnDarkOutlineButtonStyle()
        setButtonText(MNString.fromStringRes(R.string.see_other_buying_options))
        toggleGone(!ExternalOnboarding.navigator.hasStrategy || !Network.current().hasMultipleBundles())
    }
    var onSecondaryButtonClicked: MNAction = RxUtil.emptyAction
    var isDueVisible = true

    fun hasMultipleIntervals() = intervalToggle != null
    /**
     * A discount is stored for any positive value, but it only counts from 3 upward, so a stored 2
     * still makes this false.
     */
    fun hasAnnualDiscount() = annualDiscount >= 3
    fun hasSuggestedIntervalHint() = suggestedIntervalHint.isNotBlank()
    fun hasButtonText() = buttonText.isNotBlank()
    fun hasFootnote() = footnote.isNotBlank()
    fun hasTax(): Boolean = tax > 0
    fun hasTaxLabel() = taxLabel.isNotBlankOrNull()
    /**
     * False for both null and non-positive values, although the setter already turns non-positive
     * values into null.
     */
    fun hasPriceDueLater() = priceDueLater?.let { it > 0 } == true
    fun hasPriceEntries() = priceEntries.isNotEmpty()

    fun setOnSignedInAsClickHandler(handler: MNConsumer<PriceBreakdownModel>?) {
        onSignedInAsClickHandler = handler
    }

    fun setPriceDueToday(priceDueToday: Int) = apply { this.priceDueToday = priceDueToday }

    /**
     * Example: setPriceDueLater(0) first stores 0 and then replaces it with null, so
     * hasPriceDueLater() is false.
     */
    fun setPriceDueLater(priceDueLater: Int) = apply {
        this.priceDueLater = priceDueLater
        if (priceDueLater <= 0) this.priceDueLater = null
    }

    /**
     * Passing true always resets the toggle to false, even if it was true. Passing false clears
     * both the toggle and the suggested interval hint.
     */
    fun setMultipleIntervals(enableDiscount: Boolean) = apply {
        if (enableDiscount) intervalToggle = false
        else if (!enableDiscount) {
            intervalToggle = null
            suggestedIntervalHint = ""
        }
    }

    /**
     * Has no effect while intervalToggle is null, so toggling alone cannot turn on multiple
     * intervals; setMultipleIntervals(true) must come first.
     */
    fun toggleInterval(shouldToggle: Boolean) = apply {
        if (hasMultipleIntervals()) intervalToggle = shouldToggle
    }

    fun setTax(tax: Int) = apply { this.tax = tax }

    /**
     * Negative input is clamped to 0, so hasAnnualDiscount() is false for it.
     */
    fun setAnnualDiscount(discountPercentage: Int) = apply {
        if (discountPercentage <= 0) this.annualDiscount = 0
        else this.annualDiscount = discountPercentage
    }

    fun setButtonText(text: MNString) = apply { buttonText = text }

    fun setButtonText(text: String) = apply { buttonText = MNString.fromString(text) }

    fun setButtonText(@StringRes textRes: Int) = apply { buttonText = MNString.fromStringRes(textRes) }

    fun setFootnote(footnote: MNString) = apply { this.footnote = footnote }

    fun setFootnote(footnote: String) = apply { this.footnote = MNString.fromString(footnote) }

    fun setFootnote(@StringRes textRes: Int) = apply {
        footnote = MNString.fromStringRes(textRes)
    }

    fun setSuggestedIntervalHint(suggestedIntervalHint: String) = apply { this.suggestedIntervalHint = suggestedIntervalHint }
    fun setIsConfirmationPage(isConfirmationPage: Boolean) = apply { this.isConfirmationPage = isConfirmationPage }
    fun setIsResubscription(isResubscription: Boolean) = apply { this.isResubscription = isResubscription }

    fun addPriceEntry(priceEntry: PriceEntry): PriceBreakdownModel {
        priceEntries.add(priceEntry)

        return this
    }

    fun clearPriceEntries(): PriceBreakdownModel {
        priceEntries.clear()

        return this
    }

    fun setPriceCurrency(priceCurrency: String) = apply {
        this.priceCurrency = priceCurrency
    }

    fun setCurrencySubUnit(subUnit: Int) = apply {
        priceCurrencySubUnit = subUnit
    }

    /**
     * The label and amount are cleared first so that values from an earlier payload do not remain
     * when this payload has no tax item.
     */
    fun setTaxInformationWithPayload(priceBreakdownPayload: PriceBreakdownPayload) = apply {
        taxLabel = ""
        tax = 0

        // An unpaid plan marks tax as already calculated and not required, and leaves tax at 0 and
        // the label empty.
        if (priceBreakdownPayload.planData.isNotPaid) {
            isTaxCalculationRequired = false
            isTaxCalculated = true

            // since the checkout isn't for a paid plan, there won't be any taxes
            return@apply
        }

        isTaxCalculationRequired = priceBreakdownPayload.isTaxCalculationRequired
        isTaxCalculated = priceBreakdownPayload.isTaxCalculated

        // Only the first tax item is used and any others are ignored. An empty list leaves tax at
        // 0 and the label empty, so hasTax() and hasTaxLabel() are false.
        val taxItemData: TaxItemData? = priceBreakdownPayload.taxData.taxes.firstOrNull()

        taxItemData?.let {
            taxLabel = it.name
            tax = it.amount
        }
    }

    /**
     * Does nothing when no handler has been set. The handler receives this model.
     */
    fun signalSignedInAsClicked() {
        onSignedInAsClickHandler?.accept(this)
    }

    companion object

    /**
     * One row of the breakdown, holding its title, optional badge, a numeric or text price, a
     * feature list and click actions. Like the outer model, its setters chain.
     */
    class PriceEntry {

        var title: MNString = MNString.EMPTY
            private set
        var subTitle: MNString = MNString.EMPTY
            private set
        var badge: BadgeModel? = null
            private set
        var price: Int = 0
            private set
        var textPrice: String = String.empty()
            private set
        var priceStyle: TextStyle? = null
            private set
        var featureList = ArrayList<MNString>()
            private set
        /**
         * Null means there is no more-features indicator. hasMoreFeatures checks only for null, so
         * a count of 0 still counts as present.
         */
        var moreFeatureCount: Int? = null
            private set
        var priceClickHandler: MNAction? = null
            private set
        var titleClickListener: MNAction? = null
            private set
        var hasDivider = false
            private set

        fun hasBadge(): Boolean = badge != null
        fun hasSubTitle(): Boolean = subTitle.isNotBlank()
        fun hasPriceStyle(): Boolean = priceStyle.isNotNull
        fun hasTextPrice() = textPrice.isNotBlank()
        fun hasFeaturesList() = featureList.isNotEmpty()
        fun hasMoreFeatures() = moreFeatureCount != null
        val featuresListCount: Int get() = featureList.size

        fun setBadge(badge: BadgeModel) = apply { this.badge = badge }

        fun setPrice(price: Int) = apply { this.price = price }

        /**
         * Stored separately from the numeric price; hasTextPrice reports whether this text is
         * non-blank.
         */
        fun setStringPrice(price: String) = apply { this.textPrice = price }

        fun setPriceClickHandler(clickListener: MNAction?) = apply { priceClickHandler = clickListener }

        fun setHasDivider(showDivider: Boolean) = apply { hasDivider = showDivider }

        /**
         * Keeps the caller's list itself, so later changes on either side, including
         * clearFeatureList, affect the same ArrayList.
         */
        fun setFeaturesList(featureList: ArrayList<MNString>) = apply { this.featureList = featureList }

        fun setTitle(mnString: MNString) = apply { this.title = mnString }

        fun setTitle(title: String) = apply { this.title = MNString.fromString(title) }

        fun setSubTitle(mnString: MNString) = apply { this.subTitle = mnString }

        fun setSubTitle(subTitle: String) = apply { this.subTitle = MNString.fromString(subTitle) }

        fun setPriceStyle(priceStyle: TextStyle?) = apply { this.priceStyle = priceStyle }

        fun setMoreFeatureCount(count: Int?) = apply { this.moreFeatureCount = count }

        /**
         * Unlike the other setters, this one takes a non-null action, so a title click listener
         * cannot be removed through it.
         */
        fun setTitleClickListener(clickListener: MNAction): PriceEntry {
            this.titleClickListener = clickListener

            return this
        }

        /**
         * Also resets moreFeatureCount so the more-features indicator disappears together with the
         * list. This method returns Unit and does not chain.
         */
        fun clearFeatureList() {
            featureList.clear()
            moreFeatureCount = null
        }
    }
}
