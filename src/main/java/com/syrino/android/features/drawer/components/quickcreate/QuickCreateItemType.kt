/*
 * A closed set of quick-create choices, both handled by QuickCreateItem's when.
 */
package com.syrino.android.features.drawer.components.quickcreate

sealed class QuickCreateItemType {
  object FlexSpace : QuickCreateItemType()
  object Collection : QuickCreateItemType()
}
