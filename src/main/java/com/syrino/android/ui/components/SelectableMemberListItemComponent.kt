/*
 * Renders one member row with an avatar, a name, an attribution line and a checkbox that reflects
 * selection. The background is painted once, when the layout is set up. onRenderLayout applies
 * opacity based on enabled state, the avatar size and checkbox visibility. onPopulateView fills
 * the text, the avatar and the checkbox image and tint from the model. The binding b is created
 * from rootView through AutoComponentViewBinding.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SelectableMemberListItemComponent(model: SelectableMemberModel) :
        BaseComponent<SelectableMemberListItemComponent, SelectableMemberModel>(model) {

    private val b: ComponentSelectableMemberListItemBinding by AutoComponentViewBinding(this) {
        ComponentSelectableMemberListItemBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_selectable_member_list_item

    override fun onInitializeLayout(view: View) {
        // ifDarkLight picks between black_alpha80 and semantic_placeholder depending on the theme.
        // This is set once at initialization, not on each render.
        ColorPainter.paintBackground(view, ifDarkLight(R.color.black_alpha80, R.color.semantic_placeholder))
    }

    override fun onRenderLayout() {
        // A disabled row is dimmed to 0.3 on all four child views. An enabled row sets 1f
        // explicitly, so a view reused after being disabled does not stay dimmed.
        val alpha: Float = if (model.isEnabled)
            1f
        else
            0.3f

        b.userNameText.alpha = alpha
        b.attributionText.alpha = alpha
        b.avatarImage.alpha = alpha
        b.checkboxIcon.alpha = alpha

        b.avatarImage.setSize(AvatarSize.SIZE_56)

        // The checkbox is hidden when multi-select is off and shown again when it is on, so a
        // recycled view always matches the current model.
        if (!model.isMultiSelectEnabled) {
            b.checkboxIcon.gone()
        } else {
            b.checkboxIcon.visibility = View.VISIBLE
        }
    }

    override fun onPopulateView() {
        b.userNameText.text = model.memberData.fullName
        // The attribution title is resolved against viewContext at the moment the view is
        // populated.
        b.attributionText.text = model.memberData.getAttributionTitle().get(viewContext)
        b.avatarImage.apply {
            // The tracking mode is taken from the component's model
            model = Avatar.createForPerson(this@SelectableMemberListItemComponent.model.memberData, this@SelectableMemberListItemComponent.model.updateTrackingMode)
            refreshData()
        }

        b.checkboxIcon.apply {
            // Both the image and the tint depend on isSelected. A selected box uses
            // checkbox_selected_24 with the theme's button color. An unselected box uses
            // checkbox_unselected_24 with grey_4 or semantic_placeholder, chosen by theme.
            val iconResId = if (model.isSelected)
                R.drawable.checkbox_selected_24
            else
                R.drawable.checkbox_unselected_24

            setImageResource(iconResId)

            val tintColor = if (model.isSelected)
                // Network.current() is read on each populate, so the tint follows whichever
                // network is current at that time.
                Network.current().theme.buttonColor
            else
                ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)

            ColorPainter.paintColor(this, tintColor)
        }
    }
}
