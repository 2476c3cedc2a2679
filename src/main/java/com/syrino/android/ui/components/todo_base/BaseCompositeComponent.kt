/*
 * Hosts an ordered set of child components inside one container layout and keeps that list and the
 * container's child views in step. Children can be registered before the layout exists. They are
 * only stored then, and populateView later creates, attaches and renders each stored child once
 * the layout and inflater are ready. After that, the add, remove and replace methods change the
 * list and the views together. They start a delayed transition on the container unless the shared
 * animationsEnabled flag is off. Subclasses fill the group in onSetupComponents, which runs when
 * the layout is initialized.
 */
package com.syrino.android.ui.components.todo_base

import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.CompositeContainerBinding
import timber.log.Timber

abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel<M>>(model: M) : BaseComponent<C, M>(model)
{
	val binding: CompositeContainerBinding by AutoComponentViewBinding(this) { CompositeContainerBinding.bind(rootView) }
	/**
	 * Returns the live group, not a copy, so changes made through it skip the view updates done by
	 * the methods here.
	 */
	fun getComponents() = components
	internal val components = ComponentGroup()

	fun hasChildren() = !components.isEmpty()

	override fun getLayoutResource(): Int = R.layout.composite_container

	override fun onInitializeLayout(view: View) = onSetupComponents()

	override fun populateView()
	{
		super.populateView()

		if (!isLayoutInitialized)
		{
			Timber.v("Skipping Populate - Layout not initialized")
			return
		}

		if (!hasInflater())
		{
			Timber.v("Skipping Populate - Inflater is null")
			return
		}

		if (!hasChildren())
		{
			Timber.v("Skipping Populate - No Children")
			return
		}

		components.forEach { component ->
			Timber.v("Creating ${component::class.java.simpleName}")
			val componentView = component.createView(mInflater, binding.root, mSavedInstanceState)
			// A View can have only one parent, so a view still attached elsewhere is detached
			// before it is added here.
			val parent = componentView.parent as? ViewGroup
			parent?.removeView(componentView)
			binding.root.addView(componentView)
			component.renderAndPopulate()
		}

		components.applyMargins(binding.root)
	}

	abstract fun onSetupComponents()

	@JvmOverloads
	fun addComponent(component: BaseComponent<*, *>,
		index: Int = -1,
		transition: Transition? = null): C
	{
		Timber.v("Adding Component ${component::class.java.simpleName} to index $index")
		components.addComponent(component, index)

		// Before the layout and inflater exist the child is only recorded in the list;
		// populateView creates and attaches its view later.
		if (!isLayoutInitialized || !hasInflater())
		{
			return this as C
		}

		// A child that already has a root view reuses it instead of being inflated again.
		val componentView = when
		{
			component.hasRootView() -> component.rootView
			else ->
				component.createView(mInflater, binding.root, mSavedInstanceState)
		}

		if (animationsEnabled)
		{
			TransitionManager.beginDelayedTransition(binding.root, transition)
		}

		val parent = componentView.parent as? ViewGroup
		parent?.removeView(componentView)
		// An index of -1 makes addView append, which matches how the group appends on a negative
		// index. The container's own progress_bar_layout is its first child, so a component's view
		// sits one place after its index in the list.
		binding.root.addView(componentView, if (index < 0) index else index + 1)
		component.renderAndPopulate()

		return this as C
	}

	@JvmOverloads
	fun replaceComponent(oldComponent: BaseComponent<*, *>,
		vararg components: BaseComponent<*, *>,
		transition: Transition? = null)
	{
		if (!isLayoutInitialized || !hasInflater())
		{
			Timber.v("Replace Component not available until parent view has been initialized.")
			return
		}

		if (animationsEnabled)
		{
			TransitionManager.beginDelayedTransition(binding.root, transition)
		}

		// Example: the old view is child 3 (list index 2) and the replacements are A and B. B is
		// inserted at list index 2, then A at index 2, giving A, B in the old place.
		val previousIndex = removeComponent(oldComponent)
		// Inside this method, components is the vararg array and not the field.
		if (previousIndex != -1 && components.isNotEmpty())
		{
			// Inserted from last to first at the same index so the replacements keep their order;
			// previousIndex counts the progress_bar_layout before the views, the list index is one less.
			for (i in components.lastIndex downTo 0)
			{
				addComponent(components[i], previousIndex - 1)
			}
		}
	}

	@JvmOverloads
	fun removeComponent(component: BaseComponent<*, *>,
		transition: Transition? = null): Int
	{
		// Returns the child's index among the container's views, or -1 when the layout is not
		// ready or the view is not attached; the list entry is dropped only when the view was
		// found.
		if (!isLayoutInitialized)
		{
			Timber.v("Remove Component not available until parent view has been inflated.")
			return -1
		}

		Timber.v("Removing Component ${component::class.java.simpleName}")
		val index = binding.root.indexOfChild(component.rootView)
		if (index != -1)
		{
			if (animationsEnabled)
			{
				TransitionManager.beginDelayedTransition(binding.root, transition)
			}
			binding.root.removeViewAt(index)
			components.removeComponent(component)
		}
		return index
	}

	@JvmOverloads
	fun removeComponent(position: Int, transition: Transition? = null): Int
	{
		// Accepts 0 up to size - 1, for example 0..2 for three children; any other position is
		// logged and gives -1.
		return if (position in 0..<size())
		{
			if (animationsEnabled)
			{
				TransitionManager.beginDelayedTransition(binding.root, transition)
			}
			removeComponent(components[position])
		}
		else
		{
			Timber.d("Couldn't remove Component in position %s, size is %s", position, size())
			-1
		}
	}

	fun clearAllComponents()
	{
		// Only the components' own views are removed, so any other children of the container stay.
		components.forEach { binding.root.removeView(it.rootView) }
		components.clear()
	}

	fun size() = components.size()

	companion object
	{
		// Held in the companion, so this one flag is shared by every composite and turning it off
		// affects all of them at once.
		internal var animationsEnabled = true

		fun doWhileAnimationsDisabled(block: () -> Unit)
		{
			animationsEnabled = false
			block.invoke()
			// Transitions are switched back on shortly after the block has run
			AppUtil.runAfterDelay(50) { animationsEnabled = true }
		}
	}
}
