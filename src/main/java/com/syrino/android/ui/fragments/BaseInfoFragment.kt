/*
 * Base for info screens built from components. It keeps one boxed hero container at the top of the
 * body, and each helper appends a row to the body and returns its container so callers can adjust
 * or hide it. Rows come in two forms: carded rows with margins and an optional bold title, and
 * wide boxed rows. Member, bundle and table-of-contents cards start hidden or with a placeholder,
 * and hand their parts to a consumer or runnable that fills them later. onSetupComponents clears
 * the hero container, so hero children must be added after it runs.
 */
package com.syrino.android.ui.fragments

import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.profile.screens.UrlHandlerLambda
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.HtmlBlocksModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.DynamicComponentFragment

@Suppress("UNCHECKED_CAST")
abstract class BaseInfoFragment<T : BaseInfoFragment<T>> : DynamicComponentFragment(),
    DisableSpaceContext
{
    companion object
    {
        const val FIRST_PAGE = 1
        const val MAX_PAGE_COUNT = 10
        const val ARGUMENT_LITE = "lite"
        const val ARGUMENT_SCROLLED_TO_BOTTOM = "scrolled_to_bottom"
        // Exposed as a plain static field so Java callers can read it without going through the
        // companion.
        @JvmField
        val CAROUSEL_TOP_PADDING = R.dimen.pixel_16dp
    }

    // Both flags come from the arguments, default to false when absent, and are read once on first
    // use.
    private val isLite by lazy { getArgumentSafe(ARGUMENT_LITE, false) }
    private val shouldScrollToBottom by lazy { getArgumentSafe(ARGUMENT_SCROLLED_TO_BOTTOM, false) }
    // Set as soon as the delayed scroll is scheduled, so any later onSetupComponents call on this
    // instance schedules no second scroll, even if the first one found no view.
    private var hasScrolledToLowerSection = false

    // Built once per fragment instance and re-added to the body on every setup pass.
    private val heroContainer = ContainerComponent(ContainerModel().setWhiteColor())
        .setStyle(ContainerComponent.Style.BOX)
        .withDefaultHorizontalPadding()
        .withBottomPaddingRes(R.dimen.pixel_42dp) as ContainerComponent

    // One table of contents per fragment, created at construction with the fragment's
    // lifecycleScope and with swipe to refresh turned off.
    private val tableOfContents = TableOfContentsComposite(
        TableOfContentsModel(CourseProgressServiceImpl(), lifecycleScope)
            .setSwipeToRefreshEnabled(false)
    )

    override fun onSetupComponents()
    {
        setBackgroundColorRes(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder))
        // Clearing before re-adding keeps hero children from piling up across setup passes, but it
        // also drops anything added earlier.
        heroContainer.clearChildren()
        addBodyComponent(heroContainer)

        if (shouldScrollToBottom && !hasScrolledToLowerSection)
        {
            // The scroll runs 500 ms later, so the view check returns early if the fragment's view
            // is gone by then.
            runWithDelay(Runnable {
                if (!isViewAvailable()) return@Runnable

                scrollToBottom()
            }, 500)
            hasScrolledToLowerSection = true
        }
    }

    override fun onResume()
    {
        super.onResume()
    }

    /**
     * Shows or hides the hero container and its children
     */
    fun toggleHeroContainer(show: Boolean)
    {
        (heroContainer.model as ContainerModel).toggleGone(!show)
    }

    /**
     * Adds children to the hero container
     */
    fun addHeroComponent(vararg components: BaseComponent<*,*>)
    {
        components.forEach { heroContainer.addChild(it) }
    }

    /**
     * Removes a child from the hero container
     */
    fun removeHeroComponent(component: BaseComponent<*,*>)
    {
        heroContainer.removeChild(component)
    }

    fun replaceHeroComponent(oldComponent: BaseComponent<*,*>, vararg newComponents: BaseComponent<*,*>)
    {
        newComponents.forEach {
            heroContainer.replaceChild(oldComponent, it)
        }
    }

    // The split is appended as one child of the hero container, and the hero container, not the
    // split, is returned.
    fun addHeroSplit(leftComponent: BaseComponent<*,*>, rightComponent: BaseComponent<*,*>): ContainerComponent
    {
        heroContainer.addChild(
            HorizontalSplitContainerComponent(
                HorizontalSplitContainerModel().setColumnWidth(0)
            )
                .setLeftComponent(leftComponent)
                .setRightComponent(rightComponent))

        return heroContainer
    }

    /**
     * Adds a new card row without title text
     */
    fun addCardedComponent(vararg components: BaseComponent<*,*>): ContainerComponent
    {
        // The cast selects the String? overload over the @StringRes Int one, and a null title
        // means no title row.
        return addCardedComponent(null as String?, *components)
    }

    /**
     * Adds a new card row with optional title text
     */
    fun addCardedComponent(@StringRes titleId: Int, vararg components: BaseComponent<*,*>): ContainerComponent
    {
        return addCardedComponent(resolveString(titleId), *components)
    }

    /**
     * Adds a new card row with optional title text
     */
    fun addCardedComponent(title: String?, vararg components: BaseComponent<*,*>): ContainerComponent
    {
        // Carded rows get 8dp top and side margins plus 16dp top and bottom padding. The title,
        // when present, is always the first child.
        val container = ContainerComponent(ContainerModel().setWhiteColor(true))
            .setStyle(ContainerComponent.Style.CARD)
            .withTopMarginRes(R.dimen.pixel_8dp)
            .withTopPaddingRes(R.dimen.pixel_16dp)
            .withBottomPaddingRes(R.dimen.pixel_16dp)
            .withLeftMarginRes(R.dimen.pixel_8dp)
            .withRightMarginRes(R.dimen.pixel_8dp)

        // Null and empty titles both produce no title row.
        if (!title.isNullOrEmpty())
        {
            val titleText = TextComponent.create(title, TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
                .withBottomMarginRes(R.dimen.pixel_16dp)
                .withDefaultHorizontalMargins()

            container.addChild(titleText)
        }

        components.forEach { container.addChild(it) }
        // The card joins the body only after all of its children are in place.
        addBodyComponent(container)

        return container
    }

    /**
     * Adds a new row without title text
     */
    fun addWideComponent(vararg components: BaseComponent<*,*>): ContainerComponent
    {
        // Same cast as in addCardedComponent, choosing the String? overload with no title.
        return addWideComponent(null as String?, *components)
    }

    /**
     * Adds a new row with optional title text
     */
    fun addWideComponent(@StringRes titleId: Int, vararg components: BaseComponent<*,*>): ContainerComponent
    {
        return addWideComponent(resolveString(titleId), *components)
    }

    /**
     * Adds a new row with optional title text
     */
    fun addWideComponent(title: String?, vararg components: BaseComponent<*,*>): ContainerComponent
    {
        // Unlike carded rows, wide rows get no margins or extra padding, and their title has no
        // bottom margin.
        val container = ContainerComponent(ContainerModel().setWhiteColor())
            .setStyle(ContainerComponent.Style.BOX)

        if (!title.isNullOrEmpty())
        {
            val titleComponent = TextComponent.create(title, TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
            container.addChild(titleComponent)
        }

        components.forEach { container.addChild(it) }
        addBodyComponent(container)

        return container
    }

    private fun buildDescriptionCard(
        title: String?,
        description: String?,
        themeSpace: Space?
    ): ContainerComponent?
    {
        // A null or empty description adds nothing to the body, and callers receive null.
        val emptyDescription = description.isNullOrEmpty()
        if (emptyDescription) return null

        // The HTML is cut to the default height with a see-more link. Tapping the link hands the
        // title, the theme space (Space.EMPTY when none is given) and the full description to
        // UrlHandlerLambda.
        val descriptionComponent = HtmlBlocksComponent(
            HtmlBlocksModel().setHtmlContent(description)
                .setDefaultTruncationHeight()
                .setThemeContext(themeSpace)
                .setDefaultSeeMoreText()
            )
            .withDefaultHorizontalMargins()
            .setOnMoreClickListener(
                UrlHandlerLambda(1, title.orEmpty(), themeSpace ?: Space.EMPTY, this,
                    description)
        )

        // The card itself is always titled with the description string. The title passed in
        // reaches only the see-more handler.
        return addCardedComponent(R.string.description, descriptionComponent)
    }

    fun addPresenceMembersCard(
        @StringRes titleId: Int,
        totalMembers: Int,
        disableMore: Boolean,
        onFetchMembers: MNConsumer<MNConsumer<List<MemberData>>>?,
        onMoreButtonClicked: MNAction
    ): ContainerComponent
    {
        return addPresenceMembersCard(
            resolveString(titleId),
            totalMembers,
            disableMore,
            onFetchMembers,
            onMoreButtonClicked)
    }

    fun addPresenceMembersCard(
        title: String?,
        totalMembers: Int,
        disableMore: Boolean,
        onFetchMembers: MNConsumer<MNConsumer<List<MemberData>>>?,
        onMoreButtonClicked: MNAction
    ): ContainerComponent
    {
        val membersComponent = LegacyPresenceBarComponent(
            LegacyAvatarBarModel().setFirstItemMarginDefault()
        )

        // The card is added to the body but hidden. onFetchMembers is handed a MembersListConsumer
        // holding the container, the bar, the member total, disableMore and the more action, so
        // the member list can be fed back to them.
        val container = addCardedComponent(title, membersComponent)
        (container.model as ContainerModel).gone()

        MNCallback.safeInvoke(onFetchMembers, MembersListConsumer(
            this,
            membersComponent,
            disableMore,
            totalMembers,
            container,
            onMoreButtonClicked)
        )

        return container
    }

    // The OwnableSpace is passed on as a Space to theme the description. The bundle overloads
    // below use Network.intermediate(true) as the theme instead.
    fun addDescriptionCard(
        @StringRes breakoutTitleResourceId: Int,
        space: OwnableSpace
    ) = buildDescriptionCard(resolveString(breakoutTitleResourceId),
        space.description, space as Space)

    fun addDescriptionCard(
        breakoutTitle: String,
        space: Space
    ) = buildDescriptionCard(breakoutTitle, space.description, space)

    fun addDescriptionCard(
        @StringRes breakoutTitleResourceId: Int,
        bundle: BundleData
    ) = buildDescriptionCard(resolveString(breakoutTitleResourceId),
        bundle.description, Network.intermediate(true))

    fun addDescriptionCard(breakoutTitle: String,
        bundle: BundleData
    ) = buildDescriptionCard(breakoutTitle, bundle.description,
        Network.intermediate(true))

    fun addBottomBundleCarouselCard(
        @StringRes titleResourceId: Int,
        onFetchBundles: MNConsumer<MNConsumer<List<BundleThinData>>>?,
        onCarouselEmpty: MNAction?
    ): ContainerComponent
    {
        // The card shows its title and a spinner placeholder at once. The recycler is not a child
        // yet, and onFetchBundles gets a BundlesListConsumer holding the container, placeholder,
        // recycler, this fragment and onCarouselEmpty.
        val container = ContainerComponent(ContainerModel().setWhiteColor())
            .setStyle(ContainerComponent.Style.BOX)
            .withTopPaddingRes(R.dimen.pixel_16dp)
            .withBottomPaddingRes(R.dimen.pixel_54dp)
            .withTopMarginRes(R.dimen.pixel_8dp)

        val recyclerComponent = RecyclerComponent(RecyclerModel())
        val placeholderComponent = PlaceholderComponent.darkSpinner250DpPlaceholder()

        val title = TextComponent.create(titleResourceId, TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
            .withLeftMarginRes(R.dimen.pixel_20dp)

        container.addChild(title)
        container.addChild(placeholderComponent)
        addBodyComponent(container)

        // Fetch the bottomBundles
        MNCallback.safeInvoke(onFetchBundles, BundlesListConsumer(
            container,
            placeholderComponent,
            recyclerComponent,
            this,
            onCarouselEmpty
        ))

        return container
    }

    fun addBottomSpacer()
    {
        addBodyComponent(DividerComponent.spaceDivider(R.dimen.pixel_54dp))
    }

    fun addTableOfContentsCard(space: FlexSpace): ContainerComponent?
    {
        // Returns null without adding anything when the space has no course or content preview is
        // off.
        if (!space.hasCourse) return null
        if (!space.courseFeature.isContentPreviewEnabled) return null

        val course = space.courseFeature
        // The viewing mode handed to the driver depends only on whether the viewer is a member of
        // the space.
        val contentViewMode = if (space.isMember) 1 else 10

        // Extra top padding is applied only when the course already has content posts.
        if (course.getCourseContentPosts().isNotEmpty())
        {
            tableOfContents.withTopPaddingRes(R.dimen.pixel_4dp)
        }

        // The driver pairs the space id with the shared table of contents. The content fetch runs
        // from a posted TableOfContentsRunnable rather than inline here.
        val contentDriver = TableOfContentsDriver(space.id, tableOfContents)
            .setShowCurrentProgress(false)
            .setViewingMode(contentViewMode)
            .setBackgroundStyle(1)
            .setLastItemRemoveBottomMargin(true)

        val container = addCardedComponent(
            course.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR),
            tableOfContents)
        // Side padding of 1dp and bottom padding of 3dp are added after the card's default setup.
        container.withLeftPaddingRes(R.dimen.pixel_1dp)
        container.withRightPaddingRes(R.dimen.pixel_1dp)
        container.withBottomPaddingRes(R.dimen.pixel_3dp)

        // Fetch the content
        post(TableOfContentsRunnable(contentDriver))

        return container
    }

    fun isLiteVersion() = isLite
}
