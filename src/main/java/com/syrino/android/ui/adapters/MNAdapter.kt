/*
 * RecyclerView adapter that lays rows out as an optional header at position 0, then the body
 * items, then one trailing row. The trailing row is the provider's loading view while more pages
 * exist or a load is pending, and otherwise the footer if one is set. Body rows go through
 * bodyManager's delegates with positions shifted down by one when a header exists. Binding the
 * loading row is what asks the provider for the next page.
 */
package com.syrino.android.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch6.CallbackDispatcher3
import app.dispatch6.MultiConsumer
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.orFalse

@Deprecated("This is deprecated, use ComponentAdapter instead!")
open class MNAdapter<T, U>(
	internal val loadingProvider: InfiniteLoadingProvider<U>? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
	internal val items: ArrayList<T> = ArrayList()
	internal var loadingMore = false
	/**
	 * A null provider counts as having no more pages, and loadingMore keeps the loading row until
	 * a callback clears it.
	 */
	private val hasMoreOrLoading: Boolean
		get() = (loadingProvider?.hasMore()).orFalse() || loadingMore

	var header: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
	var footer: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
	var bodyManager: AdapterDelegatesManager<List<T>> = AdapterDelegatesManager()
	var itemClickListener: MNConsumer<T>? = null

	val bodyItemCount: Int
		get() = items.size

	fun getItems(): List<T> = items

	fun isLoadingMore(): Boolean = loadingMore

	override fun getItemCount(): Int
	{
		// Example: a header, three items and more pages pending give 1 + 3 + 1 = 5 rows.
		var count = items.size

		if(header.isNotNull()) count++
		if(hasMoreOrLoading || footer.isNotNull()) count++

		return count
	}

	fun getItemPosition(item: T): Int
	{
		// Uses equals and returns the index of the first match in items, without the header
		// offset, or -1 when the item is absent.
		items.forEachIndexed { index, it ->
			if(it == item) return@getItemPosition index
		}

		return -1
	}

	override fun getItemViewType(position: Int): Int
	{
		return when
		{
			position == 0 && header.isNotNull() -> HEADER
			// Trailing-row test: with a header and 3 items, positions 1 to 3 are body rows and 4
			// is trailing; without a header, position 3 is trailing.
			position > (if (header.isNotNull()) items.size else items.size - 1) -> when
			{
				hasMoreOrLoading -> LOADING
				footer.isNotNull() -> FOOTER
				else -> bodyManager.getItemViewType(items, if (header.isNotNull()) position - 1 else position)
			}
			else -> bodyManager.getItemViewType(items, if (header.isNotNull()) position - 1 else position)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		when (getItemViewType(position)) {
			LOADING -> {
				// Rebinding the loading row while a load is pending does not start a second load.
				// Either callback clears the flag, then hands the page or the error to the provider.
				if(!loadingMore)
				{
					loadingMore = true

					loadingProvider?.loadMore(
						CallbackDispatcher3(this, -1),
						MultiConsumer(this, 16))
				}

				loadingProvider?.onRender()
			}

			FOOTER -> {
				footer!!.onBindViewHolder(holder, position)
			}
			HEADER -> {
				header!!.onBindViewHolder(holder, position)
			}
			else -> {
				if (itemClickListener.isNotNull())
				{
					holder.itemView.setOnClickListener(ItemClickListener(itemClickListener!!, this, position))
				}

				bodyManager.onBindViewHolder(items, if (header.isNotNull()) position - 1 else position, holder)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		return when (viewType) {
			// The loading view holder comes from the provider, so a null provider throws here.
			LOADING -> loadingProvider?.getViewHolder()!!
			FOOTER -> footer!!.onCreateViewHolder(parent, FOOTER)
			HEADER -> header!!.onCreateViewHolder(parent, HEADER)
			else -> bodyManager.onCreateViewHolder(parent, viewType)
		}
	}

	companion object
	{
		// View types reserved for the header, the loading row and the footer
		private const val HEADER = -1
		private const val LOADING = -2
		private const val FOOTER = -3
	}
}
