/*
 * Shows a person's avatar and full name in a title-bar slot, with a pulsing coachmark and a
 * spinner that replaces the avatar while busy. onInitializeLayout fixes the avatar size once.
 * onPopulateView builds a fresh Avatar from the model's person and tracking mode on every call and
 * then refreshes it. No render-time styling is applied.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

class PersonGutterItem(model: PersonGutterModel) : BaseSubComponent<PersonGutterItem, PersonGutterModel>(model) {
    private val b by AutoComponentViewBinding(this) { TitleGutterPersonBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.title_gutter_person

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)

        b.avatar.setSize(AvatarSize.SIZE_32)
    }

    override fun onPopulateView() {
        b.avatar.model = Avatar.createForPerson(model.person, model.trackingMode)

        b.avatarPulse.apply {
            visible(model.showCoachmark)
            // The pulse is stopped as well as hidden, so it does not animate while invisible.
            if (model.showCoachmark) start() else stop()
        }


        b.avatarText.apply{
            setText(model.person.fullName)
        }

        // This runs after the new Avatar model is assigned, so the refresh uses the current
        // person.
        b.avatar.refreshData()
    }

    override fun onRenderLayout() {
    }

    override fun onShowSpinner(busy: Boolean) {
        b.avatarSpinner.visible(busy)
        b.avatar.visible(!busy)
        // The pulse reappears after the busy state only if the coachmark is still on.
        b.avatarPulse.visible(!busy && model.showCoachmark)
    }
}
