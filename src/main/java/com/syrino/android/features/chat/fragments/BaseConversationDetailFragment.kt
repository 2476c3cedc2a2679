/*
 * Runs one chat conversation screen: a header (title bar, avatar header, presence bar for
 * multi-user chats), a body (a message list with an empty state) and a footer (typing indicator
 * and composer). onSetupComponents fixes the setup order: conversation first, then title, header,
 * body and footer, because each later step reads the conversation and the body builds the adapter
 * the rest relies on. Live events from the conversation (new, removed or typing messages,
 * reconnects) come back through listeners into onMessage and refreshAfterReconnect, which redraw
 * the adapter and decide whether to scroll or show the "new messages" badge. Each message row is
 * wrapped by ComponentBinderWithHeader, which compares it with the previous message to add a
 * timestamp separator and/or attribution above it. The conversation, adapter, layoutManager,
 * initialized and lastRefreshTime fields form the state shared across these paths.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.SwitchConsumer
import app.dispatch9.BranchingConsumer
import app.dispatch9.PairedConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.data.models.shared.Avatar.UpdateTrackingMode
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.component.button.style.ConversationStarterButtonStyle
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

@SingleInstanceNavigation
open class BaseConversationDetailFragment : FullComponentFragment(),
                                            DisableSpaceContext,
                                            OnFragmentBackListener
{
    // Factory and launch helpers; every launch path ends in beginCreate, so the conversation
    // always travels through the fragment arguments.
    companion object {
        const val EMPTY_STATE_ITEM_OFFSET = 1

        /**
         * Puts the conversation into the arguments under Fields.CONVERSATION, reusing an existing
         * Bundle if there is one; onSetupConversationModel reads it back under the same key.
         */
        @JvmStatic
        fun beginCreate(conversation: Conversation): BaseConversationDetailFragment {
            val fragment = BaseConversationDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(Fields.CONVERSATION to conversation).forEach { (key, value) ->
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun launchForMember(member: Person) {
            launchForMembers(arrayListOf(member))
        }

        @JvmStatic
        fun launchForMembers(members: List<Person>) {
            // Builds a conversation from the given members and opens a new screen on it.
            beginCreate(Conversation.beginWithMembers(members)).show()
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            launchForMember(Person.create(member))
        }
    }

    // Argument keys shared by beginCreate (writer) and onSetupConversationModel (reader); changing
    // a key here changes both sides.
    internal object Fields {
        internal const val CONVERSATION = "conversation"
    }

    // Header kind chosen per row in ComponentBinderWithHeader.populateComponent; a null choice
    // means the row gets no header at all.
    enum class SeparatorType {
        TIMESTAMP_AND_ATTRIBUTION, ATTRIBUTION
    }

    // Data
    internal var fileCallback: MNConsumer<ExternalFileInfo>? = null
    // Created in onSetupAdapter, which onSetupBody calls; refresh, onResume and the reconnect path
    // read it, so they must not run before the body is set up.
    lateinit var adapter: LegacyComponentAdapter<ChatMessageData>
    // Created in onSetupBody with stackFromEnd; refreshAfterReconnect uses it to find and restore
    // the first visible message.
    lateinit var layoutManager: LinearLayoutManager
    // Stamped when a forced refresh succeeds; canScrollUp and canScrollDown report true for 1000
    // ms after this time.
    internal var lastRefreshTime = System.currentTimeMillis()
    // Starts as an empty placeholder and is replaced from the arguments in
    // onSetupConversationModel before any setup step reads it.
    var conversation = Conversation.empty()

    // Views
    val titleHeader = TitleComponent(TitleModel.createFor(this))
    // Shown only for empty conversations that are not group chats; onSetupHeader adds it hidden
    // and updateTitle decides its final visibility.
    val avatarHeader = AvatarHeaderComponent(AvatarHeaderModel())
    // Added to the header only for multi-user conversations, in onSetupHeader.
    val presenceBar = AvatarBarComponent(AvatarBarModel())
    // Spinner added to the body only while a new or live-space conversation is being fetched in
    // onSetupComponents.
    val loadingPlaceholder = PlaceholderComponent.whiteSpinnerPlaceholder()
    val recycler = RecyclerComponent(RecyclerModel())
    // Added as an informer only when shouldShowTypingIndicator is true; it starts hidden and the
    // typing listener drives it.
    val indicator = ChatTypingComponent(ChatTypingModel())
    val composer = ComposerBarComponent(ComposerBarModel())

    // Stays true until the adapter's first post-fetch success sets it to false; while it is true,
    // refreshAfterReconnect always does a full refresh and onResume skips its forced refresh.
    internal var initialized = true

    // Component Callback Handlers
    open val memberPresenceFetchNextOnSuccess: MNConsumer<Int> = MNConsumer {
        // Default success handler for the presence bar's first page; it only clears the bar's busy
        // state, and subclasses may override it.
        presenceBar.model.markIdle()
    }

    val conversationId: Long
        get() = conversation.id

    // Forces the adapter to refetch; lastRefreshTime is stamped before the caller's onSuccess
    // runs, while errors go straight to onError without touching the timestamp.
    fun refresh(
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        adapter.forceRefresh({
            lastRefreshTime = System.currentTimeMillis()
            onSuccess.run()
        }, onError)
    }

    // Keeps the reader's place across a reconnect: it records the first visible message and its
    // top offset, then asks the conversation to reload around it and scrolls back to it.
    internal fun refreshAfterReconnect() {
        // A second refresh would overlap the one in flight, so the event is dropped.
        if (adapter.isForceRefreshing) {
            Timber.d("Ignoring reconnection event because we're already refreshing.")
            return
        }
        // find the top of the first visible child
        var pos: Int? = layoutManager.findFirstVisibleItemPosition().takeUnless {
            it == RecyclerView.NO_POSITION
        }

        // The first visible row may not be a message; the next row is tried instead. For example,
        // a non-message row at 0 with a message at 1 gives pos 1; if row 1 is also not a message,
        // there is no anchor.
        if (pos != null && !adapter.isDataItem(pos)) {
            pos = if (adapter.isDataItem(pos + 1)) pos + 1 else null
        }

        val messageId: Long?
        var yOffset: Int
        if (pos == null) {
            messageId = null
            yOffset = 0
        } else {
            // Adapter positions and conversation indexes differ, so the adapter position is first
            // mapped to a data index before the message id is read.
            messageId = conversation.getItem(adapter.getDataIndex(pos)).id
            val rect = layoutManager.findViewByPosition(pos)?.let { firstVisibleChild ->
                Rect().apply {
                    // getLocalVisibleRect fills the rect with the visible part of the child in its
                    // own coordinates; its top becomes yOffset.
                    firstVisibleChild.getLocalVisibleRect(this)
                }
            }
            // If the view is not laid out, the offset falls back to 0.
            yOffset = rect?.top ?: 0
        }

        // The anchored reload is used only after the first fetch and with a found message. It
        // passes messageId - 1 (anchor 500 gives 499), scrolls the reported position back to
        // yOffset, and redraws on the other callback; every other case does a plain full refresh.
        if (!initialized && messageId != null) {
            conversation.handleReconnection(
                this,
                messageId - 1,
                { position: Int -> layoutManager.scrollToPositionWithOffset(position, yOffset) },
                { adapter.notifyDataSetChanged() }
            )
        } else {
            adapter.forceRefresh({ }, { })
        }
    }

    // The body itself never scrolls; scrolling belongs to the recycler, as the two checks below
    // reflect.
    override fun canBodyScroll() = false

    // True while the list can still scroll toward newer items (direction 1), while a next page is
    // loading, or within 1000 ms after a refresh; for example, a refresh at t ms still reports
    // true at t + 400.
    override fun canScrollDown(): Boolean {
        return recycler.recycler.canScrollVertically(1)
            || adapter.isFetchingNext
            || (System.currentTimeMillis() - lastRefreshTime < 1000L)
            || super.canScrollDown()
    }

    // Mirror of canScrollDown for direction -1, using the previous-page fetch flag and the same
    // 1000 ms window after a refresh.
    override fun canScrollUp(): Boolean {
        return recycler.recycler.canScrollVertically(-1)
            || adapter.isFetchingPrevious
            || (System.currentTimeMillis() - lastRefreshTime < 1000L)
            || super.canScrollUp()
    }

    // onSuccess runs on success and on failure alike. That way onMessageSent always takes the
    // composer out of its busy state. A sent draft is cleared first (SubscriptionAction 0).
    internal fun sendDraftMessage(onSuccess: MNAction) {
        conversation.sendMessage(
            this,
            conversation.draft,
            SubscriptionAction(this, onSuccess, 0),
            { onSuccess.run() }
        )
    }

    // region Overridables

    open fun shouldUpdateResume() = true

    // Read once in onSetupBody and copied onto the recycler model; changing it later has no effect
    // on a built screen.
    open fun enableNestedScrolling() = false

    //endregion

    // region Overrides
    open fun onSetupAdapter() {
        // Builds the adapter over the conversation and registers one binder per message type:
        // "text", "emoji", "image" or "video", "link" split on hasEmbeddedLink, and "file". Each
        // binder is wrapped in ComponentBinderWithHeader so every row gets the same separator and
        // attribution logic.
        this.adapter = LegacyComponentAdapter.create(this, conversation, requireContext()).apply {
            // After the first successful fetch, the initialized flag flips to false and the list
            // is redrawn; a failed fetch changes nothing.
            setPostFetchEventHandlers(
                {
                    initialized = false
                    this.notifyDataSetChanged()
                },
                { }
            )

            // Text rows get onSetupLinkClickHandler on every bind, so an override applies to
            // recycled components too.
            registerComponentBinder(ComponentBinderWithHeader(object : ComponentBinder<ChatMessageData> {
                override fun createComponent(): BaseComponent<*, *> = ChatTextComponent(
                    ChatMessageModel().apply { hasShadow = shouldShowElevation() }
                )

                override fun toString() = "Chat Text Binder"
                override fun canBind(data: ChatMessageData) = data.type == "text"

                override fun populateComponent(component: BaseComponent<*, *>, data: ChatMessageData) {
                    (component as ChatTextComponent).model.apply {
                        message = data
                        onLinkClickedHandler = onSetupLinkClickHandler()
                        markDirty()
                    }
                }
            }))

            // Emoji rows use the shared message model with the elevation setting from
            // shouldShowElevation.
            registerComponentBinder(ComponentBinderWithHeader(object : ComponentBinder<ChatMessageData> {
                override fun createComponent(): BaseComponent<*, *> = ChatEmojiComponent(
                    ChatMessageModel().apply { hasShadow = shouldShowElevation() }
                )

                override fun toString() = "Chat Emoji Binder"
                override fun canBind(data: ChatMessageData) = data.type == "emoji"

                override fun populateComponent(component: BaseComponent<*, *>, data: ChatMessageData) {
                    (component as ChatEmojiComponent).model.apply {
                        message = data
                        markDirty()
                    }
                }
            }))

            // Images and videos share one thumbnail component.
            registerComponentBinder(ComponentBinderWithHeader(object : ComponentBinder<ChatMessageData> {
                override fun createComponent(): BaseComponent<*, *> = ChatThumbnailComponent(
                    ChatMessageModel().apply { hasShadow = shouldShowElevation() }
                )

                override fun toString() = "Chat Thumbnail Binder"
                override fun canBind(data: ChatMessageData) = data.type.isEqualAny("image", "video")

                override fun populateComponent(component: BaseComponent<*, *>, data: ChatMessageData) {
                    (component as ChatThumbnailComponent).model.apply {
                        message = data
                        markDirty()
                    }
                }
            }))

            // Link rows without an embedded link keep the plain link component; the next binder
            // takes those with one, so exactly one of the two matches any "link" row.
            registerComponentBinder(ComponentBinderWithHeader(object : ComponentBinder<ChatMessageData> {
                override fun createComponent(): BaseComponent<*, *> = ChatLinkComponent(
                    ChatMessageModel().apply { hasShadow = shouldShowElevation() }
                )

                override fun toString() = "Chat Link (Before Embedded links feature) Binder"
                override fun canBind(data: ChatMessageData) = data.type == "link" && !data.hasEmbeddedLink

                override fun populateComponent(component: BaseComponent<*, *>, data: ChatMessageData) {
                    (component as ChatLinkComponent).model.apply {
                        message = data
                        markDirty()
                    }
                }
            }))

            registerComponentBinder(ComponentBinderWithHeader(object : ComponentBinder<ChatMessageData> {
                override fun createComponent(): BaseComponent<*, *> = MediaAttachmentComposite(MediaAttachmentModel())

                override fun toString() = "Chat Link Binder"
                // Only links with hasEmbeddedLink reach this binder; unlike the others, its
                // component gets no shadow setting.
                override fun canBind(data: ChatMessageData) = data.type == "link" && data.hasEmbeddedLink

                override fun populateComponent(component: BaseComponent<*, *>, data: ChatMessageData) {
                    (component as MediaAttachmentComposite).apply {
                        // The 48dp left margin is applied at every bind, since this component is
                        // rebuilt in place when it is recycled.
                        withLeftMarginRes(R.dimen.pixel_48dp)
                        model.apply {
                            // The !! relies on hasEmbeddedLink implying a non-null embeddedLink;
                            // if they ever disagree, the bind throws a NullPointerException.
                            attachment = data.embeddedLink!!.toAttachment()
                            size = 0
                            markDirty()
                        }
                    }
                }
            }))

            // File rows use the shared message model with the same shadow rule as the other
            // message types.
            registerComponentBinder(ComponentBinderWithHeader(object : ComponentBinder<ChatMessageData> {
                override fun createComponent(): BaseComponent<*, *> = ChatFileComponent(
                    ChatMessageModel().apply { hasShadow = shouldShowElevation() }
                )

                override fun toString() = "Chat File Binder"
                override fun canBind(data: ChatMessageData) = data.type == "file"

                override fun populateComponent(component: BaseComponent<*, *>, data: ChatMessageData) {
                    (component as ChatFileComponent).model.apply {
                        message = data
                        markDirty()
                    }
                }
            }))
        }
    }

    // Creates the adapter first, because both the recycler model and ChatDecoration below take
    // that adapter.
    open fun onSetupBody() {
        onSetupAdapter()

        // stackFromEnd keeps a short conversation anchored to the bottom, next to the composer.
        layoutManager = LinearLayoutManager(context).apply {
            stackFromEnd = true
        }

        val recyclerModel = recycler.model
        recyclerModel.apply {
            adapter = this@BaseConversationDetailFragment.adapter
            onStartScroll = MNConsumer { recycler.isScrolledToBottom() }
            setMatchParentHeight()
        }
        recycler.withHorizontalMarginsRes(R.dimen.pixel_16dp)

        // Shown by the recycler when the conversation has no messages: an icon, a greeting and,
        // when enabled, a conversation-starter prompt.
        val emptyState = ContainerComponent.createBox().apply {
            withVerticalPaddingRes(R.dimen.pixel_24dp)
            withHorizontalPaddingRes(R.dimen.pixel_8dp)
            setAsFullWidth()

            addChild(IconGroupComponent(IconGroupModel().apply {
                iconGravity = Gravity.CENTER
                addIconResId(R.drawable.chat_fill_24)
            }).apply {
                setSize(32)
                setColor(1)
                withBottomMarginRes(R.dimen.pixel_16dp)
            })

            val text = when {
                conversation.isSingleUser -> {
                    // One-to-one chats greet the paired member by first name; if pairedMember is
                    // null, the conversation title is used instead.
                    MNString.fromStringRes(R.string.say_hello_template, conversation.pairedMember?.firstName ?: conversation.title)
                }
                else -> {
                    MNString.fromStringRes(R.string.welcome_chat_template, conversation.title)
                }
            }
            addChild(TextComponent(TextModel().setText(text).setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)).apply {
                setHorizontalAlignment(1)
            })

            // The starter help and button appear only when the feature flag is on and the
            // conversation is private; otherwise the empty state ends with the greeting.
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) && conversation.isPrivateChat) {
                addChild(TextComponent(TextModel().apply {
                    setText(R.string.conversation_starter_help)
                    setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
                }).apply {
                    setHorizontalAlignment(1)
                    withTopMarginRes(R.dimen.pixel_24dp)
                    withBottomMarginRes(R.dimen.pixel_16dp)
                    withHorizontalMarginsRes(R.dimen.pixel_24dp)
                })

                // Kept in a local variable because the click handler's invoker needs this same
                // model to unlock the button.
                val buttonModel = ButtonModel()
                buttonModel.apply {
                    componentStyle = ConversationStarterButtonStyle()
                    iconResId = R.drawable.ai_16
                    buttonText = MNString.fromStringRes(R.string.suggest_conversation_starter)
                    horizontalAnchor = HorizontalAlignment.CENTER
                    setWrapContentWidth()
                    // The debounced click fetches a starter into the composer; the button unlocks when it arrives.
                    setOnClickHandler(MNDebouncer().lockableConsumer(ConversationStarterInvoker(buttonModel, this@BaseConversationDetailFragment)))
                }
                addChild(ButtonComponent(buttonModel).apply {
                    withHorizontalPaddingRes(R.dimen.pixel_8dp)
                })
            }
        }

        // Applied after the empty state is built; the decoration gets the adapter and the
        // conversation to place its spacing.
        recyclerModel.apply {
            emptyStateComponent = emptyState
            alignEmptyStateComponentToParentTop()
            isSwipeToRefreshEnabled = false
            enableNestedScrolling = enableNestedScrolling()
            layoutManager = this@BaseConversationDetailFragment.layoutManager
            itemDecorator = ChatDecoration(this@BaseConversationDetailFragment.adapter, conversation)
        }
        addBodyComponent(recycler)
    }

    // The typing indicator goes in as an informer before the composer is configured and added; the
    // same shouldShowTypingIndicator check decides whether the conversation's typing listener
    // exists.
    open fun onSetupFooter() {
        if (shouldShowTypingIndicator()) {
            indicator.apply {
                // Starts hidden; only typing events from the conversation make it visible.
                model.gone()
                addInformerComponent(this)
            }
        }
        onSetupComposerBar()

        addFooterComponent(composer)
    }

    // Read by every binder's createComponent and by the separator and attribution setup, so one
    // override changes all rows.
    open fun shouldShowElevation() = false

    // endregion

    // region Overridable: Points of Extension
    open fun onHandleUserProfileClick(id: Long) {
        // Shared by attribution rows and the single-user avatar header; overriding it changes
        // both.
        ProfileFragment.createForUser(id).show()
    }

    // By default messages are marked read only while the screen is resumed, so events arriving in
    // the background stay unread.
    open fun shouldMarkMessagesRead() = isResumed

    @CallSuper
    open fun onMessageSent() {
        composer.apply {
            model.markIdle()
        }

        adapter.notifyDataSetChanged()

        recycler.apply {
            recycler.smoothScrollToPosition(conversation.count)
        }
    }

    // Loads the conversation model before attaching listeners, so they bind to the conversation
    // from the arguments and not the empty placeholder.
    open fun onSetupConversation() {
        onSetupConversationModel()

        conversation.apply {
            setMessageEventListener { message ->
                onMessage(message)
            }

            // Reconnects go through refreshAfterReconnect so the visible message is restored
            // rather than jumping.
            setOnReconnectedListener { refreshAfterReconnect() }

            setRemovedMessageEventListener {
                adapter.notifyDataSetChanged()
            }

            // Registered under the same check as the footer indicator, so a subclass that disables
            // the indicator also gets no typing events.
            if (shouldShowTypingIndicator()) {
                // The indicator names who is typing (SwitchConsumer 2) and hides when nobody is.
                setTypingEventListener(SwitchConsumer(this@BaseConversationDetailFragment, 2))
            }
        }
    }

    open fun onSetupConversationModel() {
        // Missing arguments fall back to an empty conversation rather than failing.
        conversation = getArgumentSafe(Fields.CONVERSATION, Conversation.empty())
    }

    // Ties the composer to this conversation: its id, hashtag context, a draft under the
    // conversation's draft key, the hint naming the other side, and the send, attachment and
    // typing callbacks.
    open fun onSetupComposerBar() {
        composer.model.apply {
            spaceId = conversation.id
            analyticsContext.screenName = "chat"
            hashtagEntityType = HashtagEntityType.CHAT
            hashtagField = HashtagField.TEXT
            supportAtMentions = false
            supportFileAttachments = false
            // The hint names the paired member's first name in one-to-one chats (an empty string
            // if there is none) and the conversation title otherwise.
            val participantsName = if (conversation.isSingleUser) {
                conversation.pairedMember?.firstName ?: ""
            } else {
                conversation.title
            }
            // A conversation gets an empty DraftChat registered under its key when none exists.
            // This gives the composer a draft to bind to, also before the conversation exists on
            // the server.
            if (DraftRepository.get(conversation.draftRepositoryKey).isNull()) {
                DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
            }
            draftRepositoryKey = conversation.draftRepositoryKey
            setContrastStyle(1)
            setCommitButtonTextRes(R.string.send)
            setHintText(MNString.fromStringRes(R.string.message_hint_recipient_template, participantsName))
            setOnAttachImageClickListener(ImageAttachmentConsumer())
            // The file and GIF pickers both stash their callback. onFragmentResult later hands the
            // picked GIF to whichever callback was stored last. The GIF picker opens on the
            // conversation's draft, to which it uploads the picked GIF.
            @Suppress("UNCHECKED_CAST")
            setOnAttachFileClickListener { _, callback -> fileCallback = callback as MNConsumer<ExternalFileInfo> }
            setOnAttachGifClickListener { model, callback -> fileCallback = callback; GifPickerPopup.create(model.draftRepositoryKey, model.analyticsContext).show() }
            // The busy state set here is cleared in onMessageSent, which sendDraftMessage runs
            // whether sending succeeds or fails.
            setOnCommitClickListener {
                markBusy()
                sendDraftMessage { onMessageSent() }
            }
            if (shouldShowTypingIndicator()) {
                // Forwards the composer's typing state to the conversation, only when the typing
                // indicator is in use.
                setOnTypingListener { _, typing ->
                    conversation.signalTyping(typing)
                }
            }
        }
    }

    @CallSuper
    open fun onMessage(messagePayload: ChatMessagePayload) {
        adapter.notifyDataSetChanged()

        updateTitle()

        // A new message auto-scrolls only when the reader is already at the bottom; otherwise the
        // "new messages" badge appears so their position is not disturbed.
        if (messagePayload.isNewMessage) {
            if (recycler.isScrolledToBottom()) {
                recycler.apply {
                    recycler.smoothScrollToPosition(conversation.count)
                }
            } else {
                setShouldShowFloatingBadge(true)
            }
        }

        if (shouldMarkMessagesRead()) {
            conversation.markRead(this)
        }
    }

    // Hook for row and header clicks; the default does nothing.
    open fun onItemChatClickHandler() {}

    // Called on every text-row bind; the default handler ignores link clicks.
    open fun onSetupLinkClickHandler(): MNConsumer<String> = MNConsumer { }
    // endregion

    // region Implements: FullComponentFragment
    override fun onSetupComponents() {
        // The conversation must be set up before the title, header, body and footer, since each of
        // those reads it; the body must come before the scroll listener below, which uses the
        // recycler.
        setBackgroundColor(getBackgroundColor())
        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupBody()
        onSetupFooter()

        // Reaching the bottom by scrolling hides the badge, matching onMessage, which shows it
        // only when away from the bottom.
        recycler.model.setOnScrollListener { _, _, _ ->
            if (recycler.isScrolledToBottom()) {
                setShouldShowFloatingBadge(false)
            }
        }

        // set up floating badge
        setFloatingBadgeTitle(R.string.new_messages)
        // Tapping the badge hides it and smooth-scrolls to the end of the list.
        setFloatingBadgeClickListener {
            setShouldShowFloatingBadge(false)
            recycler.recycler.smoothScrollToPosition(conversation.count)
        }

        // set up title
        if (!conversation.isNew && !conversation.isLiveSpaceChat) {
            // Conversations that already exist on the server can show their title at once.
            updateTitle()
        } else {
            // New and live-space conversations hide the list behind a spinner until
            // tryFetchingIfNew completes, then show the list and refresh the title.
            recycler.model.gone()

            addBodyComponent(loadingPlaceholder)

            conversation.tryFetchingIfNew(this) {
                loadingPlaceholder.model.gone()
                recycler.model.toggleGone(false)
                updateTitle()
            }
        }
    }

    @ColorInt
    open fun getBackgroundColor(): Int {
        // ifDarkLight picks the color resource for the current theme, and resolveColor turns it
        // into a color int.
        return resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
    }
    // endregion

    // region Implements: DisableSpaceContext
    override fun isPopupNavigation() = true
    // endregion

    // region Implements: OnFragmentBackListener
    override fun onBack(onContinueBack: MNAction?) {
        // A dirty draft asks before leaving: confirming continues back, cancelling stays. A clean
        // draft continues at once; a null onContinueBack simply does nothing.
        if (conversation.draft.isDirty()) {
            DialogUtil.showDraftDirtyDiscardDialog(
                { onContinueBack?.run() },
                { }
            )
        } else {
            onContinueBack?.run()
        }
    }
    // endregion

    // region Overrides: onSetupComponents() Points of Extension
    open fun onSetupTitle() {
        // Subclasses that return false from shouldHaveTitleComponent get no title bar, and
        // updateTitle then does nothing either.
        if (!shouldHaveTitleComponent()) {
            return
        }

        titleHeader.apply {
            val muteIconRes = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
            model.apply {
                // The order of the cases matters: isNew is checked first and multi-user before
                // single-user. For example, a new one-to-one chat gets a cleared title and no
                // divider, not the person title.
                when {
                    conversation.isNew -> {
                        clearTitle()
                        toggleBottomDivider(false)
                    }
                    conversation.isMultiUser -> {
                        setAvatarTitle(
                            conversation.firstAvatarUrl,
                            conversation.title,
                            muteIconRes
                        )
                        toggleBottomDivider(false)
                    }
                    conversation.isSingleUser -> {
                        conversation.pairedMember?.let { pairedMember ->
                            setPersonTitle(pairedMember, UpdateTrackingMode.ALL_STATUS)
                        }
                        toggleBottomDivider(true)
                    }
                    else -> {
                        setAvatarTitle(
                            conversation.firstAvatarUrl,
                            conversation.title,
                            muteIconRes
                        )
                        toggleBottomDivider(true)
                    }
                }

                colorStyle = TitleColorStyle.DEFAULT_DARK
                cornerStyle = 0
                // For group chats this overrides the title text set above with the conversation
                // title.
                if (conversation.isGroupChat) {
                    setTitle(conversation.title)
                }
                // The conversation's menu (follow, mute, archive, block); the choice goes to BranchingConsumer 2.
                setPrimaryRightIcon(R.drawable.more_24, PairedConsumer(4, this@BaseConversationDetailFragment, BranchingConsumer(this@BaseConversationDetailFragment, 2)))
            }
            attachToFragment(this@BaseConversationDetailFragment)
        }
    }

    // Gates both onSetupTitle and updateTitle, so the two always agree.
    open fun shouldHaveTitleComponent() = true

    // Two paths: an empty conversation fills the avatar header in the body area, while a populated
    // one fills the title bar and hides the avatar header.
    open fun updateTitle() {
        if (!shouldHaveTitleComponent()) {
            return
        }
        if (conversation.isEmpty) {
            avatarHeader.apply {
                model.let { model ->
                    model.title = conversation.title
                    model.avatarUrl = conversation.firstAvatarUrl
                    model.iconImage = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
                    // Only one-to-one chats track the member's full status; all others track
                    // nothing.
                    model.updateTrackingMode = when {
                        conversation.isSingleUser -> UpdateTrackingMode.ALL_STATUS
                        else -> UpdateTrackingMode.NONE
                    }
                    when {
                        // Header tap: one-to-one opens the member's profile, group chats open the
                        // member list, flex-space all-member chats call onItemChatClickHandler,
                        // and other types log an error and get no handler.
                        conversation.isSingleUser -> {
                            model.setOnClickHandler {
                                conversation.pairedMember?.let { member ->
                                    onHandleUserProfileClick(member.id)
                                }
                            }
                        }
                        conversation.isGroupChat -> {
                            model.setOnClickHandler {
                                ConversationMemberFragment.create(spaceId = conversation.id, memberCount = conversation.memberCount).show()
                            }
                        }
                        conversation.isFlexSpaceAllMemberChat -> {
                            model.setOnClickHandler {
                                onItemChatClickHandler()
                            }
                        }
                        else -> {
                            Timber.e("Cannot set avatar header state: unknown empty conversation type.")
                        }
                    }
                    model.toggleGone(false)
                    model.markDirty()
                    // Net effect of this and the call above: the avatar header is visible unless
                    // the conversation is a group chat.
                    avatarHeader.model.toggleGone(conversation.isGroupChat)
                }
            }
        } else {
            // In a populated conversation the mute icon appears only when the conversation is
            // muted; it is passed to the group and flex-space title variants.
            val muteIconRes = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
            when {
                conversation.isSingleUser -> {
                    titleHeader.apply {
                        model.apply {
                            conversation.pairedMember?.let { pairedMember ->
                                setPersonTitle(pairedMember, UpdateTrackingMode.ALL_STATUS) { }
                            }
                            toggleBottomDivider(true)
                            markDirty()
                        }
                        avatarHeader.model.toggleGone(true)
                    }
                }
                conversation.isGroupChat -> {
                    titleHeader.apply {
                        model.apply {
                            setTitleIcon(
                                conversation.title,
                                muteIconRes
                            ) { ConversationMemberFragment.create(spaceId = conversation.id, memberCount = conversation.memberCount).show() }
                            toggleBottomDivider(false)
                            markDirty()
                        }
                        avatarHeader.model.toggleGone(true)
                    }
                }
                conversation.isFlexSpaceAllMemberChat -> {

                    titleHeader.apply {
                        model.apply {
                            setAvatarTitle(
                                conversation.firstAvatarUrl,
                                conversation.title,
                                muteIconRes
                            ) { onItemChatClickHandler() }
                            toggleBottomDivider(false)
                            markDirty()
                        }

                        avatarHeader.model.toggleGone(true)
                    }
                }

                else -> {
                    Timber.e("Cannot set avatar header state: unknown populated conversation type.")
                }
            }
            // Hidden for every populated conversation, including the unknown-type case that only
            // logs.
            avatarHeader.model.toggleGone(true)
        }
    }

    // Fills the avatar header but keeps it hidden; updateTitle decides later whether it shows.
    // One-to-one chats bind the person, while others use the first avatar URL.
    open fun onSetupHeader() {
        avatarHeader.apply {
            model.apply {
                title = conversation.title
                if (conversation.isSingleUser) {
                    person = conversation.pairedMember
                    updateTrackingMode = UpdateTrackingMode.ALL_STATUS
                } else {
                    avatarUrl = conversation.firstAvatarUrl
                }
                iconImage = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
                gone()
            }

            addHeaderComponent(this)
        }

        // The presence bar exists only for multi-user conversations, and starts busy until its
        // data source reports.
        if (conversation.isMultiUser) {
            val barModel = presenceBar.model
            barModel.apply {
                markBusy()
                showFullName = false
                showSeeMore = true
                avatarIndicatorMode = when {
                    // Private chats track full status; other multi-user chats track presence only.
                    conversation.isPrivateChat -> UpdateTrackingMode.ALL_STATUS
                    else -> UpdateTrackingMode.PRESENCE_ONLY
                }
                backgroundColorRes = ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)
            }

            // A partial conversation builds its avatars locally from pairedMembers, so the bar
            // goes idle at once and no fetch runs. Otherwise member presence is fetched from the
            // first page, with success going to memberPresenceFetchNextOnSuccess and failure
            // marking the bar idle.
            val provider = when {
                conversation.isPartialConversation -> {
                    barModel.markIdle()
                    ChatSelectedMemberPresence(conversation.pairedMembers.map {
                        Avatar.createForPerson(it)
                    }).apply {
                        // Presence changes mark the bar dirty so it redraws.
                        setDataChangedHandler { barModel.markDirty() }
                        registerPresenceMonitoring()
                    }
                }
                else -> {
                    MemberPresence.createForConversation(conversation).apply {
                        dataChangedHandler = MNAction { barModel.markDirty() }
                        registerPresenceMonitoring()
                        fetchNext(
                            this@BaseConversationDetailFragment,
                            memberPresenceFetchNextOnSuccess,
                            { barModel.markIdle() }
                        )
                    }
                }
            }

            barModel.apply {
                dataSource = provider
                onAvatarClickListener = MNBiConsumer { _, avatar -> ProfileFragment.createForUser(avatar.id).show() }
                onSeeMoreClickListener = MNConsumer { ConversationMemberFragment.create(spaceId = conversation.id, memberCount = conversation.memberCount).show() }
            }

            addHeaderComponent(presenceBar)
        }

        // The divider is always added last, below whichever header parts were added.
        addHeaderComponent(DividerComponent.separator(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder),
                                                      true))
    }

    // Read by the footer, the conversation listeners and the composer, so a single override turns
    // typing off everywhere.
    open fun shouldShowTypingIndicator() = true

    // Controls whether separators and attributions show their timestamp.
    open fun shouldShowTimestamps() = true
    // endregion

    // region Component Binders

    private data class HeaderContainer(
        val originalBinderComponent: BaseComponent<*, *>,
        val attributionComponent: ChatAttributionComponent = ChatAttributionComponent(ChatAttributionModel()),
        val timestampComponent: ChatSeparatorComponent = ChatSeparatorComponent(ChatSeparatorModel())
    )

    // Wraps a message binder so each row is a container holding an optional timestamp separator,
    // an optional attribution and then the message. The inner components live in the container's
    // dataTag, so recycled rows reuse them.
    inner class ComponentBinderWithHeader(private val originalBinder: ComponentBinder<ChatMessageData>) :
        ComponentBinder<ChatMessageData> {

        /**
         * Sets up the attribution line for a message: author, time, profile click and status
         * tracking.
         */
        private fun configureAttribution(component: ChatAttributionComponent, data: ChatMessageData) {
            component.model.apply {
                onUserProfileClickHandler = MNConsumer { id -> onHandleUserProfileClick(id) }
                hasShadow = shouldShowElevation()
                hasTimestamp = shouldShowTimestamps()
                timestamp = data.createdAt
                member = data.user

                // Live-space chats track no status, private chats track full status, and all
                // others track presence only.
                updateTrackingMode = when {
                    conversation.isLiveSpaceChat -> UpdateTrackingMode.NONE
                    conversation.isPrivateChat -> UpdateTrackingMode.ALL_STATUS
                    else -> UpdateTrackingMode.PRESENCE_ONLY
                }
            }
        }

        /**
         * Row clicks go to onItemChatClickHandler. The wrapped binder's component is created once
         * per container here, and the attribution and separator are created by HeaderContainer's
         * defaults.
         */
        override fun createComponent(): BaseComponent<*, *> {
            return ContainerComponent(ContainerModel()).apply {
                model.apply {
                    setOnClickHandler { onItemChatClickHandler() }
                    dataTag = HeaderContainer(originalBinder.createComponent())
                }
            }
        }

        override fun toString() = originalBinder.toString()

        /**
         * Delegates, so type dispatch is the same as for the unwrapped binder.
         */
        override fun canBind(data: ChatMessageData): Boolean = originalBinder.canBind(data)

        /**
         * Rebuilds the row's children on every bind, because a recycled container may hold a
         * different message with a different header.
         */
        override fun populateComponent(component: BaseComponent<*, *>, data: ChatMessageData) {
            val dataIndex = conversation.getItemPosition(data)
            var configuredTimestampType: SeparatorType? = null

            // The first message (index 0) has no predecessor and always gets a full header.
            val predecessorData: ChatMessageData? = when (dataIndex) {
                0 -> null
                else -> conversation.getItem(dataIndex - 1)
            }

            // The cast relies on createComponent having set dataTag to a HeaderContainer.
            val headerContainer = component.model.dataTag as HeaderContainer
            val originalBinderComponent = headerContainer.originalBinderComponent

            val containerComponent = component as ContainerComponent
            val attributionComponent = headerContainer.attributionComponent.apply {
                // All three children are removed before re-adding, so the row ends up with exactly
                // the parts it needs, in order.
                containerComponent.removeChild(this)
            }
            val separatorComponent = headerContainer.timestampComponent.apply {
                containerComponent.removeChild(this)
            }
            containerComponent.removeChild(originalBinderComponent)

            // gap = predecessor.ageInSeconds - data.ageInSeconds. With example settings of 600
            // separator seconds and 60 set-gap seconds: a gap of 900 gives
            // TIMESTAMP_AND_ATTRIBUTION for anyone; a different sender 30 s later gives
            // ATTRIBUTION; the same sender 120 s later gives ATTRIBUTION; the same sender 30 s
            // later gives null.
            val separatorType: SeparatorType? = when {
                predecessorData == null -> SeparatorType.TIMESTAMP_AND_ATTRIBUTION
                predecessorData.user.id != data.user.id -> {
                    when {
                        (predecessorData.ageInSeconds - data.ageInSeconds) > AppConfig.getChatSeparatorSeconds() ->
                            SeparatorType.TIMESTAMP_AND_ATTRIBUTION
                        else -> SeparatorType.ATTRIBUTION
                    }
                }
                else -> {
                    // Same person as previous message
                    when {
                        (predecessorData.ageInSeconds - data.ageInSeconds) > AppConfig.getChatSeparatorSeconds() ->
                            SeparatorType.TIMESTAMP_AND_ATTRIBUTION
                        (predecessorData.ageInSeconds - data.ageInSeconds) > AppConfig.getChatSetGapSeconds() ->
                            SeparatorType.ATTRIBUTION
                        else -> null
                    }
                }
            }

            // The separator is added before the attribution, so the time sits above the author
            // line.
            separatorType?.let {
                when (it) {
                    SeparatorType.TIMESTAMP_AND_ATTRIBUTION -> {
                        configuredTimestampType = SeparatorType.TIMESTAMP_AND_ATTRIBUTION
                        separatorComponent.model.apply {
                            hasShadow = shouldShowElevation()
                            hasTimestamp = shouldShowTimestamps()
                            timestamp = data.createdAt
                        }
                        configureAttribution(attributionComponent, data)
                        containerComponent.addChild(separatorComponent)
                        containerComponent.addChild(attributionComponent)
                    }
                    SeparatorType.ATTRIBUTION -> {
                        configuredTimestampType = SeparatorType.ATTRIBUTION
                        configureAttribution(attributionComponent, data)
                        containerComponent.addChild(attributionComponent)
                    }
                }
            }

            // The message is populated after the header choice because its top margin depends on
            // that choice.
            originalBinder.populateComponent(originalBinderComponent, data)
            originalBinderComponent.apply {
                // With a header, a negative top margin pulls the message up under the attribution
                // (-12dp for text, -8dp otherwise); without one, it is reset to 0dp, clearing any
                // margin left from an earlier bind.
                val attributionTopMargin = when (data.type) {
                    "text" ->
                        R.dimen.pixel_neg_12dp
                    else ->
                        R.dimen.pixel_neg_8dp
                }
                when (configuredTimestampType) {
                    null -> {
                        withTopMarginRes(R.dimen.pixel_0dp)
                    }
                    else -> {
                        withTopMarginRes(attributionTopMargin)
                    }
                }
            }
            // Added last so the message sits below any separator and attribution.
            containerComponent.addChild(originalBinderComponent)

            // Renders the rebuilt child list of the container.
            containerComponent.renderAndPopulate()
        }
    }

    // endregion

    // region OnFragmentResultListener
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        // requestId is only passed to super. The result is read as GifData and turned into an
        // "image/gif" ExternalFileInfo from its originalUrl, then handed to whichever fileCallback
        // the composer stored last.
        super.onFragmentResult(requestId, result)
        val info = ExternalFileInfo.create("image/gif", (result as GifData).originalUrl)
        MNCallback.safeInvoke(fileCallback, info)
    }
    // endregion

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Any view update just redraws the list from the current conversation state.
        adapter.notifyDataSetChanged()
    }

    override fun onPause() {
        // The flag is cleared before the superclass pause.
        conversation.isConversationActive = false
        super.onPause()
    }

    override fun onResume() {
        // The flag is set after the superclass resume, so the conversation is marked active only
        // once the screen is resumed.
        super.onResume()
        conversation.isConversationActive = true
        // Subclasses can skip all resume work: read-marking, the reconnect recovery and the list
        // refresh.
        if (shouldUpdateResume()) {
            if (shouldMarkMessagesRead()) {
                conversation.markRead(this)
            }

            // A disconnect while away uses the anchored reload so the reader's position is kept.
            if (conversation.wasDisconnected) {
                refreshAfterReconnect()
            } else {
                when {
                    // After the first fetch, a reader who was at the bottom gets a forced refresh
                    // followed by a jump to the end (on error it just redraws); anyone scrolled up
                    // only gets a redraw, which keeps their position.
                    !initialized && recycler.isScrolledToBottom() -> {
                        adapter.apply {
                            forceRefresh(
                                { recycler.recycler.scrollToPosition(conversation.count) },
                                { notifyDataSetChanged() }
                            )
                        }
                    }
                    else -> {
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
