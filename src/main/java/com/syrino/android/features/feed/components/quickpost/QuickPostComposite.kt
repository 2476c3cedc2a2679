/*
 * Renders a quick post as a card, either in the feed or in detail mode. onSetupComponents builds
 * the child components once and stores them in lateinit fields. onPopulateView then clears the
 * containers and re-adds those children on each pass, according to the card's flags: background
 * image, cropped image, video, embedded link, file attachment and post text. Setup must run before
 * populate. Both spacers are created only outside detail mode, and populate reads them only
 * outside detail mode, so those two branches must stay matched.
 */
package com.syrino.android.features.feed.components.quickpost

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleModel

class QuickPostComposite(model: QuickPostCompositeModel) : PostCardComposite<QuickPostComposite, QuickPostCompositeModel, QuickPostCard>(model)
{
    /**
     * Initialised only when isDetailMode is false; reading it in detail mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var topBodySpacer        : DividerComponent
    private lateinit var bodyTextComponent    : TextComponent
    private lateinit var bottomBodySpacer     : DividerComponent
    private lateinit var mediaAttachmentComposite: MediaAttachmentComposite

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        val inflater = rootView.layoutInflater

        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()
        createProgressBar()
        createStory()
        createAttributionTitle()

        if (!isDetailMode)
        {
            topBodySpacer = DividerComponent.spaceDividerFullWeight()
            topBodySpacer.createView(inflater)
        }

        ContainerComponent(ContainerModel()).createView(inflater)

        bodyTextComponent = TextComponent(TextModel())
        bodyTextComponent.createView(inflater)

        mediaAttachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())

        if (isDetailMode)
        {
            createCheerBar()
        }
        else
        {
            bottomBodySpacer = DividerComponent.spaceDividerFullWeight()
            bottomBodySpacer.createView(inflater)
            createActionBar()
        }

        createLocationAndDateText()
        createTags()
    }

    public override fun onSetupTitle(titleModel: TitleModel)
    {
        super.onSetupTitle(titleModel)
        // Same contrast mapping as the card body: 1 is transparent, 2 takes the space theme and
        // its context theme, and any other value is the light default.
        when (postCard.contrastStyle)
        {
            1    -> titleModel.setColorStyle(TitleColorStyle.DEFAULT_TRANSPARENT)
            2    ->
            {
                titleModel.setColorStyle(TitleColorStyle.THEME)
                titleModel.setThemeContext(postCard.contextTheme)
            }
            else ->
            {
                titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
            }
        }
    }

    override fun onPopulateView()
    {
        // Each populate starts from empty containers so children are not added twice when the card
        // is repopulated. The fixed height is cleared because only the feed background-image path
        // sets it again.
        containerComponent.clearChildren()
        containerComponent.clearBackgroundComponents()
        containerComponent.model.clearFixedHeight()
        footerContainerComponent.clearChildren()

        val cardModel = model.cardModel
        setHeight(model.height.get(this))
        setMinimumHeight(model.minimumHeight.get(this))
        // Top padding is reset here, so the title-bar padding added for detail mode below does not
        // persist into a later populate that has no background image.
        containerComponent.withTopPadding(0)
        if (cardModel.hasBackgroundImage)
        {
            // In detail mode the image goes to the host screen and the content is pushed below the
            // title bar. In the feed, the container itself shows the image at the model's fixed
            // height.
            if (isDetailMode)
            {
                containerComponent.withTopPaddingRes(R.dimen.title_bar_height)
                model.feedHost.setHostBackgroundImage(cardModel.post.mainImageUrl)
            }
            else
            {
                containerComponent.model.setFixedHeight(model.height.get(this)).setBackgroundImageUrl(cardModel.post.mainImageUrl)
                                          .setOnClickHandler { onCardClicked() }
            }
        }
        else
        {
            containerComponent.model.clearBackgroundImageUrl()
            containerComponent.model.setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
        }
        containerComponent.setStyle(10)

        // Contrast style: 1 is transparent, 2 follows the space theme, anything else is white
        val containerModel = containerComponent.model
        when (cardModel.contrastStyle)
        {
            1    -> containerModel.setTransparentColor()
            2    -> containerModel.setColorFromSpace(cardModel.contextSpace)
            else -> containerModel.setWhiteColor()
        }

        containerComponent.renderAndPopulate()

        // The progress bar is removed explicitly when no video is processing, so a card
        // repopulated after processing finishes no longer shows it.
        if (!isDetailMode)
        {
            toggleBodyOverlay(isVideoProcessing)

            if (isVideoProcessing)
            {
                addProgressBar()
            }
            else
            {
                removeProgressBar()
            }
        }

        addStory()
        addAttributionTitle()

        if (isDetailMode)
        {
            addTags()
        }

        // isBlank also treats whitespace-only text as absent, so no body text component is added
        // in that case.
        val hasPostText = !cardModel.postText.isBlank()
        if (hasPostText)
        {
            bodyTextComponent.model.setWrapContentWidth()
            bodyTextComponent.model.setTextAsHtml(cardModel.postText)
            bodyTextComponent.model.setThemeContext(cardModel.contextTheme)
            // Theme link colouring is tied to contrast style 0 exactly, so values such as 3 get
            // the light body style without theme links.
            bodyTextComponent.model.setUseThemeForLinks(cardModel.contrastStyle == 0)
            bodyTextComponent.model.setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })

            if (isDetailMode)
            {
                bodyTextComponent.model.clearMaxLines()
            }
            else
            {
                // The feed preview is capped at three lines; detail mode clears the cap to show
                // the full text.
                bodyTextComponent.model.setMaxLines(3)
            }

            bodyTextComponent.withTopMarginRes(R.dimen.pixel_16dp).withDefaultHorizontalMargins().setOnLinkClickedListener { _, _ -> }.model.setStyle(
                if(cardModel.contrastStyle == 1)
                    TextStyle.POST_BODY_DARK
                else if(cardModel.contrastStyle == 2)
                    TextStyle.POST_BODY_THEME
                else
                    TextStyle.POST_BODY_LIGHT
            )
        }

        // The handler is reset first so that an image click handler from an earlier populate does
        // not remain when this pass shows a video, link or file, or no attachment.
        mediaAttachmentComposite.model.setOnClickHandler(null)
        // The first matching branch wins. For example, a cropped image with a video falls to the
        // second branch and shows the video. With none of these flags set, the attachment model is
        // left as it was and the composite is not added below.
        when
        {
            cardModel.hasCroppedImage && !cardModel.hasVideoAttachment                                    ->
            {
                mediaAttachmentComposite.withDefaultHorizontalMargins()
                                        .withTopMarginRes(R.dimen.pixel_20dp)
                mediaAttachmentComposite.model.also {
                    it.setOnClickHandler { onCardClicked() }
                    it.attachment = ImageAttachment.create(model.cardModel.mainImageAsAsset).also {
                        attachment -> attachment.aspectRatio = cardModel.post.mainImageAspectRatio
                    }
                }
            }
            cardModel.hasVideoAttachment || cardModel.hasEmbeddedLink || cardModel.hasFileAttachment->
            {
                mediaAttachmentComposite.withDefaultHorizontalMargins()
                                        .withTopMarginRes(R.dimen.pixel_20dp)
                mediaAttachmentComposite.model.also {
                    it.attachment = cardModel.postAttachment
                    // Only videos get rounded corners, and only file attachments get the
                    // tap-to-download subtitle.
                    it.hasRoundedCorners = it.attachment is VideoAttachment
                    (it.attachment as? FileAttachment)?.subtitle = MNString.fromStringRes(R.string.tap_to_download_uppercase)
                    it.markDirty()
                }
            }
        }

        // A cropped image is placed above the body text, while video, link and file attachments
        // are placed after it. In the feed without a cropped image, the top spacer takes that slot
        // instead.
        if (cardModel.hasCroppedImage && !cardModel.hasVideoAttachment)
        {
            containerComponent.addChild(mediaAttachmentComposite)
        }
        else if (!isDetailMode)
        {
            containerComponent.addChild(topBodySpacer)
        }

        if(hasPostText)
        {
            containerComponent.addChild(bodyTextComponent)
        }

        if (cardModel.hasVideoAttachment || cardModel.hasEmbeddedLink || cardModel.hasFileAttachment)
        {
            containerComponent.addChild(mediaAttachmentComposite)
        }

        addLocationAndDateText()
        if(isDetailMode)
        {
            addCheerBar()
            mainContainerComponent.model.setBackgroundColor(MNColor.black_alpha0)
            mainContainerComponent.model.markDirty()
        }
        else
        {
            addTags()
            // Weight 1 lets the bottom spacer absorb spare height only when there is no main
            // image; with one, it takes no extra space.
            bottomBodySpacer.model.setWeight(if (cardModel.hasMainImage()) 0f else 1f)
            containerComponent.addChild(bottomBodySpacer)

            // With a background image, the action bar goes inside the fixed-height image
            // container; otherwise it goes into the footer below the card.
            if (cardModel.hasBackgroundImage && !isDetailMode)
            {
                addActionBar(containerComponent)
            }
            else
            {
                addActionBar(footerContainerComponent)
            }

            // Same contrast-style switch as the container colour: 1 is clear, 2 uses the space
            // theme's button colour, and other values choose between white and the placeholder
            // colour through ifDarkLight.
            when (postCard.contrastStyle)
            {
                1    -> mainContainerComponent.model.setBackgroundColor(MNColor.black_alpha0)
                2    -> mainContainerComponent.model.setBackgroundColor(postCard.contextSpace.theme.buttonColor)
                else -> mainContainerComponent.model.setBackgroundColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
            }
        }
    }

    /**
     * Empty override: this card does no layout work here, and the superclass version is not
     * called.
     */
    override fun onRenderLayout()
    {
    }
}
