/*
 * Renders an avatar header from its model. onPopulateView pushes the avatar source, title,
 * coachmark pulse and icon into the bound views, and onShowSpinner swaps the avatar and pulse for
 * a spinner while busy. The model is read fresh on each call, so changes made to it only show once
 * the component populates again.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class AvatarHeaderComponent(model : AvatarHeaderModel) : BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model) {

    private val binding : ComponentAvatarHeaderBinding by AutoComponentViewBinding(this) { ComponentAvatarHeaderBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_avatar_header
    override fun onInitializeLayout(view : View) {}
    override fun onRenderLayout() {}
    override fun onPopulateView() {
        // A person takes precedence over avatarUrl; with neither set, the image keeps whatever it
        // held before refreshData.
        model.person?.let {
            binding.avatarImage.model = Avatar.createForPerson(it, model.updateTrackingMode)
        } ?: run {
            if(model.hasAvatarUrl) {
                binding.avatarImage.setAvatarUrl(model.avatarUrl)
            }
        }
        binding.avatarImage.refreshData()
        binding.avatarText.visible(model.hasTitle)
        binding.avatarText.text = model.title

        if (model.showCoachmark) {
            binding.avatarPulse.start()
        } else {
            binding.avatarPulse.stop()
        }

        binding.muteIcon.visible(model.iconImage != null)
        // A null icon passes resource id 0, which clears the image.
        binding.muteIcon.setImageResource(model.iconImage ?: 0)
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.avatarSpinner.visible(busy)
        binding.avatarImage.visible(!busy && (model.hasAvatarUrl || model.person != null))
        binding.avatarPulse.visible(!busy && model.showCoachmark)
    }
}
