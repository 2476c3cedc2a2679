/*
 * Fills one conversation list row from model.conversation. onPopulateView picks between the single
 * and stacked avatar, sets the sender mini avatar and presence tracking, and fills the title,
 * preview, timestamp, unread badge and mute icon. onRenderLayout sets the title weight from the
 * unread state and applies fixed badge styling. Muted rows fade both avatars and the badge.
 */
package com.syrino.android.features.chat.component

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toRelativeShortPastTime
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

class ConversationListItemComponent(model: ConversationListItemModel) :
    BaseComponent<ConversationListItemComponent, ConversationListItemModel>(model) {

    private val binding by AutoComponentViewBinding(this, ConversationListItemBindingFactory())

    override fun getLayoutResource(): Int {
        return R.layout.component_chat_list_item
    }

    override fun onInitializeLayout(view: View) {
        ColorPainter.paintBackground(
            view,
            ifDarkLight(R.color.white, R.color.semantic_placeholder)
        )
    }

    override fun onPopulateView() {
        val conversation = model.conversation

        // Exactly one avatar view is left visible. With no URLs, the single avatar shows the
        // greyed default; otherwise the stacked view shows every URL and the single avatar is
        // hidden.
        if(conversation.avatarUrls.isEmpty()) {
            binding.avatarImage.apply {
                setBackgroundResource(R.drawable.greyed_default_avatar)
                visible()
            }
            binding.stackedAvatarImage.gone()
        } else {
            binding.stackedAvatarImage.apply {
                setAvatarUrls(
                    conversation.avatarUrls,
                    StackedAvatarView.BorderStyle.GREY_1
                )
                spacing = StackedAvatarView.Spacing.TIGHT
                layout = StackedAvatarView.Layout.CIRCULAR
                size = StackedAvatarView.Size.MEDIUM
                visible()
            }
            binding.avatarImage.gone()
        }

        // hasLastMessage is tested first, so lastMessage.user is only read when it is true. Any
        // other case clears the mini avatar set by an earlier populate.
        if (conversation.hasLastMessage && conversation.lastMessage.user.avatarUrl.isNotBlank() && conversation.isMultiUser) {
            binding.avatarImage.setMiniAvatarUrl(conversation.lastMessage.user.avatarUrl)
        } else {
            binding.avatarImage.clearMiniAvatar()
        }

        if(conversation.isSingleUser) {
            // Inside apply, model and refreshData resolve to avatarImage, not to this component.
            // When pairedMember is null, the avatar model is left unchanged.
            conversation.pairedMember?.let { person ->
                binding.avatarImage.apply {
                    model.person = person
                    model.updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
                    refreshData()
                }
            }
        } else {
            // Conversations that are not single-user turn off status tracking on the avatar.
            binding.avatarImage.model.updateTrackingMode = Avatar.UpdateTrackingMode.NONE
        }

        binding.titleText.apply {
            // A blank title hides the view, but its text is still assigned below.
            visible(conversation.title.isNotBlank())
        }
        binding.titleText.text = conversation.title
        // The preview text is resolved with this component passed in.
        binding.contentText.text = conversation.previewText.get(this)
        binding.timestampText.text = conversation.lastMessageAt.toRelativeShortPastTime()

        binding.indicatorBadge.apply {
            // The count is set even when the badge is hidden for a read conversation.
            visible(conversation.isUnread)
            setCount(conversation.unreadCount)
        }

        binding.muteIcon.apply {
            visible(conversation.isMuted)
        }

        // For example, a muted conversation gives getAlpha(true) = 0.4f for each view, and an
        // unmuted one gives 1f.
        binding.avatarImage.alpha = getAlpha(conversation.isMuted)
        binding.stackedAvatarImage.alpha = getAlpha(conversation.isMuted)
        binding.indicatorBadge.alpha = getAlpha(conversation.isMuted)
    }

    override fun onRenderLayout() {
        // The bold or regular title follows the same isUnread flag that shows the badge.
        if(model.conversation.isUnread) {
            binding.titleText.setTextAppearance(R.style.TextStyle3_White_Bold)
        } else {
            binding.titleText.setTextAppearance(R.style.TextStyle3_White_Regular)
        }
        binding.indicatorBadge.apply {
            setSize(1)
            setInnerColorStyle(7)
            setLayoutColorRes(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
        }
    }

    private inner class ConversationListItemBindingFactory : () -> ComponentChatListItemBinding  {
        override fun invoke(): ComponentChatListItemBinding {
            return ComponentChatListItemBinding.bind(rootView)
        }
    }

    companion object {
        // Muted conversations are shown faded
        private fun getAlpha(muted: Boolean) =
            if (muted) 0.4f else 1f
    }
}
