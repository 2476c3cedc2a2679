/*
 * Renders an article post as a card, either compact in the feed or expanded in detail mode, on top
 * of the PostCardComposite base. onSetupComponents runs first and creates the child components,
 * assigning the lateinit fields. onPopulateView then clears the container and re-adds those
 * children with content from postCard, so it can run again without duplicating views. isDetailMode
 * decides both which components are created and which are filled. The detail path shows the full
 * HTML body, coursework or location text, member attribution and a cheer bar. The feed path shows
 * a clipped title and body, tags, an action bar and a background chosen by contrast style.
 */
package com.syrino.android.features.feed.components.articles

import app.dispatch.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.MainContainerNavigatable
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.detail.components.MemberAttributionCardModel
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleModel

class ArticleComposite(
  model: ArticleCompositeModel
) : PostCardComposite<ArticleComposite, ArticleCompositeModel, ArticleCard>(model) {
  private lateinit var storyAndAttributionContainer: ContainerComponent
  private lateinit var topBodySpacer: DividerComponent
  private lateinit var titleTextComponent: TextComponent
  /**
   * Created only in detail mode, so it is touched only on the detail branch of onPopulateView; the
   * same holds for bottomMemberAttribution.
   */
  private lateinit var webViewComponent: HtmlComponent
  private lateinit var bodyTextComponent: TextComponent
  private lateinit var bottomMemberAttribution: MemberAttributionCardComponent
  private lateinit var bottomBodySpacer: DividerComponent
  /**
   * Built for every article, but given its course item card and a view only when setup finds
   * shouldShowCourseWork() true.
   */
  internal val courseworkComposite = CourseworkComposite(CourseworkCompositeModel(AttemptServiceImpl()))

  /**
   * Needs both a course item and a member tag on the owning space; setup and populate each call
   * this, and they must agree for the coursework child to have a view.
   */
  fun shouldShowCourseWork() = postCard.isCourseItem() && postCard.owningSpaceTag.isMember()

  /**
   * A getter, so the space is looked up from owningSpaceId again on each access rather than
   * cached.
   */
  internal val space get() = OwnableSpace.get(postCard.owningSpaceId)

  override fun onPopulateView() {
    // Clearing first lets populate run repeatedly; every child below is re-added in order.
    containerComponent.clearChildren()
    setHeight(model.height.get(this))
    setMinimumHeight(model.minimumHeight.get(this))
    containerComponent.setStyle(10).model
      .setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
    containerComponent.model.setWhiteColor()
    // Only space pages opened in detail recolour the host background, white or the placeholder
    // colour depending on theme.
    if (isDetailMode && postCard.postType == "space_page") {
      model.feedHost.setHostBackgroundColor(
        resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder))
      )
    }
    containerComponent.renderAndPopulate()
    if (!isDetailMode) {
      toggleBodyOverlay(isVideoProcessing)
      if (isVideoProcessing) addProgressBar() else removeProgressBar()
    }
    // Parsed as (no image and not video) or detail mode: detail cards always drop the header
    // backdrop, while feed cards keep one for an image or video, e.g. a video without an image
    // gets a black backdrop below.
    if (!postCard.hasMainImage() && !postCard.post.isVideo || isDetailMode) {
      storyAndAttributionContainer.model.apply {
        clearFixedHeight()
        clearBackgroundImageUrl()
        clearBackgroundImageColor()
        clearMinimumHeight()
      }
    } else {
      storyAndAttributionContainer.setStyle(10).model
        .setMinimumHeight(resolveDimen(R.dimen.article_bg_image_height))
        .setOnClickHandler { onCardClicked() }
      if (postCard.hasMainImage()) {
        storyAndAttributionContainer.model
          .setBackgroundImageUrl(postCard.getHeaderImageUrl(viewContext))
      } else {
        storyAndAttributionContainer.model
          .backgroundColor = MNColor.black
      }
    }
    // The play icon marks videos only in the feed; the container is reused across populates, so
    // the overlay is cleared explicitly otherwise.
    if (postCard.post.isVideo && !isDetailMode) {
      storyAndAttributionContainer.model
        .setIconOverlay(R.drawable.play_button_40, 40)
    } else {
      storyAndAttributionContainer.model.clearIconOverlay()
    }
    // Media, story and attribution go into the header container before it joins
    // containerComponent, so they sit above the title.
    addMediaComposite(storyAndAttributionContainer, hasRoundedCorners = false, onClickHandler = { onCardClicked() })
    addStory(storyAndAttributionContainer)
    if (postCard.shouldShowAttribution) addAttributionTitle(storyAndAttributionContainer)
    containerComponent.addChild(storyAndAttributionContainer)
    if (isDetailMode && postCard.shouldShowTags) {
      addTags()
    }
    containerComponent.addChild(topBodySpacer)
    titleTextComponent.apply {
      withTopMarginRes(R.dimen.pixel_16dp)
      withDefaultHorizontalMargins()
      model.apply {
        setStyle(iff(isDetailMode, TextStyle.ARTICLE_TITLE_DETAIL_NO_MARGINS, TextStyle.ARTICLE_TITLE_NO_MARGINS))
          .setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
          .setTextAsHtml(postCard.postTitle)
      }
      // Feed cards cap the title at two lines; detail shows it in full.
      if (isDetailMode) {
        model.clearMaxLines()
      } else {
        model.setMaxLines(2)
      }
      model.setOnClickHandler { onCardClicked() }
    }
    containerComponent.addChild(titleTextComponent)
    if (isDetailMode) {
      webViewComponent
        .setCustomUrlRequestHandler { postCard.openIntentForRequest(it) }
        .setOpenVideoHandler(SwitchConsumer(this, 8))
        .model
        .apply {
          // Reads the model's callback when the window loads, not now, so one assigned after
          // populate still runs; a null callback is skipped.
          onWebViewWindowLoaded = MNAction { this@ArticleComposite.model.onWebViewWindowLoaded?.run() }
          setJSEnabled(true)
          setBaseUrl(postCard.shareLink)
          setHtml(postCard.getArticleFullText(viewContext))
          setMimeTextHtml()
          setTextEncodingUtf8()
          setScrollType(0)
        }
      containerComponent.addChild(webViewComponent)
      // Coursework takes the place of the location and date line; it got a view in setup only
      // under this same condition.
      if (shouldShowCourseWork()) {
        containerComponent.addChild(courseworkComposite)
      } else {
        addLocationAndDateText()
      }
      if (postCard.shouldShowAttribution) {
        // Course items credit the attributed user, other articles the creator; course items also
        // get a 40dp top margin and a segment from getAttributionTitle for the space.
        val attributedUser = if (postCard.isCourseItem()) {
          postCard.feedData.post.attributedUser
        } else {
          postCard.feedData.post.creator
        }
        bottomMemberAttribution.apply {
          setStyle(2).model
            .setThemeContext(this@ArticleComposite.model.cardModel.contextTheme)
            .updateFromMember(attributedUser, space)
            .setOnClickHandler { startProfileActivity(attributedUser) }
          if (postCard.isCourseItem()) {
            val attributionTitle = attributedUser.getAttributionTitle(space)
            withTopMarginRes(R.dimen.pixel_40dp)
              .model
              .setThemeContext(postCard.owningSpaceTag)
              .setSegment(attributionTitle.get(this@ArticleComposite.viewContext))
          }
        }
        containerComponent.addChild(bottomMemberAttribution)
      }
      if (postCard.cheeringEnabled) {
        addCheerBar()
      }
    } else {
      toggleBodyOverlay(isVideoProcessing)
      // The body preview is added only when the simple text has non-whitespace content, clipped to
      // three lines.
      if (!postCard.getArticleSimpleText().isBlank()) {
        bodyTextComponent.apply {
          withDefaultHorizontalMargins()
          model.setStyle(TextStyle.POST_BODY_LIGHT)
            .setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
            .setMaxLines(3)
            .setTextAsHtml(postCard.getArticleSimpleText())
        }
        containerComponent.addChild(bodyTextComponent)
      }
      addLocationAndDateText()
      containerComponent.addChild(bottomBodySpacer)
      if (postCard.shouldShowTags) {
        addTags()
      }
      addActionBar(footerContainerComponent)
      // Contrast style 1 gives black_alpha0, 2 the space theme's button colour, any other value
      // white or the placeholder colour depending on theme.
      when (postCard.contrastStyle) {
        1 -> mainContainerComponent.model.setBackgroundColor(MNColor.black_alpha0)
        2 ->
          mainContainerComponent.model.setBackgroundColor(postCard.contextSpace.theme.getButtonColor())
        else ->
          mainContainerComponent.model.setBackgroundColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
      }
    }
  }

  /**
   * Nothing to do here; the layout comes from the components filled in onPopulateView.
   */
  override fun onRenderLayout() = Unit

  /**
   * Must run before onPopulateView, which reads the lateinit fields assigned here; in feed mode
   * the detail-only block leaves webViewComponent, bottomMemberAttribution and the coursework view
   * unset.
   */
  override fun onSetupComponents() {
    super.onSetupComponents()
    val layoutInflater = rootView.layoutInflater
    createAndAddHeaderContainer()
    createAndAddContainer()
    createAndAddFooterContainer()
    ContainerComponent.create().apply {
      createView(layoutInflater)
      this@ArticleComposite.storyAndAttributionContainer = this
    }
    createMediaComposite()
    createStory()
    createAttributionTitle()
    DividerComponent.spaceDividerFullWeight().apply {
      createView(layoutInflater)
      this@ArticleComposite.topBodySpacer = this
    }
    TextComponent(TextModel()).apply {
      createView(layoutInflater)
      this@ArticleComposite.titleTextComponent = this
    }
    TextComponent(TextModel()).apply {
      createView(layoutInflater)
      withTopMarginRes(R.dimen.pixel_16dp)
      this@ArticleComposite.bodyTextComponent = this
    }
    if (isDetailMode) {
      HtmlComponent(HtmlModel()).apply {
        createView(layoutInflater)
        withTopMarginRes(R.dimen.pixel_16dp)
        this@ArticleComposite.webViewComponent = this
      }
      if (shouldShowCourseWork()) {
        courseworkComposite.apply {
          // The cast relies on shouldShowCourseWork() implying a CourseItemCard; any other card
          // type throws ClassCastException here.
          model.courseItemCard = postCard as CourseItemCard
          createView(layoutInflater)
        }
      }
      bottomMemberAttribution = MemberAttributionCardComponent(MemberAttributionCardModel())
      bottomMemberAttribution.createView(layoutInflater)
      createCheerBar()
    }
    DividerComponent.spaceDividerFullWeight().apply {
      createView(layoutInflater)
      this@ArticleComposite.bottomBodySpacer = this
    }
    createLocationAndDateText()
    createTags()
    createActionBar()
  }

  /**
   * Navigation needs only the member id.
   */
  private fun startProfileActivity(member: MemberData) {
    MainContainerNavigatable.goToProfile(member.id)
  }

  override fun onSetupTitle(titleModel: TitleModel) {
    super.onSetupTitle(titleModel)
    // Applied after super, so this colour style replaces whatever the base set.
    titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
  }
}
