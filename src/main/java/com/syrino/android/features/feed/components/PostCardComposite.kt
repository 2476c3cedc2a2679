/*
 * Abstract base for a feed post card that lays its parts out in a vertical split container with
 * header, center and footer containers. Subclasses build each part once with a create method,
 * which inflates the component's view and stores it under a string key, then call the matching add
 * method to fill its model from the current card and attach it to a container. Every add method
 * except addProgressBar casts the stored entry to a non-null type, so it throws if the matching
 * create method has not run first. Setup configures the host title, inflates the main container
 * and listens on the app event bus so that events about this post mark the model dirty. In detail
 * mode many create and add steps return early, and the host's title is set up instead.
 */
package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.events.ActivityOnPostEvent
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarModel
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.user.api.UserUpdatedEvent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

/**
 * C is the concrete subclass, M its model and PC its card type; postCard casts model.cardModel to
 * PC without a check.
 */
abstract class PostCardComposite<C : PostCardComposite<C, M, PC>, M : PostCardCompositeModel<M, PC>, PC : PostCard> :
    BaseFeedCardComponent<C, M, PC> {
    // Components created once and kept by key until they are added to a container
    private val componentsByKey = HashMap<String, BaseComponent<*, *>>()

    /**
     * The header, center and footer containers reach the top, center and bottom slots of this
     * container only through the createAndAdd methods below.
     */
    var mainContainerComponent = VerticalSplitContainerComponent(VerticalSplitContainerModel())
    var containerComponent = ContainerComponent(ContainerModel())
    var headerContainerComponent = ContainerComponent(ContainerModel())
    var footerContainerComponent = ContainerComponent(ContainerModel())

    /**
     * Lazy so the inflater is read from rootView on first use; every create method and
     * onSetupComponents depend on it.
     */
    private val layoutInflater: LayoutInflater by lazy { rootView.layoutInflater }
    val postCard: PC get() = model.cardModel as PC
    val isDetailMode: Boolean get() = model.feedHost.isHostDetailMode()
    /**
     * Matched against the exact status string; while it holds, onCardClicked does nothing.
     */
    val isVideoProcessing: Boolean get() = postCard.postStatus == "processing"
    /**
     * ********************************************************************************************
     * COMPOSITE SETUP/LIFECYCLE
     * ********************************************************************************************
     */

    constructor(model: M) : super(model)

    /**
     * Overrides must call this so the title, main container view and event subscription exist
     * before subclass parts are added.
     */
    @CallSuper
    override fun onSetupComponents() {
        refreshTitle()
        mainContainerComponent.createView(layoutInflater)
        mainContainerComponent.model.style = 0
        // Writes straight into rootView.layoutParams, so the root view must already have layout
        // params.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

        addComponent(mainContainerComponent)

        // Event types other than the two below fall through the when without effect.
        collectOnLifecycle(MBApplication.eventBus.subscribe()) { event: Event ->
            when (event) {
                is ActivityOnPostEvent -> {
                    // Only the post id is compared; a match marks the model dirty and the card is
                    // rendered again.
                    if (event.data.postId == postCard.postId) {
                        Timber.d("ActivityOnPostEvent: Found matching post ${postCard.postId}, re-rendering")
                        model.markDirty()
                    }
                }

                is UserUpdatedEvent -> {
                    val eventPostIds = event.affectedEntities.postIds
                    if (eventPostIds.contains(postCard.postId)) {
                        // Unlike ActivityOnPostEvent, the card's data is refreshed before marking
                        // dirty, so the next render reads the updated values.
                        postCard.onFeedDataUpdated()
                        Timber.d("UserUpdatedEvent: Found matching post ${postCard.postId}, re-rendering")
                        model.markDirty()
                    }
                }
            }
        }
    }

    /**
     * ********************************************************************************************
     * COMPONENT CREATION
     * ********************************************************************************************
     */

    open fun onSetupTitle(titleModel: TitleModel) {
        // Clears the title text; a card contrast style of 1 gives a transparent default colour,
        // while any other value, such as 0, uses theme colours with the card's theme context.
        val cardModel = model.cardModel
        titleModel.setTitle(String.empty())
        if (cardModel.contrastStyle == 1) {
            titleModel.colorStyle = TitleColorStyle.DEFAULT_TRANSPARENT
        } else {
            titleModel.colorStyle = TitleColorStyle.THEME
            titleModel.setThemeContext(cardModel.contextTheme)
        }
    }

    fun refreshTitle() {
        // Outside detail mode the card has no host title to configure, so nothing happens.
        if (isDetailMode) {
            val hostTitleModel = model.feedHost.hostTitle
            onSetupTitle(model.feedHost.hostTitle)
            hostTitleModel.markDirty()
        }
    }

    fun addProgressBar(container: ContainerComponent = headerContainerComponent) {
        if (isDetailMode) return

        // Unlike the other add methods, this one creates and stores the progress bar itself when
        // createProgressBar has not run.
        val progressComponent = if (componentsByKey["progress"] != null) {
            componentsByKey["progress"] as ProgressBarComponent
        } else {
            putComponent(
                componentsByKey,
                "progress",
                ProgressBarComponent(ProgressBarModel()).apply { withPaddingRes(R.dimen.pixel_16dp) }
            )
            componentsByKey["progress"] as ProgressBarComponent
        }

        progressComponent.model.apply {
            progressColor = Network.current().theme.linkColor
            // Pairs 300L with an action that marks the progress model dirty, so the bar re-renders
            // from that handler.
            tickHandler = Pair(300L, MNAction { markDirty() })
        }

        container.addChild(progressComponent)
    }

    fun removeProgressBar(container: ContainerComponent = headerContainerComponent) {
        val component = componentsByKey["progress"] as? ProgressBarComponent
        if (component != null) {
            // The tick handler is cleared at once so no further updates run, and the component
            // leaves the container 50 ms later; if no progress bar was ever stored, the call does
            // nothing.
            component.model.tickHandler = null
            AppUtil.runAfterDelay(50L) {
                container.removeChild(component)
            }
        }
    }

    fun createProgressBar() {
        if (isDetailMode) return
        // Always builds a new bar, replacing any stored one, so a bar already shown in a container
        // is no longer the one addProgressBar reuses.
        val progressComponent = ProgressBarComponent(ProgressBarModel())
            .apply { withPaddingRes(R.dimen.pixel_16dp) }
        putComponent(componentsByKey, "progress", progressComponent)
    }

    fun addMediaComposite(
        container: ContainerComponent = containerComponent,
        hasRoundedCorners: Boolean,
        onClickHandler: MNConsumer<MediaAttachmentModel>
    ) {
        if (isDetailMode) return

        // The attachment comes from the post card on each call; only attachments that are neither
        // empty nor files become the container's background, otherwise all background components
        // of the container are cleared.
        val mediaCompComponent = componentsByKey["media_composite"] as MediaAttachmentComposite
        mediaCompComponent.model.apply {
            attachment = postCard.postAttachment
            this.hasRoundedCorners = hasRoundedCorners
            setOnClickHandler(onClickHandler)
        }
        if (mediaCompComponent.model.attachment !is EmptyAttachment &&
            mediaCompComponent.model.attachment !is FileAttachment
        ) {
            container.addBackgroundComponent(mediaCompComponent)
        } else {
            container.clearBackgroundComponents()
        }
    }

    fun createMediaComposite() {
        if (isDetailMode) return
        putComponent(componentsByKey, "media_composite", MediaAttachmentComposite(MediaAttachmentModel()))
    }

    fun addCheerBar() {
        // No detail-mode check, so createCheerBar must have run in every mode before this is
        // called.
        val cheerBarComponent = componentsByKey["cheer_bar"] as LegacyCheerBarComponent

        // Feed host and card model are copied on each add so the bar reflects the current card
        // even though the component is reused.
        cheerBarComponent.withTopMarginRes(R.dimen.pixel_40dp).model.apply {
            feedHost = this@PostCardComposite.model.feedHost
            cardModel = this@PostCardComposite.model.cardModel
        }

        containerComponent.addChild(cheerBarComponent)
    }

    fun createCheerBar() {
        putComponent(
            componentsByKey,
            "cheer_bar",
            LegacyCheerBarComponent(
                LegacyCheerBarModel().apply { cardModel = this@PostCardComposite.model.cardModel })
        )
    }

    fun addTags() {
        val cardModel = model.cardModel
        // Margins and model fields are reapplied on each add; a tag click passes the tag and its
        // view to the card model's discovery handler.
        val tagComponent = componentsByKey["tags"] as TagComponent
        tagComponent.withDefaultHorizontalMargins()
        tagComponent.withTopMarginRes(R.dimen.pixel_8dp)
        tagComponent.withBottomMarginRes(R.dimen.pixel_0dp)
        tagComponent.model.apply {
            card = cardModel
            isDetailMode = this@PostCardComposite.isDetailMode
            setThemeContext(cardModel.contextTheme)
            contrastStyle = cardModel.contrastStyle
            onTagClickListener = MNBiConsumer { tag, view ->
                cardModel.onTagDiscoveryClick(tag, view)
            }
        }

        containerComponent.addChild(tagComponent)
    }

    fun createTags() {
        putComponent(componentsByKey, "tags", TagComponent(TagModel()))
    }

    fun addAttributionTitle(container: ContainerComponent = containerComponent) {
        val attributionComponent = componentsByKey["attribution_title"] as AttributionComponent

        // Both the avatar and title listener and the debounced click handler call onCardClicked;
        // the chain relies on each setter returning the model.
        attributionComponent.setSkipAttachingClickListeners(true)
            .model
            .setOnAvatarAndTitleClickListener { _ -> onCardClicked() }
            .setOnClickHandler(MNDebouncer().debouncedConsumer { _: AttributionModel -> onCardClicked() })
            .updateFromCard(model.cardModel)
            .markDirty()

        // A contrast style of 1 maps to FEED_DARK, 2 to FEED_THEME, and any other value, such as
        // 0, to FEED_LIGHT.
        attributionComponent.model.style = when (model.cardModel.getStoryAndAttributionContrastStyle(isDetailMode)) {
            1 -> AttributionModel.Style.FEED_DARK
            2 -> AttributionModel.Style.FEED_THEME
            else -> AttributionModel.Style.FEED_LIGHT
        }

        container.addChild(attributionComponent)
    }

    fun createAttributionTitle() {
        putComponent(componentsByKey, "attribution_title", AttributionComponent(AttributionModel()))
    }

    fun addStory(container: ContainerComponent = containerComponent) {
        if (isDetailMode) return

        val storyComponent = componentsByKey["story"] as StoryComponent

        storyComponent.withPaddingRes(
            R.dimen.pixel_15dp,
            R.dimen.pixel_15dp,
            R.dimen.pixel_10dp,
            R.dimen.pixel_0dp
        )
        // The story reads the post card and the host's context, both refreshed on every add.
        storyComponent.model.apply {
            this.postCard = this@PostCardComposite.postCard
            this.feedContext = this@PostCardComposite.model.feedHost.hostContext
        }

        container.addChild(storyComponent)
    }

    fun createStory() {
        if (isDetailMode) return
        putComponent(componentsByKey, "story", StoryComponent(StoryModel()))
    }

    fun addActionBar(container: ContainerComponent = containerComponent) {
        val actionBarComponent = componentsByKey["action_bar"] as ActionBarComponent

        // Theme context and style come from the post card, so the action bar matches the card's
        // contrast style.
        actionBarComponent.withTopMarginRes(R.dimen.pixel_16dp).model.apply {
            postCardModel = postCard
            feedHost = this@PostCardComposite.model.feedHost
            setThemeContext(postCard.contextTheme)
            style = postCard.contrastStyle
        }

        container.addChild(actionBarComponent)
    }

    fun createActionBar() {
        putComponent(componentsByKey, "action_bar", ActionBarComponent(ActionBarModel()))
    }

    /**
     * Inflating before storing means every stored component already has a view when an add method
     * attaches it.
     */
    private fun putComponent(map: HashMap<String, BaseComponent<*, *>>,
                             key: String, component: BaseComponent<*, *>) {
        component.createView(layoutInflater)
        map[key] = component
    }

    fun setMinimumHeight(minimumHeight: Int) {
        rootView.minimumHeight = minimumHeight
    }

    fun onCardClicked() {
        // Navigation to the selected card happens only in the feed and only once the video is no
        // longer processing.
        if (!isDetailMode && !isVideoProcessing) {
            ContentController.selectCard(postCard).go()
        }
    }

    fun setHeight(height: Int) {
        rootView.layoutParams.height = height
    }

    /**
     * Inflates the header container and places it in the top slot; the two methods below do the
     * same for the center and bottom slots.
     */
    fun createAndAddHeaderContainer() {
        headerContainerComponent.createView(layoutInflater)
        mainContainerComponent.topComponent = headerContainerComponent
    }

    fun createAndAddContainer() {
        containerComponent.createView(layoutInflater)
        mainContainerComponent.centerComponent = containerComponent
    }

    fun createAndAddFooterContainer() {
        footerContainerComponent.createView(layoutInflater)
        mainContainerComponent.bottomComponent = footerContainerComponent
    }

    /**
     * Marking the model dirty makes the main container redraw with the new overlay state.
     */
    fun toggleBodyOverlay(isOverlayOn: Boolean) {
        with(mainContainerComponent.model) {
            centerOverlayOn = isOverlayOn
            markDirty()
        }
    }

    fun addLocationAndDateText() {
        val component = componentsByKey["location_and_date"] as TextComponent
        // The card model fills the text component itself and uses the detail flag to choose what
        // it shows.
        model.cardModel.setupLocationAndDate(component, isDetailMode)
        containerComponent.addChild(component)
    }

    fun createLocationAndDateText() {
        putComponent(componentsByKey, "location_and_date", TextComponent(TextModel()))
    }

    /**
     * Constants on the companion are reachable by subclasses and other code as PostCardComposite
     * members without an instance.
     */
    companion object {
        const val SIMPLE_MODE_TEXT_MAX_LINES = 3
        const val SIMPLE_MODE_TITLE_MAX_LINES = 2
        const val PERCENT_MULTIPLIER = 100
        const val DIVIDER_FULL_HEIGHT = 1f
    }
}
