/*
 * Shows a chat toast built from ChatToastModel: a conversation avatar area, the latest message as
 * HTML text, fixed side margins and a background colour. All the drawing happens in
 * onRenderLayout, and the initialise and populate hooks are empty. The avatar area holds two
 * views, a single avatar image and a StackedAvatarView. Each branch of the avatar choice shows one
 * of them and hides the other.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hasMultipleItems
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

class ChatToastComponent(model: ChatToastModel) : BaseComponent<ChatToastComponent, ChatToastModel>(model) {

    private val b by AutoComponentViewBinding(this) { ComponentChatToastBinding.bind(rootView) }

    override fun getLayoutResource(): Int {
        return R.layout.component_chat_toast
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
    }

    override fun onRenderLayout() {
        val conversation = model.conversation

        // With no avatar URLs, the single image gets the greyed default drawable as its background
        // and no URL is loaded.
        if (conversation.avatarUrls.isEmpty()) {
            b.toastAvatarImage.setBackgroundResource(R.drawable.greyed_default_avatar)
            b.toastAvatarImage.visible()
            b.toastStackedAvatarImage.gone()
        }
        else if (conversation.avatarUrls.hasMultipleItems()) {
            // When hasMultipleItems accepts the list, the URLs go to the stacked view, capped at
            // MAX_ITEMS_CHAT_TOAST entries.
            b.toastStackedAvatarImage.setAvatarUrls(
                conversation.avatarUrls,
                StackedAvatarView.BorderStyle.GREY_3_THIN
            )
            b.toastStackedAvatarImage.maxItemCount = MAX_ITEMS_CHAT_TOAST
            // Set to one less than the member count, so memberCount 5 gives 4.
            b.toastStackedAvatarImage.originalAvatarCount = conversation.memberCount - 1
            b.toastStackedAvatarImage.spacing = StackedAvatarView.Spacing.MEDIUM
            b.toastStackedAvatarImage.layout = StackedAvatarView.Layout.HORIZONTAL
            b.toastStackedAvatarImage.setSize(StackedAvatarView.Size.TINY)
            b.toastStackedAvatarImage.visible()
            b.toastAvatarImage.gone()
        }
        else {
            // Reached only with a non-empty list that hasMultipleItems rejects, so first() always
            // has an element.
            b.toastAvatarImage.setAvatarUrl(conversation.avatarUrls.first())
            b.toastAvatarImage.visible()
            b.toastStackedAvatarImage.gone()
        }

        b.toastText.setTextColorRes(model.textColorRes)
        b.toastText.setTextAsHtml(model.conversation.latestMessageToastText)

        rootView.setMarginsRes(
            R.dimen.pixel_15dp,
            R.dimen.pixel_0dp,
            R.dimen.pixel_15dp,
            R.dimen.pixel_0dp,
        )

        rootView.paintBackground(model.backgroundColorRes)
    }

    companion object {
        const val MAX_ITEMS_CHAT_TOAST = 3
    }
}
