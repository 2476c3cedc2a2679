/*
 * A detail item with no fields; only its type and toString tell it apart.
 */
package com.syrino.android.features.detail.data

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ContentItem : BaseDetailItem {

    override fun toString() : String { return "ContentItem {}"}
}
