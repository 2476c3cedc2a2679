/*
 * Holds an ordered, mutable list of components and four optional margins that are applied together
 * to a container view. Items are added, removed and looked up by position, and a negative insert
 * index appends. The operators come in two kinds. plus and minus return a changed clone and leave
 * this group as it was, while plusAssign and minusAssign change this group in place.
 */
package com.syrino.android.ui.components.todo_base

import android.view.View
import com.syrino.android.extensions.setMargins
import com.syrino.android.presenters.utils.HackUtil

class ComponentGroup : Iterable<BaseComponent<*, *>>, Cloneable
{
	private val components = ArrayList<BaseComponent<*, *>>()

	fun addComponent(component: BaseComponent<*, *>): ComponentGroup
	{
		components.add(component)
		return this
	}

	fun removeComponent(
		component: BaseComponent<*, *>): ComponentGroup
	{
		// Removes only the first equal entry; adding the same component twice leaves two entries.
		components.remove(component)
		return this
	}

	fun clear()
	{
		components.clear()
	}

	fun renderAndPopulate()
	{
		HackUtil.forEach(components) { component ->
			component.renderAndPopulate()
		}
	}

	fun size(): Int
	{
		return components.size
	}

	fun toList(): List<BaseComponent<*, *>>
	{
		// Returns a copy, so changing the returned list does not change the group.
		return ArrayList(components)
	}

	fun isEmpty(): Boolean
	{
		return components.isEmpty()
	}

	fun appendList(list: List<BaseComponent<*, *>>)
	{
		components.addAll(list)
	}

	override fun iterator(): MutableIterator<BaseComponent<*, *>>
	{
		// Returns the list's own iterator, so removing through it changes the group.
		return components.iterator()
	}

	private var leftMargin: Int? = null
	private var rightMargin: Int? = null
	private var topMargin: Int? = null
	private var bottomMargin: Int? = null

	fun withLeftMargin(
		marginDp: Int?): ComponentGroup
	{
		leftMargin = marginDp
		return this
	}

	fun withRightMargin(
		marginDp: Int?): ComponentGroup
	{
		rightMargin = marginDp
		return this
	}

	fun withTopMargin(
		marginDp: Int?): ComponentGroup
	{
		topMargin = marginDp
		return this
	}

	fun withBottomMargin(
		marginDp: Int?): ComponentGroup
	{
		bottomMargin = marginDp
		return this
	}

	fun applyMargins(groupContainerView: View?)
	{
		groupContainerView.setMargins(
			leftMargin, topMargin, rightMargin, bottomMargin
		)
	}

	fun containsComponent(
		component: BaseComponent<*, *>): Boolean
	{
		return components.contains(component)
	}

	operator fun get(position: Int): BaseComponent<*, *>
	{
		return components[position]
	}

	fun addComponent(component: BaseComponent<*, *>,
		addToIndex: Int): ComponentGroup
	{
		// Example: addToIndex -1 appends at the end, while 0 puts the component first and shifts
		// the others up by one.
		return if (addToIndex < 0)
		{
			addComponent(component)
		}
		else
		{
			components.add(addToIndex, component)
			this
		}
	}

	public override fun clone(): ComponentGroup
	{
		// Makes a shallow copy: a new list holding the same component objects, plus the four
		// margins.
		val clone = ComponentGroup()
		for (component in components)
		{
			clone += component
		}
		clone.topMargin = topMargin
		clone.rightMargin = rightMargin
		clone.bottomMargin = bottomMargin
		clone.leftMargin = leftMargin
		return clone
	}

	operator fun plus(component: BaseComponent<*, *>): ComponentGroup
	{
		return clone().addComponent(component)
	}

	operator fun minus(component: BaseComponent<*, *>): ComponentGroup
	{
		return clone().removeComponent(component)
	}

	operator fun plusAssign(component: BaseComponent<*, *>)
	{
		addComponent(component)
	}

	operator fun minusAssign(component: BaseComponent<*, *>)
	{
		removeComponent(component)
	}
}
