/*
 * Renders a settings row from a SettingsLabelModel: an optional title, a label, and optional left
 * and right icons, with the label's text colour picked by a style code. onPopulateView copies the
 * model's content into the bound views and hides the title and icons the model lacks.
 * onRenderLayout applies the label colour for the current style and tints the left icon.
 * onInitializeLayout tints the right icon. Callers pick a style with the chaining setStyle,
 * usually right after one of the companion factories; the "More" factories add a forward chevron
 * as the right icon.
 */
package com.syrino.android.features.settings.components

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SettingsLabelComponent(model: SettingsLabelModel) : BaseComponent<SettingsLabelComponent, SettingsLabelModel>(model)
{
	/**
	 * Source-only IntDef: lint limits callers to these five codes, but at runtime style is a plain
	 * Int, which is why onRenderLayout keeps an else branch.
	 */
	@Retention(AnnotationRetention.SOURCE)
	@IntDef(Style.GREY_1, Style.GREY_5, Style.COLOR_5, Style.COLOR_19, Style.COLOR_16)
	annotation class Style
	{
		companion object {
			const val GREY_1 = 1
			const val GREY_5 = 5
			const val COLOR_5 = 105
			const val COLOR_19 = 119
			const val COLOR_16 = 115
		}
	}
	private val binding by AutoComponentViewBinding(this) { ComponentSettingsLabelBinding.bind(rootView) }
	override fun getLayoutResource(): Int = R.layout.component_settings_label

	/**
	 * The JvmName on the setter stops the generated property setter from clashing on the JVM with
	 * the explicit setStyle(Int) below, which returns this.
	 */
	@Style
	@set:JvmName("assignStyle")
	var style: Int = Style.GREY_1

	override fun onInitializeLayout(view: View)
	{
		// The right icon gets one fixed tint here, whatever icon the model later supplies;
		// onRenderLayout never repaints it.
		ColorPainter.paint(binding.rightIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
	}

	override fun onPopulateView()
	{
		// The title is hidden when blank.
		binding.title.visible(model.hasTitle())
		if (model.hasTitle()) binding.title.setText(model.title)

		// The label is never hidden; a blank label just leaves the view's existing text unchanged.
		if (model.hasLabel()) binding.label.setText(model.label)

		binding.leftIcon.visible(model.hasLeftIcon())
		// The !! holds because hasLeftIcon has just checked that the id is not null.
		if (model.hasLeftIcon()) binding.leftIcon.setImageResource(model.leftIconResId!!)

		binding.rightIcon.visible(model.hasRightIcon())
		if (model.hasRightIcon()) binding.rightIcon.setImageResource(model.rightIconResId!!)
	}

	override fun onRenderLayout()
	{
		// The branches differ only in the first ifDarkLight argument; any unknown code falls back
		// to the same colour as GREY_1.
		when(style)
		{
			Style.GREY_1 -> binding.label.setTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
			Style.GREY_5 -> binding.label.setTextColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder))
			Style.COLOR_5 -> binding.label.setTextColorRes(ifDarkLight(R.color.color_5, R.color.semantic_placeholder))
			Style.COLOR_19 -> binding.label.setTextColorRes(ifDarkLight(R.color.color_19, R.color.semantic_placeholder))
			Style.COLOR_16 -> binding.label.setTextColorRes(ifDarkLight(R.color.color_16, R.color.semantic_placeholder))
			else -> binding.label.setTextColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
		}

		// A tint set on the model wins; null falls back to the default. For example,
		// setLeftIconColor(null) restores the default tint.
		@ColorRes val leftIconColorRes = model.leftIconColorRes ?: ifDarkLight(R.color.grey_5, R.color.semantic_placeholder)
		ColorPainter.paint(binding.leftIcon, leftIconColorRes)
	}

	/**
	 * This only stores the code; the colour changes the next time onRenderLayout runs.
	 */
	fun setStyle(@Style style: Int): SettingsLabelComponent
	{
		this.style = style
		return this
	}

	/**
	 * Int overloads take string resource ids and String overloads take literal text; each "More"
	 * variant adds the chevron through setIconChevron.
	 */
	companion object
	{
		fun create(@StringRes labelId: Int): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setLabel(labelId))
		}

		fun createMore(@StringRes labelId: Int): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setLabel(labelId).setIconChevron())
		}

		fun create(label: String): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setLabel(label))
		}

		fun createMore(label: String): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setLabel(label).setIconChevron())
		}

		fun create(@StringRes titleId: Int, @StringRes labelId: Int): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setTitle(titleId).setLabel(labelId))
		}

		fun createMore(@StringRes titleId: Int, @StringRes labelId: Int): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setTitle(titleId).setLabel(labelId).setIconChevron())
		}

		fun create(title: String, label: String): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setTitle(title).setLabel(label))
		}

		fun createMore(title: String, label: String): SettingsLabelComponent
		{
			return SettingsLabelComponent(SettingsLabelModel().setTitle(title).setLabel(label).setIconChevron())
		}
	}
}
