/*
 * Runs a message input bar: a mention-aware text field whose edits are written into model.draft,
 * an attachment row whose uploads go through the draft, a commit button that slides in while the
 * draft is dirty, and a suggestions list for @ mentions and # hashtags. Each edit made outside
 * population goes from the after-text watcher to saveDraftContent, then updateInputHint, then
 * refreshCommitState, which matches the commit button, attachment preview and button tints to the
 * draft. onInitializeLayout wires the listeners, tokenizer and typingCallback, and onPopulateView
 * then reloads the text from the draft. The mentionsDisplayed and hashtagsDisplayed flags are
 * shared state, read by suggestionsRunner and by the field's visibility manager.
 */
package com.syrino.android.features.content.shared

import android.annotation.SuppressLint
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.callbacks9.CheerViewChangeListener
import app.dispatch7.SwitchedEventConsumer
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentComposerBarBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.hashtags.util.TextColorizationWrapper
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class ComposerBarComponent(
  model: ComposerBarModel
): BaseComponent<ComposerBarComponent, ComposerBarModel>(model) {
  internal val b: ComponentComposerBarBinding by AutoComponentViewBinding(this) { ComponentComposerBarBinding.bind(rootView) }
  /**
   * Debounces link resolution: saveDraftContent clears it, then posts at most one delayed lookup.
   */
  private val draftHandler = Handler()
  /**
   * Preview of the draft's attachment, bound to the preview layout in onInitializeLayout;
   * refreshCommitState shows or hides it through its model.
   */
  val attachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())
  /**
   * True from the start of the slide-in until the slide-out animation ends; while it is true,
   * refreshCommitState marks a refresh as pending instead of animating again.
   */
  internal var commitShown = false
  /**
   * Set when a refresh arrives while the button is already shown; the slide-in end callback
   * consumes it by running refreshCommitState again.
   */
  internal var commitRefreshPending = false
  /**
   * Last requested expansion of the attach buttons; refreshCommitState reapplies it so visibility
   * follows the model's support flags.
   */
  internal var attachmentsExpanded = false

  override fun getLayoutResource(): Int = R.layout.component_composer_bar

  /**
   * True while an upload runs; keeps the attach buttons grey even before the draft reports an
   * attachment.
   */
  internal var uploading = false
  /**
   * Raised while onPopulateView rewrites the field, so the after-text watcher skips saving and
   * refreshing.
   */
  private var populating = false
  /**
   * Assigned in onInitializeLayout; because it is lateinit, reading it before then throws.
   */
  lateinit var typingCallback : (Boolean) -> Unit

  /**
   * Marks the file as pending on the draft and shows the spinner before the upload starts. Success
   * only clears the spinner, while failure also drops the pending asset. setUploading already
   * calls refreshCommitState, so each callback refreshes twice.
   */
  fun uploadAttachment(fileInfo: FileInfo) {
    model.draft.setPendingAsset(fileInfo)
    setUploading(true)

    model.draft.uploadAsset(
      getSubscriptionContext(),
      {
        setUploading(false)
        refreshCommitState()
      },
      {
        setUploading(false)
        model.draft.deletePendingAsset()
        refreshCommitState()
      }
    )
  }

  /**
   * Does nothing when there is no attachment; otherwise it deletes the attachment, re-saves the
   * draft content and refreshes the buttons and preview.
   */
  fun removeAttachment() {
    if (model.draft.hasAttachment) {
      model.draft.deleteAttachment()
      saveDraftContent()
      refreshCommitState()
    }
  }

  @JvmOverloads
  fun clearFocus(hideKeyboard : Boolean = true) {
    // When the view is unavailable the call does nothing.
    if (isViewAvailable()) {
      b.inputEdit.forceClearFocus(hideKeyboard)
    }
  }

  /**
   * Created on first use, which is the handler setup in onInitializeLayout.
   */
  internal val mentionAdapter: MentionMemberAdapter by lazy { MentionMemberAdapter(getSubscriptionContext()) }

  /**
   * True while the suggestions list is meant to show member matches; toggleMentions sets it and
   * toggleHashtags clears it.
   */
  var mentionsDisplayed = false

  // Posted by the query receiver once typing pauses: the list shows the adapter of the open
  // suggestions, which searches the draft's current keywords.
  internal val suggestionsRunner = Runnable {
    val keywords = model.draft.suggestionsQuery.keywords
    // Hashtags are checked first if both flags are set, but each toggle clears the other flag, so
    // after a toggle only one of them is true.
    if (hashtagsDisplayed) {
      b.suggestionsRecycler.adapter = hashtagAdapter
      hashtagAdapter.beginSearch(keywords)
    } else if (mentionsDisplayed) {
      b.suggestionsRecycler.adapter = mentionAdapter
      mentionAdapter.beginSearch(keywords)
    }
  }

  ///////////////// Hashtag variables /////////////////
  internal val hashtagHandler = Handler()
  /**
   * Built lazily with its own service and use case; onInitializeLayout sets the space, entity type
   * and field on it.
   */
  internal val hashtagAdapter: HashtagAdapter by lazy { HashtagAdapter(GetHashtagsUseCaseImpl(HashtagsServiceImpl())) }
  var hashtagsDisplayed = false

  /**
   * With data, sends one selection event, labelled by the first flag that matches: highlighted,
   * then trending, then suggested, else neutral. For example, a hashtag that is both highlighted
   * and trending counts as highlighted. With null, the call is treated as the list opening.
   */
  fun onHashtagSelected(hashtagData: HashtagData?) {
    hashtagData?.run {
      when {
        isHighlighted -> LegacyAnalytics.sendEvent("select dropdown highlighted_hashtag", "click", "hashtag_dropdown", model.analyticsContext.screenName)
        isTrending -> LegacyAnalytics.sendEvent("select dropdown trending_hashtag", "click", "hashtag_dropdown", model.analyticsContext.screenName)
        isSuggested() -> LegacyAnalytics.sendEvent("select dropdown suggested_hashtag", "click", "hashtag_dropdown", model.analyticsContext.screenName)
        else -> LegacyAnalytics.sendEvent("select dropdown neutral_hashtag", "click", "hashtag_dropdown", model.analyticsContext.screenName)
      }
    } ?: run {
      // Counts an open only when the token is a bare # and the list was hidden, so later
      // keystrokes and an already open list send nothing.
      val firstCharacterTyped = model.draft.suggestionsQuery.tokenString == "#"
      val dropdownWasAlreadyOpen = b.suggestionsLayout.isVisible
      if(firstCharacterTyped && !dropdownWasAlreadyOpen) {
        LegacyAnalytics.sendEvent("open hashtags_list", "open", "hashtag_dropdown", model.analyticsContext.screenName)
      }
    }
  }

  ///////////////// Colorization variables /////////////////
  var colorizations : ArrayList<TextColorizationWrapper> = ArrayList()

  /**
   * The spinner mirrors the flag, then everything is recomputed because uploading affects the
   * tinting.
   */
  fun setUploading(uploading: Boolean) {
    this.uploading = uploading
    b.inputSpinner.visible(uploading)

    refreshCommitState()
  }

  fun refreshCommitState() {
    // The commit button is offered only for a dirty draft with no pending operation.
    if (model.draft.isDirty() && !model.draft.isPendingOperation) {
      model.signalOnTyping(true)

      // The first show sets the icon and text and slides the container in over 200 ms; a refresh
      // that arrives during the animation is replayed once the container is visible.
      if (!commitShown) {
        commitShown = true
        b.commitIconButton.setImageResource(model.commitButtonIconResId)
        b.commitTextButton.setText(model.commitButtonText)
        AnimationHelper.runAnimation(
          b.commitContainer,
          {
            if (b.commitContainer.isVisible) {
              if (commitRefreshPending) {
                commitRefreshPending = false
                refreshCommitState()
              }
            }
          },
          R.anim.slide_in_right,
          200
        )
      } else {
        // Already shown: records the change so the slide-in end callback can pick it up.
        commitRefreshPending = true
      }
    } else {
      model.signalOnTyping(false)
      // Slides out only when visible. commitShown returns to false only when that animation ends,
      // so a dirty draft during the slide-out just marks a refresh as pending.
      if (b.commitContainer.isVisible) {
        AnimationHelper.runAnimation(
          b.commitContainer,
          {
            commitShown = false
          },
          R.anim.slide_out_left,
          200
        )
      }
    }

    // && binds tighter than ||, so this reads as a new attachment, or an existing one not marked
    // for deletion. For example, new=false, existing=true, delete=true takes the else branch.
    if (model.draft.hasNewAttachment || model.draft.hasExistingAttachment && !model.draft.deleteExistingAttachment) {
      tintAttachmentButtons(false)
      // The preview is filled from the draft only when it was hidden, so a preview already on
      // screen keeps its attachment.
      if (attachmentComposite.model.isGone) {
        attachmentComposite.model.run {
          attachment = this@ComposerBarComponent.model.draft.toAttachment()
          toggleGone(false)
          markDirty()
        }
      }
    } else {
      // During an upload the buttons stay grey and the preview is left as it is.
      if (uploading) {
        tintAttachmentButtons(false)
      } else {
        tintAttachmentButtons(true)
        if (!attachmentComposite.model.isGone) {
          attachmentComposite.model.run {
            toggleGone(true)
            markDirty()
          }
        }
      }
    }

    setAttachmentsExpanded(attachmentsExpanded)
  }

  /**
   * Expanding rotates the icon from its current angle to 45 degrees and shows each attach button
   * that its support flag allows; collapsing rotates the icon back to 0 and hides all three
   * buttons.
   */
  fun setAttachmentsExpanded(attachmentsExpanded: Boolean) {
    this.attachmentsExpanded = attachmentsExpanded
    if (attachmentsExpanded) {
      AnimationHelper.rotateImageView(
        b.expandAttachmentsIcon,
        b.expandAttachmentsIcon.rotation,
        45f
      )
      b.photoButton.visible(model.supportImageAttachments)
      b.fileButton.visible(model.supportFileAttachments)
      b.gifButton.visible(model.supportGifAttachments)
    } else {
      AnimationHelper.rotateImageView(
        b.expandAttachmentsIcon,
        b.expandAttachmentsIcon.rotation,
        0f
      )
      b.photoButton.visible(false)
      b.fileButton.visible(false)
      b.gifButton.visible(false)
    }
  }

  /**
   * White when there is no attachment and no upload; otherwise the grey chosen by ifDarkLight.
   */
  fun tintAttachmentButtons(tintWhite: Boolean) {
    val colorButton = if (tintWhite) {
      R.color.white
    } else {
      ifDarkLight(R.color.grey_3 , R.color.semantic_placeholder)
    }

    ColorPainter.paint(b.photoButton, colorButton)
    ColorPainter.paint(b.fileButton, colorButton)
    ColorPainter.paint(b.gifButton, colorButton)
  }

  /**
   * Rebuilds the field from the draft on each populate. Both branches raise populating, so
   * clearing or setting the text is not written back into the draft.
   */
  override fun onPopulateView() {
    b.root.apply {
      // Touch interception is enabled only when the model supplies an onTouch handler.
      setInterceptTouch(model.onTouch != null)
    }
    refreshContext()

    b.inputEdit.run {
      if (model.draft.hasContent) {
        populating = true
        clear()
        setMentionText(model.draft.content)
        // The HTML read drops a trailing space (the one after a reply's mention), so it is put back.
        if (model.draft.content.endsWith(" ")) append(" ")
        setCursorToEnd()
        populating = false
      } else {

        populating = true
        clear()
        populating = false
      }
    }

    // Runs after the text is in place, so the dirty state and attachments match the reloaded
    // draft.
    refreshCommitState()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onInitializeLayout(view: View) {
    // Returning false leaves the touch unconsumed, so the view's normal touch handling still runs
    // after onTouch.
    b.root.setOnTouchListener { _, _ ->
      model.onTouch?.run()
      false
    }

    // Sets up a single-item preview whose remove action goes through removeAttachment, so the
    // draft and buttons update with it.
    b.attachmentPreviewLayout.root.let {
      attachmentComposite.attachRootView(it)
      attachmentComposite.model.run {
        setThemeContext(themeContext)
        preloadPlaceholderDrawableRes = R.drawable.grey_3_rectangle
        size = 1
        draftRepositoryKey = this@ComposerBarComponent.model.draftRepositoryKey
        onRemoveAttachment = MNAction { removeAttachment() }
        markDirty()
      }
    }

    b.contextCancel.setOnClickListener {
      model.signalOnCancelClick()

      // The hint is recomputed after the model handles the cancel.
      updateInputHint()
    }
    // The text and icon commit buttons share one listener
    val commitClickListener = View.OnClickListener { model.signalOnCommitClick() }
    b.commitTextButton.setOnClickListener(commitClickListener)
    b.commitIconButton.setOnClickListener(commitClickListener)
    b.inputEdit.apply {
      // Touching the text collapses the attach buttons; returning false keeps normal editing and
      // cursor handling.
      setOnTouchListener { _, _ ->
        setAttachmentsExpanded(false)
        false
      }
      addAfterTextChangedWatcher {
        if (!populating) {
          saveDraftContent()
          updateInputHint()
          refreshCommitState()
        }
      }
    }

    b.expandAttachmentsIcon.setOnClickListener {
      setAttachmentsExpanded(!attachmentsExpanded)
    }
    b.photoButton.setOnClickListener {
      // An empty FileInfo starts no upload.
      model.signalOnAttachImageClick(MNConsumer { if (!it.isEmpty) uploadAttachment(it) })
    }
    b.fileButton.setOnClickListener {
      model.signalOnAttachFileClick(MNConsumer { if (!it.isEmpty) uploadAttachment(it) })
    }
    b.gifButton.setOnClickListener {
      model.signalOnAttachGifClick(MNConsumer { if (!it.isEmpty) uploadAttachment(it) })
    }

    // Forwards the typing state to the model.
    typingCallback = { set -> model.signalOnTyping(set) }

    mentionAdapter.apply {
      // Shows or hides the list according to whether the mention search found members.
      setOnSearchResultHandler {
        toggleMentions(it.isNotEmpty())
      }
      setOnResultSelectedHandler {
        // The flags are set before the selection is passed on, which marks mentions as the active
        // list.
        hashtagsDisplayed = false
        mentionsDisplayed = true
        SwitchedEventConsumer(this@ComposerBarComponent, 2).accept(it)
      }
    }

    hashtagAdapter.apply {
      setSpaceId(model.spaceId)
      setHashtagEntityType(model.hashtagEntityType)
      setHashtagField(model.hashtagField)

      // An empty hashtag result hides the list through the same delayed path as other hashtag
      // toggles.
      setOnSearchResultHandler {
        toggleHashtags(it.isNotEmpty())
      }
      setOnResultSelectedHandler {
        // A result that is not HashtagData becomes null and is handled as a list-open event.
        onHashtagSelected(it as? HashtagData)
      }
    }

    if (model.contrastStyle == 1) {
      b.suggestionsShadow.setBackgroundResource(R.drawable.gradient_background_shadow_dark)
    }

    ColorPainter.paintBackground(
      b.inputScroll,
      ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)
    )

    b.inputEdit.apply {
      // The field does not restore its own saved state; onPopulateView reloads the text from the
      // draft.
      isSaveEnabled = false
      setShowSoftInputOnFocus(true)
      // # or @ starts a query at once, other words start one from a single character, and a query
      // spans at most three keywords.
      val config = WordTokenizerConfig.Builder()
        .setThreshold(1)
        .setMaxNumKeywords(3)
        .setExplicitChars("#@")
        .build()
      setTokenizer(WordTokenizer(config))

      setQueryTokenReceiver(CheerViewChangeListener(this@ComposerBarComponent, 1))

      // Only the mention flag is reported, so while the hashtag list is up the field sees no
      // suggestions displayed.
      setSuggestionsVisibilityManager(object : SuggestionsVisibilityManager {
        override fun displaySuggestions(display: Boolean) {
          toggleMentions(display)
        }

        override fun isDisplayingSuggestions() = mentionsDisplayed
      })

      // The mention color comes from the current network theme's link color, read once at setup.
      setMentionSpanConfig(
        MentionSpanConfig.Builder()
          .setMentionTextColor(Network.current().theme.linkColor.get(this))
          .build()
      )

      addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Hashtag ranges are computed while the text changes and applied in afterTextChanged,
        // because TextWatcher forbids editing the text from onTextChanged.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          if(model.supportHashtags) {
            colorizations = SuggestionsUtil.doOnTextChanged(
              b.inputEdit,
              s,
              start,
              before,
              count
            )
          }
        }

        override fun afterTextChanged(s: Editable?) {
          if(model.supportHashtags) {
            colorizations.forEach {
              b.inputEdit.setTextColorByRange(
                it.start,
                it.end,
                it.color.get(b.inputEdit.context)
              )
            }
            // Cleared after use, so the next edit colors only the ranges from its own change.
            colorizations.clear()
          }
        }
      })
    }
  }

  override fun onRenderLayout() {
    // Without attachment support the row is hidden and the input scroll gets an 8dp margin instead
    // of none.
    b.attachmentOptionsContainer.visible(model.supportAttachments)

    if (model.supportAttachments) {
      b.inputScroll.setMargins(0)
    } else {
      b.inputScroll.setMarginsRes(R.dimen.pixel_8dp)
    }

    b.inputScroll.setPadding(resolveDimen(R.dimen.pixel_8dp), 0, 0, 0)

    b.inputEdit.setMaxLength(model.maximumInputLength)
    b.commitTextButton.visible(false)
    b.commitIconButton.visible(false)
    b.commitIconButton.visible(true)
  }

  fun updateInputHint() {
    val input = b.inputEdit
    // Whitespace-only text counts as empty: "   " shows the hint on a single line, while any
    // visible character clears the hint and allows up to eight lines.
    val inputIsEmpty = input.text.isBlank()
    if (inputIsEmpty) {
      input.hint = model.hintText.get(input.context)
      input.setMaxLines(1)
    } else {
      input.setHint("")
      input.setMaxLines(8)
    }
  }

  fun refreshContext() {
    // Shows or hides the context strip from the model, then brings the hint, cursor and commit
    // label in line with it.
    b.contextLayout.visible(model.hasContextText)
    b.contextText.setText(model.contextText)

    updateInputHint()

    b.inputEdit.setCursorToEnd()
    b.commitTextButton.setText(model.commitButtonText)
  }

  // Call when content has changed, you need to.
  fun saveDraftContent() {
    // Stores the text with its mention anchors rather than only the visible text, so mentions are
    // kept in the draft.
    model.draft.updateContent(
      b.inputEdit.textWithMentionAnchors
    )

    // Any earlier scheduled lookup is dropped, so resolution waits for one second without edits:
    // changes at 0 ms and 600 ms lead to one lookup at 1600 ms.
    draftHandler.removeCallbacksAndMessages(null)
    if (model.draft.hasPendingLink && model.draft.resolvingLink.not()) {
      draftHandler.postDelayed({
        model.draft.resolveLink(getSubscriptionContext()) {
          refreshCommitState()
        }
        // Refreshes once when the lookup starts and again in its callback.
        refreshCommitState()
      }, 1_000)
    }
  }

  @JvmOverloads
  fun focus(showKeyboard: Boolean = true) {
    if (isViewAvailable()) {
      b.inputEdit.forceFocus(showKeyboard)
    }
  }

  ////////// Mentions //////////
  fun toggleMentions(display: Boolean) {
    // Unlike hashtags, mention visibility changes at once, and the hashtag flag is always cleared.
    b.suggestionsLayout.visible(display)
    hashtagsDisplayed = false
    mentionsDisplayed = display
  }
  ////////// End Mentions //////////

  ////////// Hashtags //////////
  fun toggleHashtags(display: Boolean) {
    // display boolean will return true any time the EditText
    // receives a token character like @ or #.  If this is the case
    // regardless of whether hashtags exist we either need to set
    // display to false (nothing to show!) or we include a call to our
    // data set to check for the character following token
    val showHashtags =
      if (display)
        !hashtagAdapter.predictablyEmptyResult(model.draft.suggestionsQuery.tokenString)
      else
        false

    // Earlier posts are not cancelled, so quick toggles each apply in order after 50 ms, unless
    // mentions are showing by then. The flags below change at once, before the view catches up.
    hashtagHandler.postDelayed(
      {
        if (!mentionsDisplayed) b.suggestionsLayout.visible(showHashtags)
      },
      50 /* the amount of latency between when an UP ACTION_DOWN is
                 registered and when we start showing the suggestions ui */
    )
    hashtagsDisplayed = showHashtags
    mentionsDisplayed = false
  }
  ////////// End Hashtags //////////

  companion object
}
