/*
 * Base for feed card composite components that re-render whenever the card model reports a
 * property change, but only while the view is attached. On attach the observer is registered on
 * the current cardModel and that object is remembered. On detach it is removed from the remembered
 * object.
 */
package com.syrino.android.features.feed.cards

import androidx.annotation.CallSuper
import androidx.databinding.Observable
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

abstract class BaseFeedCardComponent<C : BaseCompositeComponent<C, M>, M : BaseCardModel<M, FC>, FC : FeedCard>(model: M) :
  BaseCompositeComponent<C, M>(model) {

  private var observedCard: Observable? = null

  private val observer = object : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
      // Every property change causes a full re-render, whatever propertyId it reports.
      renderAndPopulate()
    }
  }

  @CallSuper
  override fun onComponentViewAttached() {
    super.onComponentViewAttached()
    model.cardModel.addOnPropertyChangedCallback(observer)
    // A cardModel assigned after attach is not observed until the view is attached again.
    observedCard = model.cardModel
  }

  @CallSuper
  override fun onComponentViewDetached() {
    // It is removed from the same cardModel it was added to, even if cardModel was swapped while
    // attached.
    observedCard?.removeOnPropertyChangedCallback(observer)
    observedCard = null
    super.onComponentViewDetached()
  }
}
