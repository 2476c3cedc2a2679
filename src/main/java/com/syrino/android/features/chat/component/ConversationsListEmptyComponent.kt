/*
 * Builds the empty state of the conversation list as one container. The container holds an icon,
 * two texts and an add-chat button. model.isEnabled picks the content: when enabled, the
 * empty-state text and the button show; when not, only the chat-off text shows, naming the current
 * network. The icon is never toggled. Clicking the button forwards to model.signalClick().
 */
package com.syrino.android.features.chat.component

import android.view.Gravity
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class ConversationsListEmptyComponent(model: ConversationsListEmptyModel)
    : BaseCompositeComponent<ConversationsListEmptyComponent, ConversationsListEmptyModel>(model) {

    val containerComponent = ContainerComponent(ContainerModel())
            .setStyle(10)
            .withMarginsRes(R.dimen.pixel_15dp)
            .withBottomPaddingRes(R.dimen.pixel_20dp)

    val iconComponent = IconGroupComponent(IconGroupModel()
            .setIconGravity(Gravity.CENTER)
            .addIconResId(R.drawable.chat_fill_24))
            .setSize(32)
            .setColor(2)
            .withBottomMarginRes(R.dimen.pixel_16dp)
            .withTopPaddingRes(R.dimen.pixel_24dp)

    val emptyStateText = TextComponent(TextModel()
        .setText(R.string.conversation_list_empty_state_text)
        .setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR))
        .setHorizontalAlignment(1)
        .withHorizontalMarginsRes(R.dimen.pixel_50dp)
        .withBottomMarginRes(R.dimen.pixel_10dp)

    /**
     * Network.current().name is read once, when this property is initialized, so the text keeps
     * that name for the component's life.
     */
    val chatOffText = TextComponent(TextModel()
        .setText(
            MNString.fromStringRes(
                R.string.conversation_list_empty_state_chat_off_text_template,
                Network.current().name
            )
        )
        .setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR))
        .setHorizontalAlignment(1)
        .withHorizontalMarginsRes(R.dimen.pixel_50dp)
        .withBottomMarginRes(R.dimen.pixel_10dp)

    val addChatButton = LegacyButtonComponent(LegacyButtonModel()
        .setTitle(R.string.add_a_chat)
        .setOnClickHandler { model.signalClick() }
    )
                .setStyle(105)
                .setHorizontalAnchor(1)
                .withHorizontalMarginsRes(R.dimen.pixel_50dp)
                .withVerticalMarginRes(R.dimen.pixel_16dp)

    /**
     * Children are added in this order: icon, empty-state text, chat-off text, button. Only the
     * container is added to this component.
     */
    override fun onInitializeLayout(view: View) {
        containerComponent.addChild(iconComponent)
        containerComponent.addChild(emptyStateText)
        containerComponent.addChild(chatOffText)
        containerComponent.addChild(addChatButton)

        addComponent(containerComponent)
    }

    override fun onSetupComponents() {
    }

    /**
     * A change in the enabled state reapplies visibility right away.
     */
    override fun onEnableChanged(enabled: Boolean) {
        updateVisibility()
    }

    /**
     * The chat-off text is always the opposite of the other two. For example, isEnabled false
     * shows chatOffText and hides emptyStateText and addChatButton.
     */
    private fun updateVisibility() {
        val isEnabled = model.isEnabled
        emptyStateText.model.toggleVisible(isEnabled)
        chatOffText.model.toggleVisible(!isEnabled)
        addChatButton.model.toggleVisible(isEnabled)

    }

    override fun onPopulateView() {
        // Visibility is set before the container populates, so its children populate with the
        // current flags.
        updateVisibility()
        containerComponent.populateView()
    }

    override fun onRenderLayout() {
        // Rendering goes only through the container, which holds every child.
        containerComponent.renderLayout()
    }
}
