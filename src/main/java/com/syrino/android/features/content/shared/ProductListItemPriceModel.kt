/*
 * Holds up to two price texts and a divider flag for a price row, filled from the first two plans
 * of a BundleThinData. Setters return the instance for chaining. A blank text makes hasLeftPrice
 * or hasRightPrice false, which the component uses to hide that price.
 */
package com.syrino.android.features.content.shared

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class ProductListItemPriceModel : BaseComponentModel<ProductListItemPriceModel>() {

    /**
     * The property setter gets its own JVM name so it does not clash with the chaining
     * setShowLineDivider method, which has the same parameter list.
     */
    @set:JvmName("assignShowLineDivider")
    var showLineDivider: Boolean = false
    var leftPrice: MNString = MNString.EMPTY
        private set
    var rightPrice: MNString = MNString.EMPTY
        private set

    fun hasLeftPrice() = leftPrice.isNotBlank()
    fun hasRightPrice() = rightPrice.isNotBlank()

    fun setShowLineDivider(showLineDivider: Boolean) : ProductListItemPriceModel {
        this.showLineDivider = showLineDivider
        return this
    }

    fun setLeftPrice(leftPrice: String): ProductListItemPriceModel {
        this.leftPrice = MNString.fromString(leftPrice)
        return this
    }
    fun setRightPrice(rightPrice: String): ProductListItemPriceModel {
        this.rightPrice = MNString.fromString(rightPrice)
        return this
    }

    fun updateFromBundle(context: Context, bundle: BundleThinData): ProductListItemPriceModel {
        val plans = bundle.plans

        // With no plans, both prices are cleared. With one plan, only the left price is set and
        // rightPrice keeps its previous value, which is EMPTY on a model built by fromBundle. With
        // three or more plans, only the first two are shown.
        if (plans.size == 0) {
            setLeftPrice("")
            setRightPrice("")
        } else {
            leftPrice = plans[0].buildPriceAmountWithIntervalText()
            if (plans.size > 1) {
                rightPrice = plans[1].buildPriceAmountWithIntervalText()
            }
        }

        return this
    }

    companion object {
        fun fromBundle(context: Context, bundle: BundleThinData): ProductListItemPriceModel {
            return ProductListItemPriceModel().updateFromBundle(context, bundle)
        }
    }

}
