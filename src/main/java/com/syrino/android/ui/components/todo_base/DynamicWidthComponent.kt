/*
 * Declares the width modes a component can switch between: fixed, full and wrap content. Each
 * method returns the component for chaining.
 */
package com.syrino.android.ui.components.todo_base

import androidx.annotation.DimenRes
import androidx.annotation.Dimension

interface DynamicWidthComponent<C : BaseComponent<*, *>>
{
	fun setAsFixedWidth(@Dimension widthDp: Int): C
	fun setAsFixedWidthRes(@DimenRes widthDimensionRes: Int): C
	fun setAsFullWidth(): C
	fun setAsWrapContent(): C
	fun setHorizontalAnchor(alignment: Int): C
}
