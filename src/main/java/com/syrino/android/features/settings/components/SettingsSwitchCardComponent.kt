/*
 * Shows a settings card with an icon, title, description and a switch, driven by a
 * SettingsSwitchCardModel. A click on the switch flips the model's toggled flag, then updates the
 * switch and the icon colours from the model. onPopulateView pushes the model's state into the
 * views, and onRenderLayout builds the switch's thumb and track colours. The icon tint and the
 * track tint use the same two companion colours, so the icon always matches the switch's state.
 */
package com.syrino.android.features.settings.components

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SettingsSwitchCardComponent(model: SettingsSwitchCardModel) : BaseComponent<SettingsSwitchCardComponent, SettingsSwitchCardModel>(model)
{
	private val binding by AutoComponentViewBinding(this) { ComponentSettingsSwitchCardBinding.bind(rootView) }
	override fun getLayoutResource(): Int = R.layout.component_settings_switch_card

	override fun onInitializeLayout(view: View)
	{
		// Only the switch is a click target, so a tap anywhere else on the card does not toggle
		// it.
		attachViewClickListener(binding.switchButton)
	}

	override fun onClick()
	{
		// The model is flipped first and the switch is set from it, so the model stays the source
		// of truth for the checked state.
		model.setToggled(!model.toggled)
		binding.switchButton.isChecked = model.toggled
		updateIconTint()
	}

	/**
	 * Only the switch follows the enabled state; the icon and text are untouched.
	 */
	override fun onEnableChanged(enabled: Boolean)
	{
		binding.switchButton.isEnabled = enabled
	}

	override fun onPopulateView()
	{
		// The icon image is set only when present, but the tint is always reapplied from the
		// toggled state.
		if (model.hasIcon()) binding.icon.setImageResource(model.iconResId!!)
		updateIconTint()

		if (model.hasTitle()) binding.title.setText(model.title)
		if (model.hasDescription()) binding.description.setText(model.description)

		binding.switchButton.isChecked = model.toggled
	}

	override fun onRenderLayout()
	{
		// Colours pair with trackStates by position: the first entry is used when checked, the
		// second when unchecked.
		binding.switchButton.thumbTintList = ColorStateList(
			trackStates,
			intArrayOf(
				resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)),
				resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder))
			)
		)
		binding.switchButton.trackTintList = ColorStateList(
			trackStates,
			intArrayOf(
				resolveColor(toggledColorRes),
				resolveColor(untoggledColorRes)
			)
		)

		// 51 of 255 is about 20% opacity, so the background tint painted by updateIconTint shows
		// as a faint version of the icon colour.
		binding.icon.background.alpha = 51
	}

	/**
	 * Paints the icon and its background with the same colour: the toggled colour when on, the
	 * untoggled colour otherwise.
	 */
	fun updateIconTint()
	{
		if (model.toggled)
		{
			ColorPainter.paint(binding.icon, toggledColorRes)
			ColorPainter.paintBackground(binding.icon, toggledColorRes)
		}
		else
		{
			ColorPainter.paint(binding.icon, untoggledColorRes)
			ColorPainter.paintBackground(binding.icon, untoggledColorRes)
		}
	}

	companion object
	{
		// These are resolved on each read, so they follow the current dark or light mode.
		@get:ColorRes private val toggledColorRes: Int get() = ifDarkLight(R.color.color_5, R.color.semantic_placeholder)
		@get:ColorRes private val untoggledColorRes: Int get() = ifDarkLight(R.color.grey_5, R.color.semantic_placeholder)

		// A negative attribute means "state not set", so the second entry matches an unchecked
		// switch; the order must match the colour arrays.
		private val trackStates = arrayOf(
			intArrayOf(android.R.attr.state_checked),
			intArrayOf(-android.R.attr.state_checked)
		)

		// JvmOverloads gives Java callers overloads that leave out description and toggled.
		@JvmStatic
		@JvmOverloads
		fun create(
			@DrawableRes icon: Int,
			title: String,
			description: String = "",
			toggled: Boolean = false
		): SettingsSwitchCardComponent
		{
			return SettingsSwitchCardComponent(
				SettingsSwitchCardModel().setIcon(icon).setTitle(title).setDescription(description).setToggled(toggled)
			)
		}
	}
}
