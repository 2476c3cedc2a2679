/*
 * Shows one post together with its comment thread, under a title bar and above a comment composer,
 * and can stand alone or sit inside an event or space page. Factory methods in the companion store
 * the card and the options in the arguments, and onSetupComponents reads them to build the
 * PostDetail row source, the adapter, the composer and the title in that order. The inner
 * RecyclerAdapter turns each PostDetail row into a content, comment, pager or reply component. The
 * comment being written lives in the shared DraftComment.current. Every path that replaces it
 * first goes through confirmDiscardDraft, and commitDraft can validate mentions before handing the
 * draft to CommitDraftAction. Event-bus events refresh the composer's touch handling and the rows
 * while the view is started.
 */
package com.syrino.android.features.feed.screens

import androidx.core.view.WindowCompat
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.content.shared.ComposerBarComponent
import dispatch.SwitchConsumer
import app.callbacks.dispatch.SpaceCallbackAction
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.comments.components.CommentReplyModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.midetec.api.FlexSpaceCommentedPageVisibilityChangedEvent
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.HtmlDrivenContent

import java.io.Serializable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class PostDetailFragment : FullComponentFragment(), OnFragmentBackListener, FeedScreenHost, DisableSpaceContext {
    /**
     * Built on first access; onSetupComponents configures its model and adds it as the footer.
     */
    private val composerLazy = lazy { ComposerBarComponent(ComposerBarModel()) }
    /**
     * Falls back to PostCard.create() when the CARD_MODEL argument is missing; the result is cast
     * to PostCard.
     */
    private val cardLazy = lazy { getArgumentSafe(CARD_MODEL, PostCard.create()) as PostCard }
    internal val layoutManagerLazy = lazy { LinearLayoutManager(context) }
    /**
     * Computed once, on first use, from the recycler's visible rect and then cached, so later size
     * changes are not reflected. For example, a rect with top 200 and bottom 1400 gives 1200.
     */
    internal val recyclerHeightLazy = lazy {
        val r = Rect()
        recyclerComponent.recycler.getGlobalVisibleRect(r)
        return@lazy r.bottom - r.top
    }

    /**
     * Built when the fragment is constructed; onSetupComponents adds the left default, the more
     * menu and, when standalone, attaches it.
     */
    private val titleModel = TitleModel.createFor(this)
        .setCornerStyle(1)
        .setColorStyle(TitleColorStyle.DEFAULT_DARK)

    val composer by composerLazy
    val recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())

    val postCard by cardLazy
    /**
     * Assigned only in onSetupComponents; reading it earlier throws
     * UninitializedPropertyAccessException. The adapter reads every row from it.
     */
    lateinit var postDetail: PostDetail
        private set
    internal lateinit var recyclerAdapter: RecyclerAdapter
    /**
     * Not owned by the fragment: each read returns DraftComment.current, so create, edit,
     * createReply and clear change what this yields.
     */
    val draft: DraftComment
        get() = DraftComment.current

    /**
     * -1 means no target comment; fetchComments scrolls only when it differs, and comment rows
     * whose id matches it are highlighted.
     */
    var scrollToCommentId = -1L
    /**
     * Set true when a commit starts; in this class it is set back to false only by the
     * mention-validation callback in commitDraft.
     */
    var committing = false
    val isForEventPage: Boolean
        get() = getArgumentSafe(FOR_EVENT_PAGE, false)
    val isForSpacePage: Boolean
        get() = getArgumentSafe(FOR_SPACE_PAGE, false)
    /**
     * One-shot: fetchComments clears it before calling beginNewComment, so a later fetch does not
     * open the composer again.
     */
    var startNewComment = false

    /**
     * Compared against incoming request ids in onFragmentResult; a Boolean true result for it
     * commits the draft without mention validation.
     */
    internal var composerRequestId: String = ""
    /**
     * Each handler runs for the first result with its id and is then removed; registering the same
     * id again replaces the earlier handler.
     */
    private val fragmentResultHandlers = LinkedHashMap<String, MNBiConsumer<String, Serializable?>>()

    override val hostContext: Int
        get() = 10

    override val hostTitle: TitleModel
        get() = titleModel

    /**
     * Swiping away is blocked while the draft is dirty, so unsaved text can only be dropped
     * through the discard dialog; assignments are ignored.
     */
    override var canSwipeToDismiss: Boolean
        get() = !draft.isDirty()
        set(value) {}

    /**
     * Popup navigation applies only to the standalone screen, not when embedded in an event or
     * space page.
     */
    override fun isPopupNavigation(): Boolean
        = !isForSpacePage && !isForEventPage

    /**
     * With a clean draft, back continues at once. With a dirty draft, a dialog is shown, and back
     * continues only if the user discards, because confirmDiscardDraft then runs onContinueBack.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (this.confirmDiscardDraft(onContinueBack)) {
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    /**
     * Attaches the card to the base fragment model under the "field:post_card" key.
     */
    override fun onCreateFragmentModel(): FragmentModel {
        return super.onCreateFragmentModel()
            .attachField(
                "field:post_card",
                postCard
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records a post view with the post id, its owning space and the current primary
        // non-dialog space.
        LegacyAnalytics.sendEvent(
            "viewed post",
            "read",
            "post",
            postCard.postId.toString(),
            postCard.owningSpaceId,
            SpaceContext.getPrimaryNonDialogSpace().id
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Bound to the view lifecycle: the collection runs only while the view is at least STARTED
        // and re-subscribes on each start. Only join and leave events for the owning space run the
        // completion block.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect {
                    handleEvent(it) {
                        updateComposerClickability()
                        recyclerAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        when {
            // A true result for the composer request marks the composer busy, commits without
            // mention validation and clears the draft afterwards. Any other result for that id
            // falls through to the handler check below.
            this.composerRequestId == requestId &&
                    (result as? Boolean) == true -> {
                composer.model.markBusy()
                commitDraft(false) { clearDraft() }
            }
            this.fragmentResultHandlers.containsKey(requestId) -> {
                Timber.d("Forwarding Request Result [$requestId] to Registered Handler")
                // The handler is invoked before it is removed, so the same request id cannot reach
                // it twice.
                MNCallback.safeInvoke(this.fragmentResultHandlers[requestId], requestId, result)
                this.fragmentResultHandlers.remove(requestId)
            }
        }
    }

    override fun onMainFragmentResume() {
        super.onMainFragmentResume()
        // For course items the owning space is refreshed on every main resume, and then the
        // composer's touch handler is recomputed from the space membership.
        if (postCard.isCourseItem()) {
            FlexSpace.refresh(
                this,
                postCard.owningSpaceId,
                { updateComposerClickability() },
                RxUtil.getEmptyConsumer()
            )
        }
    }

    override fun onPause() {
        // Undoes the top-bar-over-container mode that onResume sets for contrast style 1.
        FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)

        // The bus is captured here so the delayed block does not go through the fragment to reach
        // it.
        val bus = eventBus
        AppUtil.runAfterDelay(500L) {
            // Launched outside the fragment's own scope, so the send still happens if the
            // fragment is destroyed before the delay ends.
            GlobalScope.launch {
                bus.send(FlexSpaceCommentedPageVisibilityChangedEvent(false))
            }
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Contrast style 1 draws the top bar over the container; onPause turns this off again.
        if (postCard.contrastStyle == 1) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)
        }
        // Only embedded pages with comments enabled announce that they are visible, while onPause
        // sends the hidden event after a 500 ms delay in every case.
        if ((isForSpacePage || isForEventPage) && postCard.commentsEnabled) {
            lifecycleScope.launch {
                eventBus.send(FlexSpaceCommentedPageVisibilityChangedEvent(true))
            }
        }
    }

    override fun onSetupComponents() {
        // Read here, not in property initializers, with defaults of false and -1 when the
        // arguments are absent.
        startNewComment = getArgumentSafe(START_NEW_COMMENT, false)
        scrollToCommentId = getArgumentSafe(SCROLL_TO_COMMENT, -1L)
        // The row source for the adapter, built from the card and the comment to scroll to.
        postDetail = PostDetail(postCard, scrollToCommentId)
        recyclerAdapter = RecyclerAdapter()

        val recyclerModel = recyclerComponent.model
        recyclerModel.apply {
            this.adapter = recyclerAdapter
            this.layoutManager = layoutManagerLazy.value
            this.isSwipeToRefreshEnabled = false
            // Nested scrolling is on only when the screen is embedded, so that the outer page can
            // take part in scrolling.
            this.enableNestedScrolling = isForSpacePage || isForEventPage
        }

        composer.model.apply {
            spaceId = postCard.owningSpaceTag.id
            hashtagField = HashtagField.DESCRIPTION
            hashtagEntityType = HashtagEntityType.COMMENT
            draftRepositoryKey = DraftComment.draftRepositoryKey
            setThemeContext(this@PostDetailFragment.postCard.contextTheme)
            // The composer is hidden when the post has comments disabled.
            toggleGone(
                !postDetail.commentsEnabled
            )
            setContrastStyle(postCard.contrastStyle)
            setOnAttachImageClickListener { _, _ -> }
            setOnAttachFileClickListener(FeedAttachmentConsumer(this@PostDetailFragment, 0))
            setOnAttachGifClickListener(FeedDispatchBiConsumer(this@PostDetailFragment, 0))
            // Cancel with a dirty draft shows the discard dialog; with a clean one it simply
            // clears the draft.
            setOnCancelClickListener { confirmDiscardDraft(null) }
            // Committing from the button always validates mentions first; a composer fragment
            // result skips that step.
            setOnCommitClickListener { commitDraft(true, null) }
        }

        // Run after configuration so the context text, hint and icon match whatever draft is
        // already current.
        refreshComposerText()

        titleModel.apply {
            this.setPrimaryLeftDefault(this@PostDetailFragment)
            // The more menu is added unless the post is a course item with comments disabled; the
            // debouncer guards against repeated taps opening it twice.
            if (postCard.isNotCourseItem() || postCard.commentsEnabled) {
                this.setPrimaryRightIcon(
                    R.drawable.more_24,
                    MNDebouncer().debouncedConsumer { _: IconGutterModel ->
                        DialogUtil.showRootMoreMenu(
                            this@PostDetailFragment.viewContext,
                            postCard,
                            this@PostDetailFragment.hostContext
                        ) { SwitchConsumer(this@PostDetailFragment, 4).accept(it) }
                    }
                )
            }
            if (!isForSpacePage && !isForEventPage) {
                // The title is attached only in standalone mode, since an embedding page has its
                // own.
                TitleComponent(this).attachToFragment(this@PostDetailFragment)
            }
        }

        addBodyComponent(recyclerComponent)

        // For contrast styles 1 and 2, every scroll event re-applies the status bar mode: dark
        // icons for style 1 and light icons for style 2.
        if (postCard.contrastStyle.isEqualAny(1, 2)) {
            val isLightContrast = postCard.contrastStyle == 1
            recyclerComponent.model.setOnScrollListener { _, _, _ ->
                setStatusBarDarkMode(isLightContrast)
            }
        }

        addFooterComponent(composer)

        // Article and event cards fetch their comments once their page has loaded (the adapter's
        // HtmlDrivenContent handler).
        if (postCard !is ArticleCard && postCard !is EventCard) {
            fetchComments()
        }
    }

    /**
     * With a dirty draft this returns after showing the dialog. Discarding calls beginNewComment
     * again, and the draft is then clean, so the second pass proceeds.
     */
    fun beginNewComment() {
        if (!this.confirmDiscardDraft(::beginNewComment)) return

        DraftComment.create(postDetail.postId)
        composer.model.markDirty()
        composer.focus()
        // Scrolls to the last row. For example, with 12 rows the position is 11, reached after 300
        // ms here plus 100 ms in smoothScrollToPosition.
        runWithDelay({ smoothScrollToPosition(recyclerAdapter.itemCount - 1) }, 300L)
    }

    /**
     * The body itself never scrolls; the recycler does, so the scroll checks below ask it first (1
     * for down, -1 for up).
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun canScrollDown(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    }

    fun editComment(comment: Comment, parentComment: Comment?) {
        // Uses the same re-entry pattern as beginNewComment; the lambda keeps both comments for
        // the retry after discarding.
        if (!this.confirmDiscardDraft { this.editComment(comment, parentComment) }) return
        DraftComment.edit(postDetail.postId, comment, parentComment)
        this.refreshComposerText()
        composer.model.markDirty()
        // After 500 ms the list moves to the edited comment's row, found by id in PostDetail.
        runWithDelay({ scrollToComment(comment.id) }, 500L)
    }

    fun replyToComment(comment: Comment) {
        // If the draft is dirty, the reply is retried for the same comment once the user discards.
        if (!this.confirmDiscardDraft { this.replyToComment(comment) }) return
        DraftComment.createReply(postDetail.postId, comment)
        this.refreshComposerText()
        composer.model.markDirty()
        composer.focus()
        runWithDelay({ scrollToComment(comment.id) }, 500L)
    }

    /**
     * Resets the shared draft first, so that refreshComposerText and the re-render both see the
     * cleared state.
     */
    fun clearDraft() {
        DraftComment.clear()

        refreshComposerText()

        composer.clearFocus()
        composer.renderAndPopulate()
    }

    fun commitDraft(isMentionsPreValidationRequired: Boolean, onComplete: MNAction?) {
        Timber.d("Committing Draft Comment...")
        this.committing = true
        val draft = this.draft
        // The row index of the comment being edited is looked up by the draft's originalId before
        // the commit runs, and is passed to CommitDraftAction.
        val index = postDetail.findCommentIndex(draft.originalId)
        // A null onComplete is replaced by a no-op, so CommitDraftAction always receives an
        // action.
        val doDraftCommit = CommitDraftAction(this, draft, index, onComplete ?: MNAction { })

        if (isMentionsPreValidationRequired) {
            Timber.d("Validating At-Mentions...")
            // If validation fails, committing is reset; the final callback does nothing.
            postDetail.validateDraftMentions(
                this,
                draft,
                doDraftCommit,
                { committing = false },
                { }
            )
        } else {
            Timber.d("Skipping At-Mention Validation...")
            MNCallback.safeInvoke(doDraftCommit)
        }
    }

    override fun refreshBranding(onComplete: MNAction) {
        onComplete.run()
    }

    // Shows the discard dialog for a dirty draft, otherwise clears it and lets the caller continue
    fun confirmDiscardDraft(onContinue: MNAction?): Boolean {
        // The dialog path returns false at once, so callers must stop there. Discarding later
        // clears the draft and runs onContinue, while keeping the draft refocuses the composer.
        return if (draft.isDirty()) {
            DialogUtil.showDraftDirtyDiscardDialog(
                {
                    clearDraft()
                    MNCallback.safeInvoke(onContinue)
                },
                { composer.focus() }
            )
            false
        } else {
            clearDraft()
            true
        }
    }

    fun fetchComments() {
        // A no-op when comments are disabled, so neither startNewComment nor the scroll target is
        // acted on in that case.
        if (!postDetail.commentsEnabled) {
            return
        }

        postDetail.fetchComments(
            this,
            {
                // After all rows refresh, a pending new comment takes precedence over scrolling to
                // a requested comment; only one of the two runs.
                recyclerAdapter.notifyDataSetChanged()
                if (startNewComment) {
                    startNewComment = false
                    beginNewComment()
                } else if (scrollToCommentId != -1L) {
                    goScrollToComment()
                }
            },
            { }
        )
    }

    override fun refreshHostTitle() {
        titleModel.markDirty()
    }

    override fun registerHostFragmentResultHandler(
        requestId: String,
        callback: MNBiConsumer<String, Serializable?>
    ) {
        Timber.d("Registering Fragment Result Handler: $requestId")
        // A later registration with the same id replaces the earlier handler.
        this.fragmentResultHandlers[requestId] = callback
    }

    override fun setHostBackgroundColor(@ColorInt color: Int) {
        this.withContainerBackgroundColor(color)
        this.recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun setHostBackgroundImage(url: String) {
        this.withContainerBackgroundImage(url)
        this.recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun toggleHostScrollIntercept(enable: Boolean) {
        this.recyclerComponent.toggleTouchIntercept(enable)
    }

    /**
     * Sets up one of three modes. Editing shows an "editing" context, no hint and a checkbox
     * commit icon. Replying shows "reply to" with the target name and the reply hint. A new
     * comment shows no context and the comment hint.
     */
    fun refreshComposerText() {
        val model = composer.model
        model.analyticsContext.screenName = "comment"
        if (draft.isEditing) {
            model.setContextTextRes(R.string.editing_comment)
            model.clearHintText()
            model.setCommitButtonIconRes(R.drawable.checkbox_fill_selected_24)
        } else {
            if (draft.isReply) {
                model.setContextText(resolveString(R.string.reply_to_template, draft.replyingToName))
                model.setHintTextRes(R.string.reply_hint_ellipsis)
            } else {
                model.clearContextText()
                model.setHintTextRes(R.string.comment_hint_ellipsis)
            }
            model.setCommitButtonIconRes(R.drawable.arrow_boxed_up_24)
        }
        updateComposerClickability()
    }

    /**
     * Re-applies touchHandler, which is null for members of the owning space, and marks the model
     * dirty so it re-renders.
     */
    fun updateComposerClickability() {
        composer.model.apply {
            onTouch = this@PostDetailFragment.touchHandler
            markDirty()
        }
    }

    fun scrollToComment(commentId: Long) {
        smoothScrollToPosition(postDetail.findCommentIndex(commentId))
    }

    internal fun goScrollToComment() {
        // Deferred through post, and then smoothScrollToPosition adds a further 100 ms delay.
        post { scrollToComment(scrollToCommentId) }
    }

    internal fun smoothScrollToPosition(position: Int) {
        runWithDelay({
            // Places the row's top one third of the visible height below the recycler's top. For
            // example, a 1200 px height gives a 400 px offset.
            layoutManagerLazy.value.scrollToPositionWithOffset(position, recyclerHeightLazy.value / 3)
        }, 100L)
    }

    /**
     * A PostUpdatedEvent refreshes the card and all rows only for this same post when its type is
     * "event" or "event_page", and it does not call onComplete. Join and leave events for the
     * owning space call onComplete. All other events are ignored.
     */
    internal fun handleEvent(event: Event, onComplete: MNAction) {
        when (event) {
            is PostUpdatedEvent -> {
                val postType = postCard.postType
                if (event.feedData.postId == postCard.postId && postType.isEqualAny("event", "event_page")) {
                    postCard.refresh(
                        this@PostDetailFragment,
                        { recyclerAdapter.notifyDataSetChanged() },
                        { }
                    )
                }
            }
            is UserJoinedSpaceEvent -> {
                if (event.spaceId == postCard.owningSpaceId) onComplete.run()
            }
            is UserLeftSpaceEvent -> {
                if (event.spaceId == postCard.owningSpaceId) onComplete.run()
            }
        }
    }

    /**
     * Maps each PostDetail row to one of four view types and binds a component for it.
     */
    inner class RecyclerAdapter : RecyclerView.Adapter<ComponentViewHolder<*>>() {
        val fragment: PostDetailFragment get() = this@PostDetailFragment

        /**
         * One collector job per comment component, so that rebinding a recycled component does not
         * stack subscriptions.
         */
        private val commentCollectors = HashMap<CommentComponent, Job>()

        /**
         * Registers the post binders for this fragment and picks the one for the card; the !!
         * throws if no binder matches.
         */
        private val binder: ComponentBinder<FeedCard> = ComponentBinderGroup<FeedCard>()
            .apply { FeedBinder.registerPostBinders(this@PostDetailFragment, this) }
            .findBinder(postCard)!!

        /**
         * Types 0 to 3 follow the row classes; -1 covers any other row and produces an
         * UnimplementedComponent.
         */
        override fun getItemViewType(position: Int): Int =
            when (postDetail.get(position)) {
                is ContentItem -> 0
                is CommentItem -> 1
                is CommentPagerItem -> 2
                is CommentReplyItem -> 3
                else -> -1
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder<*> =
            when (viewType) {
                // The content row gets the card, a comment-fetch action for web-driven content,
                // and this fragment as the feed host, before its view is created.
                0 -> binder.createComponent()
                    .apply {
                        (model as? PostCardCompositeModel<*, *>)?.apply {
                            setCardModelAsPostCard(postCard)
                        }
                        (model as? HtmlDrivenContent)?.apply {
                            // An article's or event's comments are fetched once its web view has
                            // loaded, and the fetch then scrolls to a requested comment.
                            onWebViewWindowLoaded = SpaceCallbackAction(this@PostDetailFragment, 5)
                        }
                        (model as? BaseCardModel<*, *>)?.feedHost = this@PostDetailFragment
                        this.createView(parent.inflater, parent)
                    }

                1 -> CommentComponent(CommentModel())
                    .apply { this.createView(parent.inflater, parent) }

                2 -> CommentPagerComponent(CommentPagerModel())
                    .apply { this.createView(parent.inflater, parent) }

                3 -> CommentReplyComponent(CommentReplyModel())
                    .apply { this.createView(parent.inflater, parent) }

                else -> UnimplementedComponent.create()
                    .apply { this.createView(parent.inflater, parent) }
            }.wrapInVH()

        override fun onBindViewHolder(holder: ComponentViewHolder<*>, position: Int) {
            when (val item = postDetail.get(position)) {
                is ContentItem -> {
                    // Populated from postDetail.card on every bind, so a refreshed card shows
                    // after notifyDataSetChanged.
                    binder.populateComponent(holder.component, postDetail.card)
                    holder.component.renderAndPopulate()
                }
                is CommentItem -> {
                    val component = holder.component as CommentComponent
                    // Each bind replaces the component's previous collector with a new one in the
                    // component's scope, which runs while that component is at least CREATED.
                    commentCollectors[component]?.cancel()
                    commentCollectors[component] = component.lifecycleScope.launch {
                        component.repeatOnLifecycle(Lifecycle.State.CREATED) {
                            this@PostDetailFragment.eventBus.subscribe().collect {
                                if (it is PostUpdatedEvent) {
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    component.model.apply {
                        comment = item.comment
                        setThemeContext(postDetail.card.contextTheme)
                        // Highlights the comment that the screen was opened to scroll to.
                        toggleHighlight(
                            this.comment.id == scrollToCommentId,
                        )
                        setOnAttributionClickListener(this::goToProfile)
                        setOnCheerIconClickListener(CommentCheerConsumer(this, this@PostDetailFragment, component))
                        setOnReplyIconClickListener(
                            CommentReplyConsumer(component, this, this@RecyclerAdapter, this@PostDetailFragment)
                        )
                        setOnReplyClickListener { replyToComment(comment) }
                        setOnMediaClickListener(this::openMedia)
                        setOnOptionsClickListener(
                            FeedActionConsumer(0, this, holder, this@PostDetailFragment, this@RecyclerAdapter)
                        )
                    }
                    // Comment actions follow the same membership rule as the composer.
                    updateCommentClickability(component)
                }
                is CommentPagerItem -> {
                    val component = holder.component as CommentPagerComponent
                    component.model.apply {
                        setStyle(postDetail.card.contrastStyle)
                        setThemeContext(postDetail.card.contextTheme)
                        setCount(item.count)
                        setDepth(item.depth)
                        setDirection(item.direction)
                        // The click consumer receives the pager row itself, with its count, depth
                        // and direction.
                        setOnClickHandler(
                            CommentPagerClickConsumer(item, component, this@PostDetailFragment, this@RecyclerAdapter)
                        )
                    }
                    component.renderAndPopulate()
                }
                is CommentReplyItem -> {
                    val component = holder.component as CommentReplyComponent
                    component.model.apply {
                        setThemeContext(postDetail.card.contextTheme)
                        setStyle(postDetail.card.contrastStyle)
                        setCurrentUserAvatar()
                        setDepth(item.depth)
                        setText(item.buildText())
                        // Tapping the reply row starts a reply to that row's target comment.
                        setOnClickHandler { replyToComment(item.targetComment) }
                    }
                    component.renderAndPopulate()
                }
                else -> {
                    // Unknown rows only render the placeholder created for view type -1.
                    Timber.w("Unknown Item Type: ${postDetail.get(position)::class.java.canonicalName}")
                    holder.component.renderAndPopulate()
                }
            }
        }

        override fun getItemCount(): Int = postDetail.detailItemsCount

        /**
         * A null touchHandler, as for members, leaves the action bar free to use.
         */
        private fun updateCommentClickability(component: CommentComponent) {
            component.model.apply {
                onActionBarClickHandler = touchHandler
                markDirty()
            }
        }
    }

    /**
     * Dark status bar mode gives dark icons, for the light page behind them.
     */
    private fun setStatusBarDarkMode(darkMode: Boolean) {
        // Returns without any change when the fragment has no activity.
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkMode
    }

    /**
     * Recomputed on each read: null when the user is a member of the owning space, otherwise a
     * read-only consumer for that space tag.
     */
    internal val touchHandler: MNResult<Boolean>? get() {
        return postCard.owningSpaceTag
            .takeIf { !it.isMember() }
            ?.let { SpaceTagReadOnlyConsumer(it, this) }
    }

    companion object {
        private const val CARD_MODEL = "card_model"
        private const val START_NEW_COMMENT = "start_new_comment"
        private const val SCROLL_TO_COMMENT = "scroll_to_comment"
        private const val FOR_EVENT_PAGE = "for_event_page"
        private const val FOR_SPACE_PAGE = "for_space_page"

        /**
         * The two create overloads differ only by their second parameter: a Boolean opens a new
         * comment, and a Long scrolls to that comment id.
         */
        @JvmStatic
        fun create(model: PostCard, startNewComment: Boolean) =
            PostDetailFragment().withArgs(CARD_MODEL to model, START_NEW_COMMENT to startNewComment)

        @JvmStatic
        fun createForEventPage(model: PostCard, scrollToCommentId: Long = -1L) =
            PostDetailFragment().withArgs(CARD_MODEL to model, FOR_EVENT_PAGE to true, SCROLL_TO_COMMENT to scrollToCommentId)

        @JvmStatic
        fun createForSpacePage(model: PostCard, scrollToCommentId: Long = -1L) =
            PostDetailFragment().withArgs(CARD_MODEL to model, FOR_SPACE_PAGE to true, SCROLL_TO_COMMENT to scrollToCommentId)

        @JvmStatic
        fun create(model: PostCard, scrollToCommentId: Long) =
            PostDetailFragment().withArgs(CARD_MODEL to model, SCROLL_TO_COMMENT to scrollToCommentId)

        // Adds the given pairs to the fragment's existing arguments (or a new bundle)
        private fun PostDetailFragment.withArgs(vararg args: Pair<String, Serializable>): PostDetailFragment {
            val bundle = arguments ?: Bundle()
            // Each pair is stored with putSerializable; if a key repeats, mapOf keeps the last
            // value.
            mapOf(*args).forEach { (key, value) -> bundle.putSerializable(key, value) }
            arguments = bundle
            return this
        }
    }
}
