/*
 * Wraps a PriceTileModel in a component model; each factory builds a fresh model and fills its
 * tile as free, from a bundle with its plan, or from a plan alone. setFontWeight then changes the
 * amount's weight on that tile and returns the same model, so it can be chained after a factory.
 */
package com.syrino.android.ui.components

import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.data.PriceTileModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class PriceModel : BaseComponentModel<PriceModel>() {
  var priceTileModel: PriceTileModel = PriceTileModel()

  companion object {
    fun createFree(): PriceModel {
      val model = PriceModel()
      model.priceTileModel.setAmountFree()
      return model
    }

    fun createFromBundle(bundle: BundleThinData, plan: PlanData): PriceModel {
      val model = PriceModel()
      model.priceTileModel.populateFromBundle(bundle, plan)
      return model
    }

    fun createFromPlan(plan: PlanData): PriceModel {
      val model = PriceModel()
      model.priceTileModel.populateFromPlan(plan)
      return model
    }
  }

  fun setFontWeight(fontWeight: FontWeights): PriceModel {
    this.priceTileModel.amountFontWeight = fontWeight
    return this
  }
}
