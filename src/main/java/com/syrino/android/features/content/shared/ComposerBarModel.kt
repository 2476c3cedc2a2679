/*
 * Holds the display settings and event listeners for a composer bar: hint, context and
 * commit-button text, the commit icon, the input limit, which attachment kinds and mentions are
 * offered, and hashtag context. Each setter returns the same instance, so a caller can configure
 * the model in one chained expression. The signalOn methods pass user actions to whichever
 * listener was registered, through MNCallback.safeInvoke. The draft is not stored here; it is
 * looked up by draftRepositoryKey each time it is read.
 */
package com.syrino.android.features.content.shared

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.content.shared.data.EmptyDraft
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ComposerBarModel : BaseComponentModel<ComposerBarModel>()
{
	/**
	 * An attach listener gets this model and a consumer, and calls the consumer with the chosen
	 * file. The model never holds the chosen file itself.
	 */
	private var attachFileClickListener: MNBiConsumer<ComposerBarModel, MNConsumer<LocalFileInfo>>? = null
	private var attachGifClickListener: MNBiConsumer<ComposerBarModel, MNConsumer<ExternalFileInfo>>? = null
	private var commitClickListener: MNConsumer<ComposerBarModel>? = null
	/**
	 * This responder returns a Boolean. signalOnCancelClick hands that Boolean back to its caller.
	 */
	private var cancelClickListener: MNResponder<Boolean, ComposerBarModel>? = null
	var onTouch: MNResult<Boolean>? = null
	var onInputFieldTouch: MNResult<Boolean>? = null
	private var typingListener: MNBiConsumer<ComposerBarModel, Boolean>? = null
	private var attachImageClickListener: MNBiConsumer<ComposerBarModel, MNConsumer<LocalFileInfo>>? = null

	/**
	 * Fixes the JVM getter name, so Java callers keep using getDraftRepositoryKey().
	 */
	@get:JvmName("getDraftRepositoryKey")
	var draftRepositoryKey: String = String.empty()

	/**
	 * The setter is private so that changes go through setContrastStyle, which returns this for
	 * chaining.
	 */
	var contrastStyle = 0
		private set
	var hintText = MNString.EMPTY
		private set

	@get:JvmName("getContextText")
	var contextText = MNString.EMPTY
		private set

	@get:JvmName("getCommitButtonText")
	var commitButtonText = MNString.fromStringRes(R.string.post)
		private set

	@get:JvmName("getCommitButtonIconResId")
	var commitButtonIconResId = R.drawable.arrow_boxed_up_24
		private set

	/**
	 * This is a public var, so it can be assigned directly or left at its default of 3000
	 * characters.
	 */
	@get:JvmName("getMaximumInputLength")
	var maximumInputLength = 3000

	var supportAtMentions = true

	var supportImageAttachments = true

	var supportFileAttachments = true

	/**
	 * The flag is read once, when the model is created, from the session's current network. Later
	 * changes to the flag do not update an existing model.
	 */
	var supportGifAttachments = AppSession.currentNetwork.isFeatureFlagEnabled(FeatureFlag.GIF_PICKER)

	var hashtagEntityType = HashtagEntityType.NONE
	var hashtagField: HashtagField = HashtagField.NONE
	var spaceId: Long = -1

	/**
	 * Recomputed on every access. If the repository has nothing under the key, a new EmptyDraft is
	 * returned, so callers never receive null.
	 */
	val draft: BaseDraft
		get() = DraftRepository.get(draftRepositoryKey) ?: EmptyDraft()

	val hasContextText: Boolean
		get() = contextText.isNotBlank()

	/**
	 * The getter is true if any one kind is enabled. For example, images on with files and GIFs
	 * off gives true. The setter overwrites all three flags at once, so to enable a single kind,
	 * set this to false first and then turn that one flag back on.
	 */
	var supportAttachments: Boolean
		get() = supportImageAttachments || supportFileAttachments || supportGifAttachments
		set(value) {
			supportImageAttachments = value
			supportFileAttachments = value
			supportGifAttachments = value
		}

	/**
	 * Unlike supportGifAttachments, this is evaluated on every read, so it follows the current
	 * network's flag.
	 */
	val supportHashtags: Boolean
		get() = Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS)

	fun clearContextText(): ComposerBarModel
	{
		return setContextText("")
	}

	fun clearHintText(): ComposerBarModel
	{
		return setHintText("")
	}

	/**
	 * Restores the commit icon and label to the values the properties start with.
	 */
	fun resetCommitContainerItemsToDefault()
	{
		setCommitButtonIconRes(R.drawable.arrow_boxed_up_24)
		setCommitButtonTextRes(R.string.post)
	}

	fun setCommitButtonIcon(icon: Int): ComposerBarModel {
		this.commitButtonIconResId = icon
		return this
	}

	fun setCommitButtonIconRes(@DrawableRes iconId: Int): ComposerBarModel
	{
		return setCommitButtonIcon(iconId)
	}

	fun setCommitButtonText(text: String): ComposerBarModel
	{
		this.commitButtonText = MNString.fromString(text)
		return this
	}

	fun setCommitButtonTextRes(@StringRes stringId: Int): ComposerBarModel
	{
		this.commitButtonText = MNString.fromStringRes(stringId)
		return this
	}

	fun setContextText(text: String): ComposerBarModel
	{
		this.contextText = MNString.fromString(text)
		return this
	}

	fun setContextTextRes(@StringRes stringId: Int): ComposerBarModel
	{
		this.contextText = MNString.fromStringRes(stringId)
		return this
	}

	fun setContrastStyle(style: Int): ComposerBarModel
	{
		this.contrastStyle = style
		return this
	}

	fun setDraftRepositoryKeyChained(key: String): ComposerBarModel
	{
		this.draftRepositoryKey = key
		return this
	}

	/**
	 * An MNString is stored as given. The String and resource overloads wrap their argument first.
	 */
	fun setHintText(text: MNString): ComposerBarModel
	{
		this.hintText = text
		return this
	}

	fun setHintTextRes(@StringRes stringId: Int): ComposerBarModel
	{
		this.hintText = MNString.fromStringRes(stringId)
		return this
	}

	fun setHintText(text: String): ComposerBarModel
	{
		this.hintText = MNString.fromString(text)
		return this
	}

	fun setOnAttachFileClickListener(handler: MNBiConsumer<ComposerBarModel, MNConsumer<LocalFileInfo>>): ComposerBarModel
	{
		this.attachFileClickListener = handler
		return this
	}

	fun setOnAttachGifClickListener(handler: MNBiConsumer<ComposerBarModel, MNConsumer<ExternalFileInfo>>): ComposerBarModel
	{
		this.attachGifClickListener = handler
		return this
	}

	fun setOnAttachImageClickListener(handler: MNBiConsumer<ComposerBarModel, MNConsumer<LocalFileInfo>>): ComposerBarModel
	{
		this.attachImageClickListener = handler
		return this
	}

	fun setOnCancelClickListener(handler: MNResponder<Boolean, ComposerBarModel>): ComposerBarModel
	{
		this.cancelClickListener = handler
		return this
	}

	fun setOnCommitClickListener(handler: MNConsumer<ComposerBarModel>): ComposerBarModel
	{
		this.commitClickListener = handler
		return this
	}

	fun setOnTypingListener(handler: MNBiConsumer<ComposerBarModel, Boolean>): ComposerBarModel
	{
		this.typingListener = handler
		return this
	}

	/**
	 * Forwards this model together with the caller's callback. The listener decides when to call
	 * that callback with the chosen file.
	 */
	fun signalOnAttachFileClick(onLocalFileSelected: MNConsumer<LocalFileInfo>)
	{
		MNCallback.safeInvoke(this.attachFileClickListener, this, onLocalFileSelected)
	}

	fun signalOnAttachGifClick(onGifSelected: MNConsumer<ExternalFileInfo>)
	{
		MNCallback.safeInvoke(this.attachGifClickListener, this, onGifSelected)
	}

	fun signalOnAttachImageClick(onImageSelected: MNConsumer<LocalFileInfo>)
	{
		MNCallback.safeInvoke(this.attachImageClickListener, this, onImageSelected)
	}

	/**
	 * Passes this model and true to safeInvoke and returns the Boolean it produces.
	 */
	fun signalOnCancelClick(): Boolean
	{
		return MNCallback.safeInvoke(this.cancelClickListener, this, true)
	}

	fun signalOnCommitClick()
	{
		MNCallback.safeInvoke(commitClickListener, this)
	}

	fun signalOnTyping(typing: Boolean)
	{
		// The typing flag is passed through to the listener as received.
		MNCallback.safeInvoke(typingListener, this, typing)
	}

	companion object
	{
	}
}
