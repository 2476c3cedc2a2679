/*
 * Holds the content of a settings label row: label, title, left and right icon drawables, and an
 * optional tint for the left icon. Every setter returns this, so a model can be built in one
 * chain; the properties are read-only from outside. The has* checks tell the component what to
 * show: an icon counts as present when its id is not null, and text when it is not blank. Text can
 * come in as an MNString, a plain String or a string resource, and the last two are wrapped
 * through MNString's factories.
 */
package com.syrino.android.features.settings.components

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SettingsLabelModel : BaseComponentModel<SettingsLabelModel>()
{
	var leftIconResId: Int? = null
		private set
	/**
	 * Null means the component uses its default left-icon tint.
	 */
	@ColorRes
	var leftIconColorRes: Int? = null
		private set
	var rightIconResId: Int? = null
		private set
	var label = MNString.EMPTY
		private set
	var title = MNString.EMPTY
		private set

	fun hasLeftIcon() = leftIconResId != null
	fun hasRightIcon() = rightIconResId != null
	/**
	 * Whitespace-only text counts as absent, just like an empty string.
	 */
	fun hasLabel() = label.isNotBlank()
	fun hasTitle() = title.isNotBlank()

	fun clearLeftIcon(): SettingsLabelModel
	{
		leftIconResId = null
		return this
	}

	fun clearRightIcon(): SettingsLabelModel
	{
		rightIconResId = null
		return this
	}

	/**
	 * This is the right icon that the "More" factories in SettingsLabelComponent rely on.
	 */
	fun setIconChevron(): SettingsLabelModel
	{
		return setRightIcon(R.drawable.chevron_forward_16)
	}

	fun setLabel(label: MNString): SettingsLabelModel
	{
		this.label = label
		return this
	}

	fun setLeftIcon(@DrawableRes resId: Int): SettingsLabelModel
	{
		leftIconResId = resId
		return this
	}

	/**
	 * Accepts null so a caller can restore the component's default tint.
	 */
	fun setLeftIconColor(@ColorRes colorRes: Int?): SettingsLabelModel
	{
		leftIconColorRes = colorRes

		return this
	}

	fun setRightIcon(@DrawableRes resId: Int): SettingsLabelModel
	{
		rightIconResId = resId
		return this
	}

	fun setTitle(title: MNString): SettingsLabelModel
	{
		this.title = title
		return this
	}

	fun setLabel(label: String): SettingsLabelModel
	{
		this.label = MNString.fromString(label)
		return this
	}

	fun setTitle(title: String): SettingsLabelModel
	{
		this.title = MNString.fromString(title)
		return this
	}

	fun setLabel(@StringRes stringId: Int): SettingsLabelModel
	{
		label = MNString.fromStringRes(stringId)
		return this
	}

	fun setTitle(@StringRes stringId: Int): SettingsLabelModel
	{
		title = MNString.fromStringRes(stringId)
		return this
	}
}
