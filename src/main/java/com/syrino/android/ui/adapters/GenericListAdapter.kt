/*
 * Renders every list item with one component type: the handler builds a BaseComponent for each new
 * view holder and fills it with the bound item, while the provider drives paging through
 * MNAdapter.
 */
package com.syrino.android.ui.adapters

import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.syrino.android.extensions.inflater
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.todo_base.BaseComponent

class GenericListAdapter<T>(
	provider: InfiniteLoadingProvider<List<T>>,
	handler: AdapterHandler<T>) : MNAdapter<T, List<T>>(provider)
{
	init
	{
		bodyManager.addDelegate(ComponentDelegate(handler))
	}

	private class ComponentDelegate<T>(
		private val handler: AdapterHandler<T>): AbsListItemAdapterDelegate<T, T, ComponentViewHolder<*>>()
	{
		/**
		 * Always true, so this single delegate claims every body row whatever the item.
		 */
		override fun isForViewType(item: T & Any, items: MutableList<T>, position: Int) = true

		override fun onCreateViewHolder(parent: ViewGroup): ComponentViewHolder<*>
		{
			val comp = handler.onCreateComponent()
			comp.createView(parent.inflater, parent)

			return comp.wrapInVH()
		}

		override fun onBindViewHolder(item: T & Any, holder: ComponentViewHolder<*>, payload: MutableList<Any>)
		{
			val component = holder.component

			// The same component is refilled whenever its holder is recycled onto another item.
			handler.onPopulateComponent(component, item)

			component.getModel().markDirty()
		}
	}

	interface AdapterHandler<T>
	{
		fun onCreateComponent(): BaseComponent<*, *>
		fun onPopulateComponent(component: BaseComponent<*, *>, item: T)
	}
}
