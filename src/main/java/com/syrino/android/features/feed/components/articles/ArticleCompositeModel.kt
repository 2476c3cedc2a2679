/*
 * Supplies the article card's height rule and web view load callback; ArticleComposite reads
 * minimumHeight during populate and calls onWebViewWindowLoaded when the detail HTML window loads.
 */
package com.syrino.android.features.feed.components.articles

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.ui.utils.HtmlDrivenContent

class ArticleCompositeModel : PostCardCompositeModel<ArticleCompositeModel, ArticleCard>(), HtmlDrivenContent {
  // Always derived from the card and host; assigned values are never read.
  override var minimumHeight: MNDimen = MNDimen.ZERO
    get() =
      if (cardModel.hasMainImage() && feedHost.isHostDetailMode()) MNDimen.fromDimensionRes(R.dimen.pixel_400dp)
      else MNDimen.ZERO

  /**
   * Null means no listener; ArticleComposite checks it on each load.
   */
  override var onWebViewWindowLoaded: MNAction? = null
}
