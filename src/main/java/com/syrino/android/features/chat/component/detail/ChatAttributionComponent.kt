/*
 * Shows who posted a chat item: the member's avatar, full name and an optional timestamp, all read
 * from a ChatAttributionModel. onPopulateView copies model values into the bound views, and
 * onRenderLayout attaches one click listener to all three views. The shadow flag sets avatar
 * elevation and text shadows together, so the three elements always match.
 */
package com.syrino.android.features.chat.component.detail

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.extensions.toStandardTime
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class ChatAttributionComponent(
    model: ChatAttributionModel
) : BaseComponent<ChatAttributionComponent, ChatAttributionModel>(model)
{
    override fun getLayoutResource(): Int = R.layout.component_chat_attribution

    private val binding by AutoComponentViewBinding(this) { ComponentChatAttributionBinding.bind(rootView) }

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {
        val binding = binding

        // Avatar
        binding.avatarImage.model.apply {
            person = model.member
            updateTrackingMode = model.updateTrackingMode
        }
        // The refresh comes after the model is set, so the avatar redraws with the new person and
        // tracking mode.
        binding.avatarImage.refreshData()
        ViewHelper.toggleElevation(model.hasShadow, R.dimen.pixel_1dp, binding.avatarImage)

        // Name
        binding.nameText.apply {
            text = model.member.fullName
            toggleTextShadow(model.hasShadow)
        }

        // Timestamp
        binding.timestampText.apply {
            // The time goes into a center-dot template, and the text is set even when the
            // timestamp is hidden.
            text = resolveString(R.string.symbol_center_dot_template, model.timestamp.toStandardTime())
            toggleTextShadow(model.hasShadow)
            visible(model.hasTimestamp)
        }
    }

    /**
     * The handler is read at click time rather than when the listener is attached, so a handler
     * set later still fires. If it is null, clicks do nothing.
     */
    override fun onRenderLayout()
    {
        val binding = binding

        // Clicking the avatar, name or timestamp opens the member's profile
        ViewHelper.setOnClickToViews(View.OnClickListener { model.onUserProfileClickHandler?.accept(model.member.id) },
            binding.avatarImage,
            binding.nameText,
            binding.timestampText)
    }
}
