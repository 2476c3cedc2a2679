/*
 * Holds one chat conversation and keeps it current. Its server summary sits in a ConversationData
 * and its loaded messages in a sorted set, and both are updated from paging requests, sends and
 * realtime events. Factory methods build a conversation from server data, from chosen members
 * before it exists on the server, or empty; tryFetchingIfNew then matches a new one against the
 * cache or the server. Paging runs both ways from the loaded window: fetchPrevious walks back from
 * the oldest message and fetchNext forward from the newest, and both merge results through
 * addOrUpdate. registerReceiver subscribes realtime listeners that feed messageReceived,
 * messageRemoved and typingNotified, and unregisterReceiver removes the same listener objects.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.realtime.triggers.ChatTypingTrigger
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.realtime.ChatMessageEvent
import com.syrino.android.features.chat.realtime.ChatRemovedEvent
import com.syrino.android.features.chat.realtime.ChatTypingEvent
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.util.TreeSet

class Conversation private constructor(
	private val data: ConversationData
)
: LegacyIndexablePageableModel<ChatMessageData> {
	companion object {
		/**
		 * Builds a private conversation locally from the chosen members. The created, updated and
		 * last-message times are all set to the current server time, and memberCount is the number
		 * of members passed in. The result is not on the server yet, so it counts as new until its
		 * first send or a lookup fills its data.
		 */
		@JvmStatic
		fun beginWithMembers(members: List<Person>): Conversation =
			Conversation(
				ConversationData().apply {
					this.title = ""
					this.type = ConversationType.PRIVATE
					this.avatarUrls = members.map { it.avatarUrl }
					this.createdAt = TimeKeeper.getInstance().serverTimeISO8601
					this.updatedAt = TimeKeeper.getInstance().serverTimeISO8601
					this.lastMessageAt = TimeKeeper.getInstance().serverTimeISO8601
					this.users = members.map { it.toPersonThin() }
					this.memberCount = this.users.count()
				}
			).also {
				// Make sure that the pre-generated conversation indicate that it's the full one.
				it.hasPrevious = false
			}

		@JvmStatic
		fun beginWithPartialConversation(partialConversation: ConversationData): Conversation =
			Conversation(partialConversation).also {
				// Make sure that the pre-generated conversation indicate that it's the full one.
				it.hasPrevious = false
			}

		/**
		 * Wraps server data and seeds the message set with the summary's last message, if there is
		 * one, so previewText and lastMessage work before any page is fetched. Paging keeps the
		 * default flags, so fetchPrevious will still load history.
		 */
		@JvmStatic
		fun create(conversation: ConversationData): Conversation =
			Conversation(conversation)
				.apply {
					if (conversation.lastMessage.isNotEmpty()) {
						addOrUpdate(false, conversation.lastMessage)
					}
				}

		@JvmStatic
		fun empty(): Conversation = Conversation(ConversationData())

		/**
		 * Success path of markRead: the unread count resets, a space chat's indicator clears, then
		 * onComplete runs.
		 */
		@JvmStatic
		internal fun markAllMessagesAsRead(conversation: Conversation, onComplete: MNAction) {
			conversation.data.unreadMessageCount = 0
			if (conversation.isFlexSpaceAllMemberChat) {
				IndicatorsRepository.clearChatIndicator(conversation.id)
			}
			onComplete.run()
		}

		/**
		 * Result of the member-conversation lookup in tryFetchingIfNew: a found conversation is
		 * taken over and registered, and onComplete is told whether one was found.
		 */
		/**
		 * Success path of fetchNext: adds the newer messages, refreshes the summary fields from the
		 * newest one, stops paging on an empty page and reports how many arrived.
		 */
		@JvmStatic
		internal fun appendNewerMessages(conversation: Conversation, onSuccess: MNConsumer<Any?>, result: com.syrino.android.data.json.ListData<*>) {
			Timber.d("Fetched ${result.items.size} Messages...")
			if (result.size() > 0) {
				result.items.forEach { conversation.addOrUpdate(false, it as ChatMessageData) }
				val newest = conversation.messageList.last()
				conversation.data.lastMessage = newest
				conversation.data.updatedAt = newest.createdAt
			}
			conversation.hasNext = result.items.isNotEmpty()
			MNCallback.safeInvoke(onSuccess, result.size())
			MNCallback.safeInvoke(conversation.onDataUpdatedHandler)
		}

		/**
		 * Success path of fetchPrevious: adds the older messages, refreshes the summary fields from
		 * the newest one, stops paging on an empty page and reports how many arrived.
		 */
		@JvmStatic
		internal fun prependOlderMessages(conversation: Conversation, onSuccess: MNConsumer<Any?>, result: com.syrino.android.data.json.ListData<*>) {
			Timber.d("Fetched ${result.items.size} Messages...")
			if (result.size() > 0) {
				result.items.forEach { conversation.addOrUpdate(false, it as ChatMessageData) }
				val newest = conversation.messageList.last()
				conversation.data.lastMessage = newest
				conversation.data.updatedAt = newest.createdAt
			}
			conversation.hasPrevious = result.items.isNotEmpty()
			MNCallback.safeInvoke(onSuccess, result.size())
			MNCallback.safeInvoke(conversation.onDataUpdatedHandler)
		}

		/**
		 * Success path of toggleMute: stores the new mute state, then runs onComplete and refreshes
		 * the conversation list.
		 */
		@JvmStatic
		internal fun applyMuteState(conversation: Conversation, willBeMuted: Boolean, onComplete: MNAction) {
			conversation.data.isMuted = willBeMuted
			MNCallback.safeInvoke(onComplete)
			Conversations.forceUpdate()
		}

		/**
		 * Result of the server lookup in tryFetchingIfNew. A null or empty reply reports false and
		 * leaves the conversation new. A filled reply is copied into this object and registered
		 * with Conversations before onComplete gets true.
		 */
		@JvmStatic
		internal fun applyFetchedConversation(conversation: Conversation, onComplete: MNConsumer<Any?>, conversationData: ConversationData?) {
			if (conversationData != null && conversationData.isNotEmpty()) {
				conversation.data.copyFrom(conversationData)
				Conversations.registerConversation(conversation, true)
				MNCallback.safeInvoke(onComplete, true)
			} else {
				MNCallback.safeInvoke(onComplete, false)
			}
		}
	}

	/**
	 * Paging starts from the newest end. hasPrevious begins true so the first fetchPrevious loads
	 * history, and hasNext begins false, so fetchNext returns 0 with no request until markHasNext
	 * is called or clear runs.
	 */
	override var hasNext: Boolean = false
		private set
	override var hasPrevious: Boolean = true
		private set

	// Oldest message first, newest message last
	private val messageList: TreeSet<ChatMessageData> =
		TreeSet(compareBy<ChatMessageData>({ it.createdAtEpoch }, { it.id }))

	private var onMessageEventHandler: MNConsumer<ChatMessagePayload>? = null
	private var onRemovedMessageEventHandler: MNConsumer<Long>? = null
	private var onTypingEventHandler: MNConsumer<TypingEventData>? = null
	private var onDataUpdatedHandler: MNAction? = null

	private var realtimeNewMessageEvent: RealtimeEvent? = null
	private var realtimeRemovedMessageEvent: RealtimeEvent? = null
	private var realtimeTypingEvent: RealtimeEvent? = null

	var isConversationActive: Boolean = false
	/**
	 * Set when the realtime connection comes back while the screen is not active. Page requests
	 * pass it to the server until onRefreshComplete or handleReconnection clears it.
	 */
	var wasDisconnected: Boolean = false
		private set
	private var onReconnectedHandler: MNAction? = null

	/**
	 * A new key is made for each instance, so every Conversation object has its own draft slot in
	 * DraftRepository.
	 */
	val draftRepositoryKey : String = DraftRepository.generateKey()

	val avatarUrls: List<String>
		get() = data.avatarUrls

	override val count: Int
		get() = messageList.size

	/**
	 * Falls back to a fresh empty DraftChat, which is not stored, when the slot is empty or holds
	 * some other type.
	 */
	val draft: DraftChat
		get() = (DraftRepository.get(draftRepositoryKey) as? DraftChat)
			?: DraftChat()

	val firstAvatarUrl: String
		get() = data.avatarUrls.firstOrElse("")

	val hasBlockedMembers: Boolean
		get() = data.otherUserIds.any { User.current().hasBlacklistedMember(it) }

	val hasLastMessage: Boolean
		get() = messageList.isNotEmpty()

	val id: Long
		get() = data.id

	val lastMessage: ChatMessageData
		get() = messageList.lastOrNull() ?: ChatMessageData()

	val lastMessageAt: String
		get() = data.lastMessageAt

	/**
	 * Toast line for the newest loaded message. It is attributed to "you" or the sender's full
	 * name. Files, links, images and videos get a fixed label, and every other type shows the
	 * message's HTML stripped to text.
	 */
	val latestMessageToastText: MNString
		get() {
			val attributionLabel =
				if (lastMessage.isCurrentUser()) {
					MNString.fromStringRes(R.string.you)
				} else {
					MNString.fromString(lastMessage.user.fullName)
				}

			val typeLabel =
				when (lastMessage.type) {
					"file" -> MNString.fromStringRes(R.string.sent_file)
					"link" -> MNString.fromStringRes(R.string.sent_link)
					"image" -> MNString.fromStringRes(R.string.sent_image)
					"video" -> MNString.fromStringRes(R.string.sent_video)
					else -> MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
				}

			return MNString.fromStringRes(
				R.string.chat_toast_attribution_body_template,
				attributionLabel, typeLabel
			)
		}

	override val loadStrategy: InfiniteLoadStrategy = InfiniteLoadStrategy.BOTH

	val memberCount: Int
		get() = data.memberCount

	val messageSetCount: Int
		get() = messageList.size

	val miniAvatarUrl: String
		get() = if (lastMessage.isNotEmpty() && isMultiUser) lastMessage.user.avatarUrl else ""

	val pairedMember: PersonThinData?
		get() = data.users.lastOrNull { it.id != User.current().id }

	val pairedMembers: List<PersonThinData>
		get() = data.users

	/**
	 * Sender prefixes depend on the chat kind. In a group or all-member chat, every message is
	 * prefixed with its sender's first name or "you", using the text or non-text template. In a
	 * one-to-one chat, a text message from the other person shows bare, while your own text and
	 * any non-text message keep the prefix.
	 */
	val previewText: MNString
		get() {
			if (isEmpty || !hasLastMessage) {
				return MNString.fromStringRes(R.string.chat_was_started)
			}

			var type = when (lastMessage.type) {
				"file" -> MNString.fromStringRes(R.string.sent_file)
				"link" -> MNString.fromStringRes(R.string.sent_link)
				"image" -> MNString.fromStringRes(R.string.sent_image)
				"video" -> MNString.fromStringRes(R.string.sent_video)
				else -> MNString.fromString(HtmlUtil.stripHtml(lastMessage.htmlText))
			}

			var actor = when {
				lastMessage.isCurrentUser() -> MNString.fromStringRes(R.string.you)
				else -> MNString.fromString(lastMessage.user.firstName)
			}

			if (isMultiUser) {
				type = when (lastMessage.type) {
					"text" -> MNString.fromStringRes(R.string.last_message_template, actor, type)
					else -> MNString.fromStringRes(R.string.last_message_non_text_template, actor, type)
				}
			} else {
				type = when (lastMessage.type) {
					"text" -> when (lastMessage.isCurrentUser()) {
						true -> MNString.fromStringRes(R.string.last_message_template, actor, type)
						else -> type
					}
					else -> MNString.fromStringRes(R.string.last_message_non_text_template, actor, type)
				}
			}

			return type
		}

	val realtimeChannel: String
		get() = data.channelName

	/**
	 * In a one-to-one chat the title is the other member's full name, falling back to the stored
	 * title when no other member is known. Otherwise the stored title is used.
	 */
	val title: String
		get() {
			return when {
				isSingleUser -> pairedMember?.fullName ?: data.title
				// A group not yet sent to has no title from the server: it is named by its other members.
				else -> data.title.ifEmpty { pairedMembers.filter { it.id != User.current().id }.joinToString { it.firstName } }
			}
		}

	val type: ConversationType?
		get() = data.type

	val unreadCount: Int
		get() = data.unreadMessageCount

	val updatedAtAgeInSeconds: Long
		get() = data.lastMessageAgeInSeconds

	/**
	 * The id check and removal scan the whole set, so each call is linear in the number of loaded
	 * messages. Paging and sends pass dropOlder false and keep everything; only realtime arrivals
	 * pass true.
	 */
	internal fun addOrUpdate(dropOlder: Boolean, message: ChatMessageData) {
		val isUpdate = messageList.any { it.id == message.id }
		if (isUpdate) {
			Timber.w("Updating chat message: ${message.id}")
			messageList.removeAll { it.id == message.id }
		}

		// For realtime arrivals only: a message older than the oldest one loaded would land
		// outside the loaded window and leave a gap. It is dropped, and paging backwards fetches
		// it later. An update to a message that was already loaded is never dropped.
		if (dropOlder && !isUpdate && messageList.isNotEmpty() && message.createdAtEpoch < messageList.first().createdAtEpoch) {
			Timber.w("Dropping old chat message: ${message.id}")
			return
		}

		messageList.add(message)
	}

	/**
	 * Does nothing for a conversation that is still new, and onComplete does not run then.
	 * Otherwise onComplete runs whether the server call succeeds or fails.
	 */
	fun archive(
		handler: SubscriptionHandler,
		onComplete: MNAction = MNAction { }
	) {
		if (isNew) {
			return
		}

		Timber.d("Archiving Conversation...")
		NetworkPresenter.archiveConversation(
			handler,
			id,
			{ MNCallback.safeInvoke(onComplete) },
			{ MNCallback.safeInvoke(onComplete) }
		)
	}

	/**
	 * Resets paging to its starting state, so the next fetchPrevious loads from the newest end
	 * again.
	 */
	override fun clear() {
		messageList.clear()
		hasPrevious = true
		hasNext = false
	}

	fun clearDraft() {
		DraftRepository.set(draftRepositoryKey, DraftChat())
	}

	fun fetchConversationStarter(
		subscriptionHandler: SubscriptionHandler,
		onSuccess: MNConsumer<String>,
		onError: MNConsumer<CommandError>
	) {
		// Only a one-to-one chat names a recipient, the first member who is not the current user.
		// Group and all-member chats send null.
		val recipientId = when {
			isSingleUser -> data.users.firstOrNull { it.id != User.current().id }?.id
			else -> null
		}

		NetworkPresenter.fetchConversationStarter(
			subscriptionHandler,
			recipientId,
			{ MNCallback.safeInvoke(onSuccess, it) },
			{ MNCallback.safeInvoke(onError, it) }
		)
	}

	override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
		if (!hasNext) {
			Timber.d("Conversation Messages are fully loaded. Nothing more to paginate.")

			MNCallback.safeInvoke(onSuccess, 0)
			return
		}

		// A partial conversation has id -1 and no server record to page. Paging forward is
		// switched off, and the caller gets 0.
		if (isPartialConversation) {
			Timber.d("No space ID to fetch messages from...")

			hasNext = false

			MNCallback.safeInvoke(onSuccess, 0)
			return
		}

		// The anchor is the newest loaded message. It is null when nothing is loaded, and the
		// server then decides where to start.
		val lastMessage = if (messageList.isEmpty()) null else messageList.last().id

		Timber.d("Fetching Messages Forward from Last Message: $lastMessage...")
		NetworkPresenter.getNextMessages(
			handler,
			this.id,
			lastMessage,
			this.wasDisconnected,
			AppConfig.getChatPageSize(),
			{ result ->
				result!!
				Timber.d("Fetched ${result.items.size} Messages...")
				if (result.size() > 0) {
					result.items.forEach { addOrUpdate(false, it!!) }
					val newest = messageList.last()
					data.lastMessage = newest
					data.updatedAt = newest.createdAt
				}
				// Only an empty page ends forward paging. A short but non-empty page leaves
				// hasNext true, so the caller asks again.
				hasNext = result.items.isNotEmpty()
				MNCallback.safeInvoke(onSuccess, result.size())
				MNCallback.safeInvoke(onDataUpdatedHandler)
			},
			{ MNCallback.safeInvoke(onError, it) }
		)
	}

	override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
		if (!hasPrevious) {
			Timber.d("Conversation Messages are fully loaded. Nothing more to paginate.")

			MNCallback.safeInvoke(onSuccess, 0)
			return
		}

		// Same guard as in fetchNext, but here it switches off backward paging.
		if (isPartialConversation) {
			Timber.d("No space ID to fetch messages from...")

			hasPrevious = false

			MNCallback.safeInvoke(onSuccess, 0)
			return
		}

		// The anchor here is the oldest loaded message, so the server returns messages before it.
		val lastMessage = if (messageList.isEmpty()) null else messageList.first().id

		Timber.d("Fetching Messages Backwards from Last Message: $lastMessage...")
		NetworkPresenter.getPreviousMessages(
			handler,
			this.id,
			lastMessage,
			this.wasDisconnected,
			AppConfig.getChatPageSize(),
			{ result ->
				result!!
				Timber.d("Fetched ${result.items.size} Messages...")
				if (result.size() > 0) {
					result.items.forEach { addOrUpdate(false, it!!) }
					// Older messages sort ahead of what is loaded, so the summary's last message
					// usually stays the same. It is re-read from the end of the set in either
					// case.
					val newest = messageList.last()
					data.lastMessage = newest
					data.updatedAt = newest.createdAt
				}
				hasPrevious = result.items.isNotEmpty()
				MNCallback.safeInvoke(onSuccess, result.size())
				MNCallback.safeInvoke(onDataUpdatedHandler)
			},
			{ MNCallback.safeInvoke(onError, it) }
		)
	}

	/**
	 * Reloads the window after a dropped connection, starting from the message that was at the top
	 * of the screen, and reports the index the list should scroll to. On error the loaded messages
	 * are left untouched.
	 */
	fun handleReconnection(
		subscriptionHandler: SubscriptionHandler,
		firstVisibleMessageId: Long?,
		onSuccess: MNConsumer<Int>,
		onError: MNConsumer<CommandError>
	) {
		NetworkPresenter.getMissingMessages(
			subscriptionHandler,
			id,
			firstVisibleMessageId,
			AppConfig.getChatPageSize(),
			{ result ->
				result!!
				wasDisconnected = false
				clear()
				result.items.forEach { addOrUpdate(false, it!!) }
				// The reloaded list starts after firstVisibleMessageId, so its first message is the
				// row that was at the top of the screen.
				onSuccess.accept(messageList.indexOfFirst { it.id > (firstVisibleMessageId ?: Long.MIN_VALUE) }.coerceAtLeast(0))
			},
			{ MNCallback.safeInvoke(onError, it) }
		)
	}

	val isAllMemberChat: Boolean get() =
		type.isEqualAny(ConversationType.FLEX_SPACE, ConversationType.LIVE_SPACE)

	val isEmpty: Boolean get() = messageList.isEmpty()

	val isFlexSpaceAllMemberChat: Boolean get() = type == ConversationType.FLEX_SPACE

	/**
	 * A private chat with 3 or more members is a group. With 2 or fewer it is a one-to-one chat,
	 * per isSingleUser, so the two checks never both hold.
	 */
	val isGroupChat: Boolean get() = type == ConversationType.PRIVATE && data.memberCount > 2

	val isLiveSpaceChat: Boolean get() = type == ConversationType.LIVE_SPACE

	val isMultiUser: Boolean get() = isGroupChat || isAllMemberChat

	/**
	 * Reads false whenever the muting feature flag is off, even if the stored flag says muted.
	 */
	val isMuted: Boolean get() {
		return AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.CONVERSATION_MUTING)
		&& data.isMuted
	}

	/**
	 * New means the server data is empty. This holds for a conversation started from members until
	 * a send or lookup fills its data.
	 */
	val isNew: Boolean get() = data.isEmpty()

	val isPartialConversation: Boolean get() = id == -1L

	val isPrivateChat: Boolean get() = type == ConversationType.PRIVATE

	val isPrivateChatDisabled: Boolean get() =
		type == ConversationType.PRIVATE &&
		!User.current().isPrivateChatEnabled(*pairedMembers.toTypedArray())

	val isSingleUser: Boolean get() =
		type == ConversationType.PRIVATE && data.memberCount <= 2

	val isUnread: Boolean get() = data.unreadMessageCount > 0

	override fun iterator(): Iterator<ChatMessageData> = messageList.iterator()

	fun markHasNext() {
		hasNext = true
	}

	/**
	 * For a new conversation this returns at once without a request and without running
	 * onComplete.
	 */
	fun markRead(
		handler: SubscriptionHandler,
		onComplete: MNAction = MNAction { }
	) {
		if (isNew) {
			return
		}

		Timber.d("Marking Conversation as Read...")
		NetworkPresenter.markMessagesRead(
			handler,
			id,
			{
				// The unread count is reset only on success. onComplete runs on failure too, with
				// the count unchanged. A conversation read here leaves the user's unread chats, which
				// the Chat tab's badge shows.
				if (isUnread) User.current().userData.unreadChatCount--
				data.unreadMessageCount = 0
				if (isFlexSpaceAllMemberChat) {
					IndicatorsRepository.clearChatIndicator(id)
				}
				NotificationManager.broadcastNotificationUpdate()
				onComplete.run()
			},
			{ MNCallback.safeInvoke(onComplete) }
		)
	}

	/**
	 * Checks the stored flag directly rather than isMuted, so the feature flag is not consulted
	 * here. toggleMute, though, works from isMuted.
	 */
	fun mute(handler: SubscriptionHandler) {
		if (data.isMuted) return

		toggleMute(handler)
	}

	override fun onRefreshComplete() {
		wasDisconnected = false
	}

	/**
	 * clear runs first so fetchPrevious passes its hasPrevious check and loads from the newest
	 * end. The fetched count is not passed to onSuccess.
	 */
	fun refresh(
		handler: SubscriptionHandler,
		onSuccess: MNAction,
		onError: MNConsumer<CommandError>
	) {
		clear()

		fetchPrevious(
			handler,
			{ onSuccess.run() },
			onError
		)
	}

	/**
	 * Registers three listeners on the channel name as it reads now. The objects are kept in
	 * fields so that unregisterReceiver can remove the same instances.
	 */
	fun registerReceiver() {
		Timber.d("Registering New Message Receiver...")
		realtimeNewMessageEvent =
			ChatMessageEvent({ messageReceived(it) }, { messageReconnected() })
				.also { RealtimeSession.registerPrivateEventListener(realtimeChannel, it) }

		Timber.d("Registering Message Removed Receiver...")
		realtimeRemovedMessageEvent = ChatRemovedEvent { messageRemoved(it) }
			.also { RealtimeSession.registerPrivateEventListener(realtimeChannel, it) }

		Timber.d("Registering Typing Indicator Receiver...")
		realtimeTypingEvent = ChatTypingEvent { typingNotified(it) }
			.also { RealtimeSession.registerPrivateEventListener(realtimeChannel, it) }
	}

	fun sendMessage(
		handler: SubscriptionHandler,
		draft: DraftChat,
		onSuccess: MNAction,
		onError: MNConsumer<CommandError>
	) {
		// One draft can produce several message bodies. An empty result ends here with onSuccess
		// and makes no request.
		val messages = ChatMessageBody.create(draft)

		if (messages.isEmpty()) {
			Timber.w("Chat draft did not contain content but send was requested!")
			MNCallback.safeInvoke(onSuccess)
			return
		}

		Timber.d("Processing ${messages.count()} Chat Messages...")

		// Each body becomes one task in the executor, and onSuccess or onError runs once through
		// execute at the end.
		val executor = ChainedExecutor()
		messages.forEach { body ->
			if (data.users.isNotEmpty()) {
				body.userIds = data.users.filter { it.id != User.current().id }.map { it.id }
			}

			executor.addTask(
				ChainedExecutor.ChainedTask("Send Message", true) { onTaskSuccess, onTaskError ->
					// A new conversation has no server id yet: its first message creates it, and the
					// reply's conversation data gives it its real id and channel.
					if (isNew) NetworkPresenter.sendFirstPairMessage(handler, body, { result ->
						addOrUpdate(false, result.lastMessage)
						data.copyFrom(result)
						Conversations.registerConversation(this, true)
						MNCallback.safeInvoke(onTaskSuccess)
					}, onTaskError) else
					NetworkPresenter.sendMessage(
						handler,
						id,
						body,
						{ result ->
							addOrUpdate(false, result)
							// The server reply is the sent message, which becomes the
							// conversation's last message.
							data.lastMessage = result
							Conversations.registerConversation(this, true)
							MNCallback.safeInvoke(onTaskSuccess)
						},
						onTaskError
					)
				}
			)
		}

		executor.execute(onSuccess, onError)
	}

	fun setDataUpdatedEventListener(handler: MNAction) {
		onDataUpdatedHandler = handler
	}

	fun setMessageEventListener(handler: MNConsumer<ChatMessagePayload>) {
		onMessageEventHandler = handler
	}

	fun setOnReconnectedListener(handler: MNAction) {
		onReconnectedHandler = handler
	}

	fun setPairedMembers(items: List<PersonThinData>) {
		data.users = items
	}

	fun setRemovedMessageEventListener(handler: MNConsumer<Long>) {
		onRemovedMessageEventHandler = handler
	}

	fun setTypingEventListener(handler: MNConsumer<TypingEventData>) {
		onTypingEventHandler = handler
	}

	/**
	 * When the realtime layer has no channel under this name, nothing is sent.
	 */
	fun signalTyping(typing: Boolean) {
		Timber.d("Signalling Typing Indicator")
		Realtime
			.getChannel(realtimeChannel)
			?.triggerEvent(ChatTypingTrigger(typing))
	}

	/**
	 * With the muting flag off, isMuted reads false, so this always asks the server to mute. On
	 * failure the stored state is kept and onComplete still runs.
	 */
	fun toggleMute(handler: SubscriptionHandler, onComplete: MNAction = MNAction { }) {
		if (isNew) return

		val wasMuted = isMuted
		val willBeMuted = !wasMuted

		Timber.d("Muting Conversation: $id")
		NetworkPresenter.updateMuteForConversation(
			handler,
			id,
			willBeMuted,
			{
				data.isMuted = willBeMuted
				MNCallback.safeInvoke(onComplete)
				Conversations.forceUpdate()
			},
			{ MNCallback.safeInvoke(onComplete) }
		)
	}

	/**
	 * Reports true at once for a conversation that already has server data. A group is looked up
	 * in the cache by its member list and a pair by the other member.
	 */
	fun tryFetchingIfNew(
		handler: SubscriptionHandler,
		onComplete: MNConsumer<Boolean>
	) {
		if (!isNew) {
			MNCallback.safeInvoke(onComplete, true)
			return
		}

		val cache =
			if (isGroupChat) Conversations.findCachedGroupConversation(data.users)
			else Conversations.findCachedPairConversation(pairedMember)

		// A cache hit copies the cached data and subscribes to realtime events, but does not call
		// registerConversation the way the server path does.
		if (cache != null) {
			// Take over the cached conversation's data
			data.copyFrom(cache.data)

			registerReceiver()

			MNCallback.safeInvoke(onComplete, true)
			return
		}

		// The server lookup sends every member's id, including the current user's if it is in the
		// list. A network error reports false, the same as no match.
		val socialIds = data.users.map { it.id }
		NetworkPresenter.getMemberConversation(
			handler,
			socialIds.toMutableList(),
			{ conversationData ->
				if (conversationData != null && conversationData.isNotEmpty()) {
					data.copyFrom(conversationData)
					Conversations.registerConversation(this, true)
					MNCallback.safeInvoke(onComplete, true)
				} else {
					MNCallback.safeInvoke(onComplete, false)
				}
			},
			{ MNCallback.safeInvoke(onComplete, false) }
		)
	}

	/**
	 * Each field is cleared after removal, so calling this again, or before registerReceiver, does
	 * nothing beyond logging.
	 */
	fun unregisterReceiver() {
		Timber.d("Unregistering New Message Receiver...")
		realtimeNewMessageEvent?.let {
			RealtimeSession.unregisterPrivateEventListener(realtimeChannel, it)
		}
		realtimeNewMessageEvent = null

		Timber.d("Unregistering Remove Message Receiver...")
		realtimeRemovedMessageEvent?.let {
			RealtimeSession.unregisterPrivateEventListener(realtimeChannel, it)
		}
		realtimeRemovedMessageEvent = null

		Timber.d("Unregistering Typing Indicator Receiver...")
		realtimeTypingEvent?.let {
			RealtimeSession.unregisterPrivateEventListener(realtimeChannel, it)
		}
		realtimeTypingEvent = null
	}

	fun updateFromRealtime(payload: ChatUnreadCountData) {
		data.unreadMessageCount = payload.unreadConversationMessageCount
	}

	/**
	 * Changes the member's enabledFeatures object in place, which affects later
	 * isPrivateChatDisabled checks. It does nothing for other conversation types or for a user who
	 * is not a member.
	 */
	fun updatePrivateChatUserFlag(userId: Long, privateChatEnabled: Boolean) {
		if (type != ConversationType.PRIVATE) return

		val enabledFeatures =
			pairedMembers.firstOrNull { it.id == userId }?.enabledFeatures
				?: return

		enabledFeatures.privateChat = privateChatEnabled
	}

	/**
	 * A TreeSet has no index, so elementAt walks from the oldest message. Each lookup costs time
	 * in proportion to the index.
	 */
	override fun getItem(index: Int): ChatMessageData =
		messageList.elementAt(index)

	/**
	 * A linear scan that gives -1 when the item is not in the set.
	 */
	override fun getItemPosition(item: ChatMessageData): Int =
		messageList.indexOf(item)

	internal fun messageReceived(payload: ChatMessagePayload) {
		val message = payload.message
		// The unread state is taken before the payload updates the counts, so the user's
		// unread-chat total rises only when this is the first unread message. Example: going from
		// 0 unread to 1 adds one, while going from 1 to 2 adds nothing.
		val wasUnread = isUnread
		addOrUpdate(true, message)
		data.updateFromRealtime(payload)
		// A read conversation that gets a message joins the user's unread chats again.
		if (!wasUnread && isUnread) {
			User.current().userData.unreadChatCount++
			NotificationManager.broadcastNotificationUpdate()
		}

		// The toast is asked for only while the main fragment is showing. The listeners below are
		// notified either way.
		if (FragmentNavigator.isMainFragmentShowing()) {
			FragmentNavigator.getMainFragment()?.handleShowChatToast(this)
		}

		onMessageEventHandler?.accept(payload)
		MNCallback.safeInvoke(onDataUpdatedHandler)
	}

	/**
	 * When the chat screen is active, its handler reloads right away. Otherwise the flag makes the
	 * next page request tell the server that messages may have been missed.
	 */
	internal fun messageReconnected() {
		if (isConversationActive) {
			onReconnectedHandler?.run()
		} else {
			wasDisconnected = true
		}
	}

	internal fun messageRemoved(removed: ChatRemovedData) {
		// The listener runs before removal, so the removed message can still be found in the set
		// while it handles the id.
		onRemovedMessageEventHandler?.accept(removed.id)
		messageList.removeAll { it.id == removed.id }
		MNCallback.safeInvoke(onDataUpdatedHandler)
	}

	internal fun typingNotified(typing: TypingEventData) {
		MNCallback.safeInvoke(onTypingEventHandler, typing)
	}
}
