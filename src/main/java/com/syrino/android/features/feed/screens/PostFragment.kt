/*
 * Runs the post composer screen, whose draft lives in DraftRepository under a key passed as a
 * fragment argument and is read back through currentDraft on every access. The companion factories
 * store the draft and build the arguments. onSetupComponents then wires the attribution, tag,
 * composer and toolbar components, whose callbacks store changes through updateDraft, which also
 * restyles the header and reruns the suggestion search. The title can offer a type menu that swaps
 * the draft, and submitPost saves through Feed.createOrSavePost and closes the screen on success.
 * onBack decides from the draft whether leaving needs a save-or-revert prompt.
 */
package com.syrino.android.features.feed.screens

import app.dispatch7.IndexedConsumer
import app.dispatch11.TaggedAction
import app.listeners.TargetedConsumer
import app.dispatch12.ClickAction
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.IntentKey
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.textenhancement.services.TextEnhancementServiceImpl
import com.syrino.android.features.textenhancement.usecases.EnhanceTextImpl
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable
import java.util.LinkedHashMap
import java.util.Stack

import kotlin.annotation.AnnotationRetention

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

class PostFragment : FullComponentFragment(), OnFragmentBackListener, DisableSpaceContext {
    /**
     * Source-retained annotation whose companion names the Int codes 0 through 7 for quick post,
     * question, event, article, poll and the three poll kinds; it is not kept in the compiled
     * classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CreateMenuChoice {
        companion object {
            const val QUICK_POST = 0
            const val QUESTION = 1
            const val EVENT = 2
            const val ARTICLE = 3
            const val POLL = 4
            const val MULTIPLE_CHOICE = 5
            const val HOT_COLD = 6
            const val PERCENTAGE = 7
        }
    }
    /**
     * Looks the draft up in DraftRepository on every read, so a draft stored by updateDraft is
     * seen on the next access. If nothing is stored under the key, or the stored value is not a
     * DraftPost, that read returns a newly created DraftQuickPost that is not stored.
     */
    val currentDraft: DraftPost<out PostCard>
        get() = DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard>
                ?: DraftQuickPost.create()

    override fun canBodyScroll(): Boolean {
        return true
    }

    private val attributionComponent = AttributionComponent(AttributionModel())
    internal val composerComponent = ComposerComponent(ComposerComponentModel())
    internal val composerToolbarComponent = ComposerToolbarComponent(ComposerToolbarComponentModel())
    internal val titleComponent = TitleComponent(TitleModel())
    private val tagComponent = TagComponent(TagModel())
    /**
     * Evaluated once when the fragment is constructed, from the current network's feature flag,
     * and later handed to the toolbar model.
     */
    private val videoPostEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)
    /**
     * Read from the arguments on first use, with an empty default when the argument is absent.
     */
    private val draftRepositoryKey by lazy { getArgumentSafe(draftRepositoryKeyArgName, String.empty()) as String }
    /**
     * Only fromPostCard stores this argument; for new posts a PostCard built from empty FeedData
     * supplies the tag theme and contrast.
     */
    private val currentPostCard by lazy { getArgumentSafe(currentPostCardArgName, PostCard(FeedData())) as PostCard }
    /**
     * Only the create factories write this argument; posts opened with fromPostCard get the false
     * default.
     */
    internal val navigateAfterCreation by lazy { getArgumentSafe(navigateAfterCreationArgName, false) as Boolean }
    internal var notifyAllRequestId = String.empty()
    internal val enhanceText = EnhanceTextImpl(TextEnhancementServiceImpl())
    /**
     * Holds the full composer text as it was before each successful enhancement; undo pops the
     * latest snapshot.
     */
    internal val historyStack = Stack<String>()

    /**
     * Set after a successful submit or a save-or-revert choice so that isDirty and onBack stop
     * treating the draft as unsaved.
     */
    internal var dirtyCheckSuppressed = false
    /**
     * True while an enhancement request runs; option clicks made meanwhile are ignored.
     */
    internal var makeItBetterBusy: Boolean = false

    /**
     * While busy, the make-it-better button shows its busy state and its menu is hidden; clearing
     * busy restores the menu.
     */
    internal fun toggleMakeItBetterBusy(busy: Boolean) {
        makeItBetterBusy = busy
        composerToolbarComponent.apply {
            toggleMakeItBetterButtonBusy(busy)
            toggleMakeItBetterMenu(!busy)
        }
    }

    /**
     * Only a DraftQuickPost with a background image gets the dark attribution style and tag
     * contrast 1; any other draft, polls included, gets the light style and contrast 0. It runs
     * after every draft update and text edit, so the header follows the background.
     */
    internal fun onBackgroundImageChanged() {
        val hasBgImage = (currentDraft as? DraftQuickPost)?.hasBackgroundImage == true

        attributionComponent.model.apply {
            style = if (hasBgImage) AttributionModel.Style.FEED_DARK else AttributionModel.Style.FEED_LIGHT
            markDirty()
        }

        tagComponent.model.apply {
            contrastStyle = if (hasBgImage) 1 else 0
            markDirty()
        }
    }

    /**
     * Adds a blank tag when the draft has no owning space tag, so the tag row has an entry to
     * show, then pushes the draft's tag list to the tag model.
     */
    private fun populatePlaceholderTags() {
        if (!currentDraft.hasOwningSpaceTag) {
            currentDraft.addTag(Tag.create())
        }

        tagComponent.model.apply {
            tags = currentDraft.tagsList
            markDirty()
        }


    }

    /**
     * The notify-all dialog is offered only for a new post whose owning space tag is non-empty and
     * whose user is host or moderator there; edits and other posts are submitted straight away.
     */
    internal fun notifyAllThenSubmit() {
        val tag = currentDraft.owningSpaceTag
        if (tag.isNotEmpty() && tag.isHostOrModerator() && !currentDraft.isEditing) {
            NotifyAllDialog
                .createForSpace(tag, TargetedConsumer(this, 11))
                .show()
        } else {
            submitPost()
        }
    }

    /**
     * Swipe dismissal is blocked while the toolbar options menu is open. When the composer model
     * has no isShowingToolbarMenu callback, the result counts as false and swiping is allowed.
     * Assignments are ignored.
     */
    override var canSwipeToDismiss: Boolean
        get() = !((composerComponent.model as ComposerComponentModel)
            .isShowingToolbarMenu?.run() ?: false)
        set(_) {}

    /**
     * True only when the draft reports changes and the dirty check has not been suppressed;
     * assignments are ignored.
     */
    override var isDirty: Boolean
        get() = currentDraft.isDirty() && !dirtyCheckSuppressed
        set(_) {}

    override fun isPopupNavigation() = true
    override fun isViewAvailable(): Boolean = isVisible

    /**
     * Placeholder tags are populated before the title and tag model are configured, so both see
     * the blank tag. The body components are added as attribution, tags, then composer, and the
     * toolbar goes in the footer.
     */
    override fun onSetupComponents() {
        setBackgroundColorRes(com.syrino.android.R.color.white.ifDarkLight(com.syrino.android.R.color.semantic_placeholder))
        populatePlaceholderTags()
        onSetupTitle()
        attributionComponent.apply {
            model.apply {
                imageUrl = User.current().avatarUrl
                titleText = MNString.fromString(User.current().fullName)
                style = AttributionModel.Style.FEED_LIGHT
            }
        }

        // The tag row runs in composer mode and takes its theme and contrast from currentPostCard;
        // tag clicks do nothing on this screen.
        tagComponent.model.apply {
            composerMode = true
            setThemeContext(currentPostCard.contextTheme)
            contrastStyle = currentPostCard.contrastStyle
            tags = currentDraft.tagsList
            onTagClickListener = MNBiConsumer { _, _ -> }
        }.also {
            tagComponent.withMarginsRes(
                com.syrino.android.R.dimen.pixel_20dp,
                null,
                com.syrino.android.R.dimen.pixel_10dp,
                null
            )
        }

        composerComponent.model.apply {
            draftRepositoryKey = this@PostFragment.draftRepositoryKey
            // The `!= false` counts a question and any draft that is not a DraftQuickPost (a null
            // result) as true. For example, a DraftPoll gives null, so postType becomes "poll"; a
            // plain quick post gives false and gets "tip".
            val showHintPostType = (draftPost as? DraftQuickPost)?.isQuestion != false
            draftPost.postType = iff(showHintPostType, "poll", "tip")
            onSetBgImage = MNConsumer { onBackgroundImageChanged() }
            onRemoveBgImage = MNAction { onBackgroundImageChanged() }
            // A query typed at # or @ also searches its suggestions at the cursor (ClickAction 3).
            onTextEdited = MNAction { onBackgroundImageChanged(); ClickAction(this@PostFragment, 3).run() }
            onToggleMentions = MNConsumer { composerToolbarComponent.toggleMentions(it) }
            onToggleHashtags = MNConsumer { composerToolbarComponent.toggleHashtags(it) }
            onQueryTokenReceived = MNConsumer { composerComponent.onQueryReceived(it) }
            // Lets canSwipeToDismiss ask the toolbar whether its options menu is open.
            isShowingToolbarMenu = MNResult { composerToolbarComponent.model.optionsMenuToggled }

            // Selection handling is attached only when the toolbar supports make-it-better. The
            // button is toggled on for a non-empty selection and off for a bare caret, where start
            // equals end.
            if(composerToolbarComponent.model.supportMakeItBetter) {
                onTextSelectionAction = MNBiConsumer { selectionStart, selectionEnd ->
                    composerToolbarComponent.toggleMakeItBetterButton(selectionStart != selectionEnd) }
            }

            // The composer and the toolbar tag their analytics with the same screen name.
            analyticsContext.screenName = "quick_post"
        }

        addBodyComponent(attributionComponent, tagComponent, composerComponent)

        composerToolbarComponent.model.apply {
            // The composer drops the attachment from the draft and clears its preview.
            onRemoveAttachment = MNAction { composerComponent.removeAttachment() }
            draftRepositoryKey = this@PostFragment.draftRepositoryKey
            analyticsContext.screenName = "quick_post"
            hashtagField = HashtagField.DESCRIPTION
            hashtagEntityType = HashtagEntityType.POST
            onImagePicked = MNConsumer { file -> attachFile(file) }
            onFilePicked = MNConsumer { file -> attachFile(file) }
            isVideoPostEnabled = this@PostFragment.videoPostEnabled
            onMentionSuggestionSelected = MNConsumer { composerComponent.addMentionWithSpace(it) }
            onHashtagSuggestionSelected = MNConsumer { composerComponent.addHashtag(it) }
            onSuggestionsToggled = MNConsumer { composerComponent.onSuggestionToggled() }
            onHashtagButtonClicked = MNAction { composerComponent.focus() }
            // A chosen enhancement option runs in lifecycleScope unless one is already busy. On
            // success the current text is pushed for undo before the selection is replaced; on
            // failure the text is left alone. Busy is cleared once the call returns, whether or
            // not it succeeded.
            onOptionMenuOptionClicked = MNConsumer { option ->
                if (!makeItBetterBusy) {
                    lifecycleScope.launch {
                        toggleMakeItBetterBusy(true)
                        enhanceText(composerComponent.selectedText, option).onSuccess { enhancedText ->
                            historyStack.push(composerComponent.text)
                            composerComponent.replaceSelectedText(enhancedText)
                        }
                        toggleMakeItBetterBusy(false)
                    }
                }
            }
            // Restores the text from before the latest enhancement; with an empty stack the tap
            // does nothing.
            onOptionMenuUndoClicked = MNAction {
                if (historyStack.isNotEmpty()) {
                    composerComponent.text = historyStack.pop()
                }
            }
        }

        addFooterComponent(composerToolbarComponent)

        // Refreshes the attachment preview whenever a video thumbnail update is broadcast.
        addBroadcastObserver("event:data:video_thumbnail_updated") {
            composerComponent.refreshAttachmentPreview()
        }

        // A transcoding payload of type VideoTranscodingFinishedData is passed to the draft's
        // updateAssetStatusByRealtimeEvent; a missing extra or one of another type is ignored.
        addBroadcastObserver("event:data:video_transcoding_finished") {
            (it.getSerializable(IntentKey.VIDEO_TRANSCODING_FINISHED_DATA) as? VideoTranscodingFinishedData)?.let(currentDraft::updateAssetStatusByRealtimeEvent)
        }

        // On a component change, the composer's text, mention anchors included, is written into
        // the draft and the draft is stored; the toolbar entry stores the draft as it is. Each run
        // goes through updateDraft once per listed component, so twice.
        dirtyListener = MNAction {
            for (component in listOf(composerComponent, composerToolbarComponent)) when (component) {
                is ComposerComponent -> this.updateDraft(currentDraft.apply { updateContent(component.binding.contentEditText.textWithMentionAnchors) })
                is ComposerToolbarComponent -> this.updateDraft(currentDraft)
                else -> {}
            }
        }

        // Sends the screen view, then runs the initial background styling and a suggestion search
        // at the current cursor, the same pair updateDraft runs after each change.
        LegacyAnalytics.sendGAScreen("Compose")
        lifecycleScope.launch {
            onBackgroundImageChanged()
            composerToolbarComponent.searchForSuggestions(composerComponent.selectionStart)
        }
    }

    /**
     * Rebuilds the title for the current draft. The right button reads save when editing and post
     * otherwise. Which title is shown and what a tap on it does depend on whether the draft is new
     * and on the user's create rights in the owning space (with fallback).
     */
    fun onSetupTitle() {
        val draft = currentDraft
        titleComponent.model.configureFor(this)
            .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            .setPrimaryRightButton(if (currentDraft.isEditing) com.syrino.android.R.string.save else com.syrino.android.R.string.post) { TaggedAction(this, 7).run() }
            .markDirty()

        val isCreate = !draft.isEditing
        val spaceTag = draft.owningSpaceTagWithFallback
        val canCreate = User.current().canCreate(spaceTag, "tip", "poll", "event", "article")

        if (canCreate && isCreate) {
            // Arrow titles are picked when canCreate passes for the other listed types. Polls
            // always use an arrow title for their kind, and any poll type other than continuous or
            // percentage is shown as multiple choice. For example, a question draft where the user
            // may also create tip, event and article shows question_down_arrow; without those
            // rights it shows the plain question title.
            val menu = when {
                draft is DraftQuickPost && draft.isQuestion -> {
                    when {
                        User.current().canCreate(spaceTag, "tip", "event", "article") -> com.syrino.android.R.string.question_down_arrow
                        else -> com.syrino.android.R.string.question
                    }
                }
                draft is DraftPoll -> {
                    when (draft.pollType) {
                        "continuous" -> com.syrino.android.R.string.hot_cold_poll_arrow
                        "percentage" -> com.syrino.android.R.string.percentage_poll_arrow
                        else -> com.syrino.android.R.string.multiple_choice_poll_arrow
                    }
                }
                User.current().canCreate(spaceTag, "poll", "event", "article") -> com.syrino.android.R.string.quick_post_down_arrow
                else -> com.syrino.android.R.string.quick_post
            }

            // Tapping the title opens the create-post menu for this draft, and its choice is
            // handled by onCreateMenuChoice.
            titleComponent.apply {
                model.setTitle(menu) {
                    DialogUtil.showCreatePostMenuDialog(draft, MNConsumer { onCreateMenuChoice(it) })
                }
            }
        } else {
            // A new post without full create rights still gets an arrow title, but tapping it
            // shows the restriction dialog for the space.
            if (isCreate) {
                titleComponent.model.setTitle(
                    when {
                        draft is DraftQuickPost && draft.isQuestion -> com.syrino.android.R.string.ask_question_down_arrow
                        else -> com.syrino.android.R.string.quick_post_down_arrow
                    }
                ) {
                    DialogUtil.showPostTypeRestrictedDialog(spaceTag)
                }
            } else {
                // Edits get a fixed title for the draft's kind with no tap action; a poll type
                // other than the three listed falls back to the quick post title.
                titleComponent.model.setTitle(
                when {
                    draft is DraftQuickPost && draft.isQuestion -> com.syrino.android.R.string.ask_question
                        else -> {
                        when {
                            draft is DraftPoll && draft.pollType == "continuous" -> com.syrino.android.R.string.hot_cold_poll
                            draft is DraftPoll && draft.pollType == "percentage" -> com.syrino.android.R.string.percentage_poll
                            draft is DraftPoll && draft.pollType == "list" -> com.syrino.android.R.string.multiple_choice_poll
                            else -> com.syrino.android.R.string.quick_post
                        }}
                })
            }
        }
        // Attached last, once the model holds both the button and the title.
        titleComponent.attachToFragment(this)
    }

    /**
     * Shows a dark loading dialog, then saves through Feed.createOrSavePost. isEdit and spaceTag
     * are read before the call, so the success path uses the draft state as submitted.
     */
    internal fun submitPost() {
        LoadingDialog.showDark()

        val isEdit = currentDraft.isEditing
        val spaceTag = currentDraft.owningSpaceTag
        Feed.createOrSavePost(
            this, currentDraft,
            MNAction {
                    // Edits and new posts close the screen; new posts may then open the space feed.
                    dirtyCheckSuppressed = true
                    // The dirty check is suppressed first so that isDirty and onBack treat the
                    // posted draft as saved while the screen closes.
                    FragmentNavigator.handleBackPressed()
                    // Only new posts navigate, and only when the factory asked for it; the target
                    // is the owning space tag captured before saving.
                    if (!isEdit && navigateAfterCreation) {
                        lifecycleScope.launch { navigateToSpaceAction(spaceTag) }
                    }
                    LoadingDialog.close()
            },
            {
                // On failure only the loading dialog closes, and the screen stays open.
                LoadingDialog.close()
            }
        )
    }

    /**
     * Applies a create-menu choice: quick posts, questions and polls replace the draft under the
     * same key and retitle the screen; events and articles open their web composer instead.
     */
    private fun onCreateMenuChoice(choice: Int?) {
        val draft = currentDraft
        val newDraft: DraftPost<out PostCard>? = when (choice) {
            com.syrino.android.R.string.add_quick_post -> DraftQuickPost.create(draft, "tip")
            com.syrino.android.R.string.ask_question -> DraftQuickPost.create(draft, "poll")
            com.syrino.android.R.string.multiple_choice_poll -> DraftPoll.create(draft, "list")
            com.syrino.android.R.string.hot_cold_poll -> DraftPoll.create(draft, "continuous")
            com.syrino.android.R.string.percentage_poll -> DraftPoll.create(draft, "percentage")
            com.syrino.android.R.string.create_event -> { WebUiNavigator.inNetwork().createEvent(draft.owningSpaceTagWithFallback).show(); null }
            com.syrino.android.R.string.create_article -> { WebUiNavigator.inNetwork().createArticle(draft.owningSpaceTagWithFallback).show(); null }
            // The poll menu's choice comes back here as one of the poll types above.
            com.syrino.android.R.string.create_poll_arrow -> { DialogUtil.showCreatePollMenuDialog(draft, MNConsumer { onCreateMenuChoice(it) }); null }
            else -> null
        }
        // Only the quick post, question and poll choices produce a draft. The new draft is stored
        // under the same key and the title is rebuilt for its type. Event and article choices, the
        // poll submenu, and unknown or null choices leave the draft as it was.
        if (newDraft != null) {
            updateDraft(newDraft)
            onSetupTitle()
        }
    }

    /**
     * A picked image or file is uploaded into the draft; the composer shows it once it is attached.
     */
    private fun attachFile(file: LocalFileInfo) {
        // Hands over this fragment, a completion action that stores the draft again so the
        // components refresh, an IndexedConsumer over the composer model, and the picked file.
        composerComponent.model.attachAsset(
            this,
            MNAction { updateDraft(currentDraft) },
            IndexedConsumer(composerComponent.model, 7),
            file
        )
    }

    /**
     * Every stored draft goes through here: it replaces the repository entry, re-adds the
     * placeholder tag if needed and marks both composer models for redraw. It then reruns
     * background styling and a suggestion search in lifecycleScope.
     */
    internal fun updateDraft(draft: DraftPost<out PostCard>) {
        DraftRepository.set(draftRepositoryKey, draft)
        populatePlaceholderTags()
        composerComponent.model.markDirty()
        composerToolbarComponent.model.markDirty()
        lifecycleScope.launch {
            onBackgroundImageChanged()
            composerToolbarComponent.searchForSuggestions(composerComponent.selectionStart)
        }
    }

    /**
     * An unchanged new quick post also deletes the saved quick-post draft of its kind (question or
     * not) before leaving, and unchanged edits just leave. Polls and suppressed drafts leave at
     * once. A changed quick post asks to save or revert and leaves only from that dialog's
     * callback. A null onContinueBack makes every case stop there.
     */
    override fun onBack(onContinueBack: MNAction?) {
        when {
            !currentDraft.isDirty() -> {
                if (!currentDraft.isEditing) {
                    (currentDraft as? DraftQuickPost)?.let {
                        DraftQuickPost.deleteDraftQuickPost(it.isQuestion)
                    }
                }

                onContinueBack?.run()
            }
            currentDraft is DraftPoll || dirtyCheckSuppressed -> onContinueBack?.run()
            else -> {
                val quickPost = currentDraft as? DraftQuickPost
                if (quickPost != null) {
                    DialogUtil.showSaveOrRevertPostDraftDialog(quickPost) {
                        dirtyCheckSuppressed = true
                        onContinueBack?.run()
                    }
                } else {
                    onContinueBack?.run()
                }
            }
        }
    }

    /**
     * Cancels the draft's pending request before the fragment is torn down.
     */
    override fun onDestroy() {
        currentDraft.cancelRequest()
        super.onDestroy()
    }

    /**
     * Only the notify-all request id is handled here. Its result is cast to Boolean, so it must be
     * a non-null Boolean, and true sends the flow back through notifyAllThenSubmit.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        when(requestId) {
            notifyAllRequestId -> {
                if (result as Boolean) {
                    notifyAllThenSubmit()
                }
            }
        }
    }

    /**
     * Focuses the composer on each resume unless the toolbar supports the hashtag prompt and its
     * coachmark is due to show.
     */
    override fun onResume() {
        super.onResume()
        if (!composerToolbarComponent.model.supportHashtagPrompt || !CoachmarksModel.shouldShowCoachmark(
                "pref_hashtags_prompt_button_tip")) {
            composerComponent.focus()
        }
    }

    companion object {
        // Fragment argument keys
        private const val draftRepositoryKeyArgName = "draft_repository_key"
        private const val currentPostCardArgName = "current_post_card"
        private const val navigateAfterCreationArgName = "navigate_after_creation"

        @JvmOverloads
        @JvmStatic
        fun create(draftPost: DraftQuickPost = DraftQuickPost.create(),
                   navigateToSpaceAfterCreation: Boolean = false): PostFragment
        {
            return PostFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    // Arguments are collected in a LinkedHashMap and copied into the Bundle with
                    // putSerializable in insertion order.
                    val args = LinkedHashMap<String, Serializable>().apply {
                        val key = DraftRepository.generateKey()
                        DraftRepository.set(key, DraftQuickPost.recoverFromSharedPrefs(draftPost.isQuestion) ?: draftPost)

                        put(draftRepositoryKeyArgName, key)
                        put(navigateAfterCreationArgName, navigateToSpaceAfterCreation)
                    }
                    for ((key, value) in args) {
                        putSerializable(key, value)
                    }
                }
            }
        }

        /**
         * Opens an existing post for editing. A PollCard becomes an edited DraftPoll, and any
         * other card is cast to QuickPostCard, so the card must be one of those two. The card
         * itself is passed for tag theming, and navigateAfterCreation keeps its false default.
         */
        @JvmStatic
        fun fromPostCard(postCard: PostCard): PostFragment {
            return PostFragment().apply {
                fun createDraft(): DraftPost<out PostCard> {
                    return if (postCard is PollCard) {
                        DraftPoll.edit(postCard)
                    } else {
                        DraftQuickPost.edit(postCard as QuickPostCard)
                    }
                }

                arguments = (arguments ?: Bundle()).apply {
                    val args = LinkedHashMap<String, Serializable>().apply {
                        put(currentPostCardArgName, postCard)
                        // createDraft runs here, and the draft is stored under postCard.id instead
                        // of a generated key; that id becomes the repository key argument.
                        put(draftRepositoryKeyArgName, createDraft().let {
                            postCard.id.also { id -> DraftRepository.set(id, it) }
                        })
                    }
                    for ((key, value) in args) {
                        putSerializable(key, value)
                    }
                }
            }
        }

        /** Creates a PostFragment for the given poll draft. **/
        @JvmStatic
        fun create(draftPoll: DraftPoll, navigateToSpaceAfterCreation: Boolean = false): PostFragment {
            // Unlike the quick-post create, the poll draft is stored as given with no
            // shared-preferences recovery. Without @JvmOverloads, Java callers see only the
            // two-argument form.
            return PostFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    val args = LinkedHashMap<String, Serializable>().apply {
                        val key = DraftRepository.generateKey()
                        DraftRepository.set(key, draftPoll)

                        put(draftRepositoryKeyArgName, key)
                        put(navigateAfterCreationArgName, navigateToSpaceAfterCreation)
                    }
                    for ((key, value) in args) {
                        putSerializable(key, value)
                    }
                }
            }
        }
    }
}
