/*
 * Drives the post and poll composer view: a mentions-aware edit text, an attachment preview, a
 * poll choice list and a public-responses checkbox, all fed from the model's draft post.
 * onInitializeLayout wires the child components, the tokenizer and the text watchers.
 * onPopulateView then loads the draft's hint, input limit, text, poll choices and checkbox, and
 * ends by refreshing the attachment preview. Typing passes through two text watchers that share a
 * list of pending hashtag colour changes, and through a watcher that resets the preview and
 * recolours the text. onQueryReceived turns a query token into opening or closing the mention and
 * hashtag lists through model callbacks, while resetAttachmentPreview and refreshAttachmentPreview
 * rearrange the edit area and attachment with constraint sets.
 */
package com.syrino.android.features.content.composer.component

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import app.dispatch6.CallbackDispatcher3
import app.dispatch6.MultiConsumer
import app.dispatch8.SwitchBiConsumer
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.MainContainerNavigatable
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.HashtagInsertionUtil
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.hashtags.util.TextColorizationWrapper
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.models.utils.StringUtil
import timber.log.Timber

class ComposerComponent(model: ComposerComponentModel) :
    BaseComponent<ComposerComponent, ComposerComponentModel>(model) {
    /**
     * Raised only while onPopulateView puts the draft's text into the editor, and lowered once the
     * text colours are set.
     */
    internal var populating: Boolean = false
    /**
     * Created in onInitializeLayout and used by onPopulateView, so layout initialisation must run
     * first or the lateinit access throws.
     */
    private lateinit var listCreatorComponent: ListCreatorContainerComponent<PollChoiceComponent>

    /**
     * Filled by the first text watcher's onTextChanged with the colour ranges of the latest
     * change, and drained by the second watcher's afterTextChanged. Each onTextChanged replaces
     * the list rather than adding to it.
     */
    private var textColorizations = arrayListOf<TextColorizationWrapper>()
    /**
     * Holds the attachment preview. onInitializeLayout binds it to the preview layout, and
     * updateMediaAttachment swaps the attachment in its model.
     */
    val mediaAttachment: MediaAttachmentComposite =
        MediaAttachmentComposite(MediaAttachmentModel())

    private val publicResponsesCheckBox = CheckBoxComponent(CheckBoxModel())

    /**
     * The lambda binds the layout's views from rootView, so the component needs its root view
     * before binding is read.
     */
    internal val binding by AutoComponentViewBinding(this) { ComposerComponentBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.composer_component

    val selectedText: String
        get() {
            val startIndex = binding.contentEditText.selectionStart
            val endIndex = binding.contentEditText.selectionEnd
            // subSequence throws if start is past end, so the bounds are put in order first; an
            // empty selection yields an empty string.
            return binding.contentEditText.text.subSequence(minOf(startIndex, endIndex), maxOf(startIndex, endIndex)).toString()
        }

    val mentionText: MentionsEditable
        get() = binding.contentEditText.mentionsText

    val selectionStart: Int get() { return binding.contentEditText.selectionStart }

    /**
     * The composer's whole text; setting it replaces the text in the editor.
     */
    var text: String
        get() = binding.contentEditText.text.toString()
        set(value) { binding.contentEditText.setText(value) }

    override fun onInitializeLayout(view: View) {
        // The attachment model gets the draft's repository key and a removal action before the
        // composite is bound to its layout. The removal action deletes the draft's attachment and
        // resets the preview.
        with(mediaAttachment.model) {
            draftRepositoryKey = model.draftRepositoryKey
            onRemoveAttachment = MNAction { removeAttachment() }
        }

        with(binding) {
            mediaAttachment.attachRootView(attachmentPreviewLayout.root)
            with(publicResponsesCheckBox) {
                attachRootView(publicPollLayout.root)
                model.textColorStyle = 4
                model.colorStyle = 3
            }

            // Each row the list adds is a new PollChoiceComponent with its own empty model.
            listCreatorComponent = ListCreatorContainerComponent<PollChoiceComponent>(
                ListCreatorContainerModel(),
                MNResult { PollChoiceComponent(PollChoiceModel()) }
            )

            listCreatorComponent.apply {
                attachRootView(multipleChoiceLayout.root)
                with(model) {
                    style = 0
                    // A poll keeps between two and five choices, and reaching five shows an empty
                    // message.
                    minSize = 2
                    maxSize = 5
                    maxItemReachedText = MNString.EMPTY
                    newButtonResId = R.string.add_choice
                    onComponentAdded = CallbackDispatcher3(this@ComposerComponent, 6)
                    onComponentRemoved = MultiConsumer(this@ComposerComponent, 3)
                }
            }

            // Flips a quick post between its cropped and its background image and rebuilds the
            // preview; other drafts are left alone.
            tipSwitchToCroppedButton.setOnClickListener {
                toggleCroppedImage()
            }

            // Only forwards to the model's callback, and does nothing when that callback is unset.
            tipRemoveBgImageButton.setOnClickListener {
                model.onRemoveBgImage?.run()
            }
            contentEditText.setOnTextSelectionAction(model.onTextSelectionAction)
            // Any text edit resets the attachment preview and recolours the text, so the preview
            // is rebuilt after typing; the edit is then copied into the draft.
            contentEditText.addAfterTextChangedWatcher {
                resetAttachmentPreview()
                updateTextColors()
                app.dispatch.FacebookAuthFailCallback(this@ComposerComponent, 5).accept(it)
            }
            // Upload progress reported by the model drives the progress bar;
            // onUploadProgressChanged decides how 0 and 100 are shown.
            model.onUploadProgress = MNConsumer { onUploadProgressChanged(it) }

            contentEditText.apply {
                // The editor keeps no saved state of its own, so after recreation its text comes
                // only from the draft in onPopulateView.
                isSaveEnabled = false
                showSoftInputOnFocus = true
                // '#' and '@' start explicit tokens. The threshold of one character and the limit
                // of three keywords bound when a query is raised and how many words it may span.
                setTokenizer(
                    WordTokenizer(
                        WordTokenizerConfig.Builder()
                            .setThreshold(1)
                            .setMaxNumKeywords(3)
                            .setExplicitChars("#@")
                            .build()
                    )
                )
                // The token is only handed to the model's callback, and the receiver gives the
                // editor back an empty list.
                setQueryTokenReceiver { queryToken ->
                    this@ComposerComponent.model.onQueryTokenReceived?.accept(queryToken)
                    emptyList()
                }

                // Showing or hiding suggestions is sent to both the mention and the hashtag
                // callbacks alike. Whether suggestions are showing is asked of the model, and an
                // unset callback counts as not showing.
                setSuggestionsVisibilityManager(object : SuggestionsVisibilityManager {
                    override fun displaySuggestions(display: Boolean) {
                        this@ComposerComponent.model.onToggleMentions?.accept(display)
                        this@ComposerComponent.model.onToggleHashtags?.accept(display)
                    }

                    override fun isDisplayingSuggestions(): Boolean =
                        this@ComposerComponent.model.isShowingToolbarMenu?.run() ?: false
                })

                // Mentions take the link colour of the current network's theme.
                setMentionSpanConfig(
                    MentionSpanConfig.Builder()
                        .setMentionTextColor(
                            Network.current().theme.linkColor.get(
                                this
                            )
                        ).build()
                )

                setOnMentionClickAction { user ->
                    MainContainerNavigatable.goToProfile((user.mention as MemberMention).memberId)
                }

                setOnClickListener { this@ComposerComponent.model.signalClick() }

                // When the model supports hashtags, this watcher records the colour ranges of the
                // text just changed. The next watcher applies them once the change has ended.
                this.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                        if (this@ComposerComponent.model.supportHashtags) {
                            textColorizations = SuggestionsUtil.doOnTextChanged(
                                contentEditText,
                                s,
                                start,
                                before,
                                count
                            )
                        }
                    }
                })

                this.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (this@ComposerComponent.model.supportHashtags) {

                            // Apply all the text color changes that happened on TextChangedListener,
                            // Doing it at AfterTextChanged so there are no loops
                            textColorizations.forEach {
                                contentEditText.setTextColorByRange(it.start, it.end, it.color.get(context))
                            }
                            textColorizations.clear()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
            }
        }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // The asset status callback is set only after the base attach and cleared before the base
        // detach, so it exists only while the view is attached.
        model.setAssetStatusCallback()
    }

    override fun onComponentViewDetached() {
        model.clearAssetStatusCallback()
        super.onComponentViewDetached()
    }

    override fun onPopulateView() {
        //Reset preview if repopulated
        resetAttachmentPreview()
        val draft = model.draftPost
        val actualDraft = model.draftPost

        val editText = binding.contentEditText

        populating = true //We are about to come dangerously close to setting text
        // Poll drafts get the poll hint, and every other draft gets the post hint.
        editText.setHint(
            if (actualDraft is DraftPoll) {
                R.string.poll_hint_ellipsis
            } else {
                R.string.post_hint_ellipsis
            }
        )
        // The filters are replaced on every populate, so a draft without a limit also drops a
        // length filter left over from an earlier one. For example, a limit of 280 keeps at most
        // 280 characters.
        editText.filters = if (model.hasInputLimit) {
            arrayOf<InputFilter>(InputFilter.LengthFilter(model.inputLimit))
        } else {
            arrayOf()
        }

        // Both branches clear the editor first, so text from an earlier draft never stays. With
        // content, mentions and links are rebuilt from the draft, hashtags are coloured, and the
        // cursor is put at the end.
        if (draft.hasContent) {
            editText.clear()
            editText.setMentionTextWithEmbeddedLinks(draft.content)
            editText.setHashtagsTextWithColorization()
            editText.setCursorToEnd()
        } else {
            editText.clear()
        }

        updateTextColors()

        populating = false

        // if the object is poll and there are choice to display
        if (!actualDraft.isEditing && actualDraft is DraftPoll && actualDraft.choicesList.isNotEmpty()) {
            // Builds one row for each stored choice, then shows and renders the list. An edited
            // poll, a poll with no stored choices, or any other draft hides the list instead.
            listCreatorComponent.prePopulate(
                actualDraft.choicesList.size,
                SwitchBiConsumer(actualDraft, 0)
            )
            listCreatorComponent.model.show()
            listCreatorComponent.renderAndPopulate()
        } else {
            listCreatorComponent.model.gone()
        }

        // The checkbox appears only for a new poll whose draft asks for it. Its description names
        // the owning space, and its checked state starts from the draft.
        if (!actualDraft.isEditing &&
            actualDraft is DraftPoll &&
            actualDraft.shouldShowPublicResponses
        ) {
            with(publicResponsesCheckBox) {
                withTopPaddingRes(R.dimen.pixel_15dp)
                with(model) {
                    setText(R.string.public_responses)
                    setDescription(resolveString(
                        R.string.public_responses_description_template,
                        actualDraft.owningSpaceTagWithFallback.tagData.name
                    ))
                    toggleChecked(actualDraft.areAnswersPublic)
                    // The draft is looked up again at click time, and if it is no longer a poll
                    // the write is skipped.
                    setOnCheckChangedListener { checkBox ->
                        // Called before the flip, so the new state is the opposite of the current one.
                        fetchDraftPoll()?.areAnswersPublic = !checkBox.isChecked
                        true
                    }
                    show()
                }
                renderAndPopulate()
            }
        } else {
            publicResponsesCheckBox.model.gone()
        }

        // Runs after the reset at the start, so the preview is rebuilt from the draft as it now
        // stands.
        refreshAttachmentPreview()
    }

    /**
     * Replaces the current selection and then selects the inserted text. For example, replacing a
     * selection from 4 to 9 with "hello world" (11 characters) leaves 4 to 15 selected.
     */
    fun replaceSelectedText(replacementText: String) {
        val startIndex = binding.contentEditText.selectionStart
        val endIndex = binding.contentEditText.selectionEnd
        binding.contentEditText.text.replace(startIndex, endIndex, replacementText)
        binding.contentEditText.setSelection(startIndex, startIndex + replacementText.length)
    }

    fun addHashtagPoundAtCursorPosition() {
        val etHashtag = binding.contentEditText
        // The helper returns new text and a cursor position computed from the current selection.
        // Setting the text moves the cursor, so the returned position is applied afterwards.
        val (editable, cursorPosition) = HashtagInsertionUtil().addHashtagPoundSymbol(
            etHashtag.text, etHashtag.selectionStart, etHashtag.selectionEnd
        )

        etHashtag.setText(editable)
        etHashtag.setSelection(cursorPosition)
        // Replacing the character before the cursor with itself leaves the text as it was, but it
        // is still an edit, so the editor's text watchers run for it. This needs the cursor
        // position to be at least 1.
        etHashtag.text.replace(
            cursorPosition - 1, cursorPosition,
            etHashtag.text[cursorPosition - 1].toString()
        )
    }

    fun addHashtag(hashtag: HashtagData) {
        // The suggestion's text comes without its pound sign (as the comment bar's insertion knows).
        val tag = "#" + hashtag.text
        val etInput = binding.contentEditText

        SuggestionsUtil.addHashtag(tag, etInput)
    }

    fun addMentionWithSpace(member: MemberMention) {
        val etInput = binding.contentEditText

        etInput.insertMention(member)
        etInput.appendSpace()
    }

    private fun fetchDraftPoll(): DraftPoll? {
        return model.draftPost as? DraftPoll
    }

    /**
     * Progress 0 hides the bar's layout and sets the bar full without animation. Any other value
     * shows the layout and animates to that value, for example 40 in the main app colour. At 100
     * the bar turns indeterminate and takes the success colour.
     */
    private fun onUploadProgressChanged(progress: Int) {
        binding.apply {
            if (progress == 0) {
                attachmentPreviewLayout.progressBarLayout.visible(false)
                progressBar.setProgressCompat(100, false)
            } else {
                attachmentPreviewLayout.progressBarLayout.visible()
                with(progressBar) {
                    setProgressCompat(progress, true)
                    isIndeterminate = progress == 100
                    if (progress == 100)
                        setIndicatorColor(MNColor.fillSuccessColor.get(this))
                    else
                        setIndicatorColor(MNColor.app_main_color.get(this))
                }
            }
        }
    }

    private fun updateTextColors() {
        // Only a quick post can have a background image; any other draft counts as having none.
        // The text and hint colours differ by that flag, and each pair is picked by theme through
        // ifDarkLight.
        val draftQuickPost = model.draftPost as? DraftQuickPost
        val hasBGImage = draftQuickPost?.hasBackgroundImage == true
        with(binding.contentEditText) {
            setTextColor(
                if (hasBGImage) ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                else ifDarkLight(MNColor.black, MNColor.semantic_placeholder)
            )
            setHintTextColor(
                if (hasBGImage) ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
                else ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
            )
        }
    }

    private fun updateMediaAttachment(attachment: BaseAttachment) {
        // The new attachment is set, given rounded corners and an empty click handler, then marked
        // dirty. The type-specific wiring below reads whichever component the composite holds at
        // that point.
        mediaAttachment.model.also {
            it.attachment = attachment
            it.hasRoundedCorners = true
            it.setOnClickHandler { }
            it.markDirty()
        }

        (mediaAttachment.component as? VideoAttachmentComponent)?.apply {
            model.onReplaceThumbnailClicked = MNAction {
                this@ComposerComponent.model.onReplaceThumbnailClicked?.accept(this)
            }
            model.onVideoCaptionsEnabled = MNConsumer {
                this@ComposerComponent.model.onVideoCaptionsEnabled?.accept(it)
            }
        }

        (mediaAttachment.component as? ImageAttachmentComponent)?.apply {
            val attachment = model.attachment as ImageAttachment
            // The image's switch-to-background action toggles the cropped image, the same as the
            // tip button does.
            attachment.onSwitchToBackgroundClicked = MNAction(::onSwitchToBackgroundClicked)
        }

        (mediaAttachment.component as? FileAttachmentComponent)?.apply {
            // Files get the fixed uppercase subtitle, and the composite is marked dirty again
            // after it is set.
            with(model.fileAttachment) {
                subtitle = MNString.fromStringRes(R.string.file_attachment_uppercase)
                mediaAttachment.model.markDirty()
            }
        }
    }

    private fun onSwitchToBackgroundClicked() {
        toggleCroppedImage()
    }

    private fun layoutContentAboveAttachment() {
        // Cloning keeps the wrapper's other constraints. Only the two top links change, putting
        // the edit layout at the top and the preview under it.
        val constraintSet = ConstraintSet().apply {
            clone(binding.composerContentWrapper)
            connect(
                binding.attachmentPreviewLayout.root.id, ConstraintSet.TOP,
                binding.contentEditLayout.id, ConstraintSet.BOTTOM
            )
            connect(
                binding.contentEditLayout.id, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP
            )
        }
        constraintSet.applyTo(binding.composerContentWrapper)
    }

    /**
     * Called from the after-text-changed watcher, from populate, on a crop toggle and on
     * attachment removal. It puts the edit area first, hides the preview, swaps in an empty
     * attachment, asks the model to remove any background image, and hides both tip buttons. This
     * undoes what refreshAttachmentPreview and onBackgroundPost show.
     */
    fun resetAttachmentPreview() {
        layoutContentAboveAttachment()
        binding.apply {
            attachmentPreviewLayout.root.visible(false)

            updateMediaAttachment(EmptyAttachment())
            model.onRemoveBgImage?.run()

            updateTextColors()
            tipRemoveBgImageButton.visible(false)
            tipSwitchToCroppedButton.visible(false)
        }
    }

    fun refreshAttachmentPreview() {
        //Set size/if there is even an asset
        val asset =
            if (model.draftPost.hasUploadedVideoAsset) {
                model.draftPost.newAsset
            } else if (model.draftPost.hasUploadedImageAsset) {
                model.draftPost.newAsset
            } else if (model.draftPost.hasUploadedFileAsset) {
                model.draftPost.newAsset
            } else {
                model.draftPost.existingImage
            }

        (model.draftPost as? DraftQuickPost)?.let { bgThreadPost ->
            if (bgThreadPost.hasBackgroundImage) {
                onBackgroundPost(asset)
                return // return so we dont mistake the image for a cropped image and create a preview view
            }
        }

        binding.attachmentPreviewLayout.root.visible()

        //If video, arrange views
        val finalAttachment = model.draftPost.toAttachment()

        // Images and videos sit above the text: the preview is pinned to the top and the edit
        // layout hangs under it. An empty attachment hides the preview again, and any other kind
        // goes below the text.
        if (finalAttachment is ImageAttachment || finalAttachment is VideoAttachment) {
            ConstraintSet().apply {
                clone(binding.composerContentWrapper)
                connect(
                    binding.attachmentPreviewLayout.root.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID, ConstraintSet.TOP
                )
                connect(
                    binding.contentEditLayout.id, ConstraintSet.TOP,
                    binding.attachmentPreviewLayout.root.id, ConstraintSet.BOTTOM
                )
                applyTo(binding.composerContentWrapper)
            }
        } else if (finalAttachment is EmptyAttachment) {
            binding.attachmentPreviewLayout.root.visible(false)
        } else {
            layoutContentAboveAttachment()
        }

        // The attachment is set whichever branch ran, so even an empty one replaces the previous
        // preview's content.
        updateMediaAttachment(finalAttachment)
    }

    internal fun toggleCroppedImage() {
        (model.draftPost as? DraftQuickPost)?.apply {
            // Only a quick post flips. Reset clears the old preview and background, then refresh
            // builds the preview again from the flipped flag.
            hasCroppedImage = !hasCroppedImage
            resetAttachmentPreview()
            refreshAttachmentPreview()
        }
    }

    private fun onBackgroundPost(asset: AssetData) {
        // An empty asset is only logged: no callback runs, and the tip buttons stay as they were.
        if (asset.isNotEmpty()) {
            model.onSetBgImage?.accept(asset)
            with(binding) {
                tipRemoveBgImageButton.visible()
                tipSwitchToCroppedButton.visible()
            }
        } else {
            Timber.w("Attempted to add a background image with empty asset -- disregarding")
        }
    }

    @Suppress("unused")
    @JvmOverloads
    fun focus(showKeyboard: Boolean = true) {
        binding.contentEditText.forceFocus(showKeyboard)
    }

    /**
     * Closes both lists without touching model.hashtagsToggled, unlike toggleHashtags and the
     * closing branch of onQueryReceived.
     */
    fun hideSuggestions() {
        model.onToggleMentions?.accept(false)
        model.onToggleHashtags?.accept(false)
    }

    /**
     * The no-argument Java form hides the keyboard.
     */
    @JvmOverloads
    fun clearFocus(hideKeyboard: Boolean = true) {
        binding.contentEditText.forceClearFocus(hideKeyboard)
    }

    fun removeAttachment() {
        // The attachment leaves the draft first, then the preview is reset to empty.
        model.draftPost.deleteAttachment()
        resetAttachmentPreview()
    }

    override fun onRenderLayout() {
    }

    fun onSuggestionToggled() {
        // Waits half a second, presumably for the suggestion panel's layout to change, before the
        // edit text is laid out again, which places the suggestions anew.
        rootView.postDelayed({
            binding.contentEditText.requestLayout()
        }, 500)
    }

    fun toggleHashtags(isHashtagsToggled: Boolean) {
        // The flag is stored before the callback runs, so the callback sees the new state.
        // onQueryReceived reads this flag to send the open event only when the list was not
        // already open.
        model.hashtagsToggled = isHashtagsToggled
        model.onToggleHashtags?.accept(isHashtagsToggled)
    }

    /**
     * Receives the query token of the content text: stores it on the draft, then opens the
     * mention or the hashtag list.
     */
    fun onQueryReceived(queryToken: QueryToken) {
        // The token is stored on the draft first, and every check below reads it back from there.
        model.draftPost.suggestionsQuery = queryToken
        // Mentions take priority when the token has non-blank keywords, the model flags it as a
        // mention, and mentions are supported.
        val startWithAtSymbol = model.draftPost.suggestionsQuery.keywords.isNotBlank() && model.isQueryTokenAtMention && model.supportAtMentions
        if (startWithAtSymbol) {
            model.onToggleMentions?.accept(true)
            model.onTextEdited?.run()
        } else if (model.supportHashtags && model.isQueryTokenHashtag) {
            val matcher = StringUtil.getHashtagsMatcher(model.draftPost.suggestionsQuery.tokenString)
            // A lone pound sign opens the list, and the analytics event is sent only if the list
            // was not already marked open.
            if (model.draftPost.suggestionsQuery.tokenString == "#") {
                if (!model.hashtagsToggled) {
                    LegacyAnalytics.sendEvent("open hashtags_list", "open", "hashtag_dropdown", model.analyticsContext.screenName)
                }
                toggleHashtags(true)
            } else if (matcher.find()) {
                // Otherwise the list opens only when the first hashtag match is as long as the
                // whole token. For example, token "#cat" with match "#cat" gives 4 - 4 = 0 and
                // opens it, while a longer token with a shorter match closes it.
                toggleHashtags(model.draftPost.suggestionsQuery.tokenString.length - matcher.group().length == 0)
            } else {
                toggleHashtags(false)
            }
            model.onTextEdited?.run()
        } else {
            // For a token of neither kind, the hashtag flag is reset and both lists are closed.
            model.hashtagsToggled = false
            model.onToggleMentions?.accept(false)
            model.onToggleHashtags?.accept(false)
        }
    }

    /** Writes how many characters are left in the composer into its input-limit view. */
    class CharacterCountUpdater(val component: ComposerComponent, val editable: Editable) :
        (com.syrino.android.ui.views.CustomEditText) -> Unit {
        override fun invoke(view: com.syrino.android.ui.views.CustomEditText) {
            // The count drops below zero when the text is longer than the limit: a limit of 280
            // with 300 characters shows -20. The length filter from onPopulateView keeps the text
            // within the limit only when the model has an input limit.
            view.setText((component.model.inputLimit - editable.length).toString())
        }
    }

    companion object
}
