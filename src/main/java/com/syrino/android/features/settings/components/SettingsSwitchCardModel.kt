/*
 * Holds a switch card's toggled state, icon drawable, title and description. Every setter returns
 * this for chaining; the has* checks tell the component which parts to fill. Text can come in as a
 * String or a string resource.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsSwitchCardModel : BaseComponentModel<SettingsSwitchCardModel>()
{
	/**
	 * Also rewritten by the component's onClick through setToggled, so it always reflects the
	 * latest tap.
	 */
	var toggled = false
		private set
	var iconResId: Int? = null
		private set
	var title = MNString.EMPTY
		private set
	var description = MNString.EMPTY
		private set

	fun hasIcon() = iconResId != null
	/**
	 * Blank text counts as absent, so the component leaves that view's text unchanged.
	 */
	fun hasTitle() = title.isNotBlank()
	fun hasDescription() = description.isNotBlank()

	fun setDescription(text: String): SettingsSwitchCardModel
	{
		description = MNString.fromString(text)
		return this
	}

	fun setIcon(@DrawableRes iconId: Int): SettingsSwitchCardModel
	{
		iconResId = iconId
		return this
	}

	fun setTitle(text: String): SettingsSwitchCardModel
	{
		title = MNString.fromString(text)
		return this
	}

	fun setToggled(state: Boolean): SettingsSwitchCardModel
	{
		toggled = state
		return this
	}

	fun setDescription(@StringRes stringId: Int): SettingsSwitchCardModel
	{
		description = MNString.fromStringRes(stringId)
		return this
	}

	fun setTitle(@StringRes stringId: Int): SettingsSwitchCardModel
	{
		title = MNString.fromStringRes(stringId)
		return this
	}
}
