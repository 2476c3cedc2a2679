/*
 * Renders a compact member row with a name and a SIZE_32 avatar. onRenderLayout sets only the
 * avatar size. onPopulateView reads memberData once, sets the name, then gives the avatar a new
 * Avatar built from that person and the model's tracking mode.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentSimpleMemberListItemBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SimpleMemberListItemComponent(model: SimpleMemberListItemModel) :
        BaseComponent<SimpleMemberListItemComponent, SimpleMemberListItemModel>(model) {

    private val b: ComponentSimpleMemberListItemBinding by AutoComponentViewBinding(this) {
        ComponentSimpleMemberListItemBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int = R.layout.component_simple_member_list_item

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        b.avatarImage.setSize(AvatarSize.SIZE_32)
    }

    override fun onPopulateView() {
        val memberData: PersonThinData = model.memberData
        b.userNameText.text = memberData.fullName
        b.avatarImage.apply {
            // Inside apply, a bare model would mean the avatar view's own model, so the labeled
            // this@ is needed to read the component's tracking mode.
            this.model = Avatar.createForPerson(memberData, this@SimpleMemberListItemComponent.model.updateTrackingMode)
            // Called after the new Avatar is assigned, so the refresh works on the current person.
            refreshData()
        }
    }
}
