/*
 * Click handler for a body row that turns the adapter position captured at bind time into an item
 * index, subtracting one when a header occupies position 0.
 */
package com.syrino.android.ui.adapters

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.isNotNull

class ItemClickListener<T>(
	private val listener: MNConsumer<T>,
	private val adapter: MNAdapter<T, *>,
	private val position: Int): View.OnClickListener
{
	override fun onClick(v: View?)
	{
		val withHeader = adapter.header.isNotNull()
		listener.accept(adapter.getItems()[if (withHeader) position - 1 else position])
	}
}
