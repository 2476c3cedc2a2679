/*
 * Turns a flat, ordered list of course items into a two-level tree: a section item collects the
 * items right after it whose parentId matches its id, and every other item goes to the top level.
 * The flat list backs item counts, the 20-item partial-view cutoff and last-row checks. The
 * top-level list backs the border and margin decisions, child lookup and expand/collapse
 * animations. Construction clears and refills each item's nestedLessons, and toggleExpansion flips
 * expansion on the item itself, so the items are shared, mutable state.
 */
package com.syrino.android.features.course.data

import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import okhttp3.internal.toImmutableList

/**
 * Holds course content items in both hierarchical and flat forms. The flat
 * model can be accessed by calling [getFlatItemsList].
 */
class CourseContent(private val flatList: List<CourseContentTinyData>)
{
    val isEmpty: Boolean
        get() = topLevelItems.isEmpty()
    /**
     * Sections and standalone items in flat order; a section's lessons live only in its
     * nestedLessons.
     */
    val topLevelItems: List<CourseContentTinyData>
    private val itemCount: Int

    init {
        itemCount = flatList.size
        val list = ArrayList<CourseContentTinyData>()
        // Placeholder that is never matched, because buildingSection starts false.
        var currentSection = CourseContentTinyData()
        var buildingSection = false
        for (item in flatList)
        {
            // Clearing first means building over the same items again does not add their children
            // twice.
            item.nestedLessons.clear() // must go into empty form to build
            // Only items directly after their section nest under it. For example, [S1, L(parent
            // S1), Q, L(parent S1)] gives top level S1, Q, L, and S1 gets one child, because Q
            // ends the section.
            when
            {
                // If the item is a lesson and belongs to a section we are
                // building, add it as a child
                buildingSection && currentSection.id == item.parentId ->
                {
                    currentSection.nestedLessons.add(item)
                }
                // Otherwise add the item to the top level list
                else ->
                {
                    list.add(item)
                    // If the item is a section, we should start building it
                    if (item.isSection)
                    {
                        buildingSection = true
                        currentSection = item
                    }
                    else
                    {
                        buildingSection = false
                    }
                }
            }
        }
        topLevelItems = list.toImmutableList()
    }

    fun shouldDisplaySeeMoreInPartialView(): Boolean
    {
        // 20 is the partial-view cap, also used in totalNumberOfItemsToDisplay.
        return itemCount > 20
    }

    fun shouldDisplaySeeMoreForItem(postId: Long): Boolean
    {
        // Index 19 is the 20th and last row of the partial view; the itemCount > 20 check runs
        // first, so the index is in range.
        if (shouldDisplaySeeMoreInPartialView() && flatList[19].id == postId)
            return true
        return false
    }

    fun totalNumberOfItemsToDisplay(mode: Int,
                                    showCurrentProgress: Boolean): Int
    {
        // An empty course without current progress still displays a single item.
        if (isEmpty && !showCurrentProgress)
        {
            return 1
        }
        // Partial modes cap the count at 20, full mode counts only visible items, and any other
        // mode counts every item.
        return if (TableOfContentsViewingMode.isAnyPartial(mode))
        {
            kotlin.math.min(20, itemCount)
        }
        else if (TableOfContentsViewingMode.isFull(mode))
        {
            flatList.filter { it.isVisible }.size
        }
        else
        {
            itemCount
        }
    }

    fun shouldHaveTopRoundedBorder(postId: Long): Boolean
    {
        // Only top-level items get a top rounded border; nested lessons never do.
        return topLevelItems.find { it.id == postId } != null
    }

    fun shouldHaveBottomRoundedBorder(postId: Long): Boolean
    {
        return shouldHaveBottomMargin(postId)
    }

    /**
     * For an expanded S1 with children L1 and L2, S1 gives false, L1 false and L2 true; a
     * collapsed or childless top-level item gives true, and an unknown id gives false.
     */
    fun shouldHaveBottomMargin(postId: Long): Boolean
    {
        for (item in topLevelItems)
        {
            if (item.id == postId)
            {
                // A top level item with nested lessons that is expanded has
                // no bottom margin.
                return !(item.nestedLessons.isNotEmpty() && item.isExpanded)
            }

            if (item.nestedLessons.isNotEmpty() &&
                item.nestedLessons.last().id == postId)
            {
                return true
            }
        }
        return false
    }

    fun isLastDisplayedItem(mode: Int, postId: Long, showCurrentProgress: Boolean): Boolean
    {
        // Picks the same list the count is taken over (visible items in full mode), so count - 1
        // indexes the last displayed row.
        val displayedItems = if (!TableOfContentsViewingMode.isAnyPartial(mode) &&
            TableOfContentsViewingMode.isFull(mode)) flatList.filter { it.isVisible } else flatList
        return displayedItems[
            totalNumberOfItemsToDisplay(
                mode,
                showCurrentProgress
            ) - 1].id == postId
    }

    fun isPreviewEnabled(postId: Long): Boolean
    {
        return flatList.find { it.id == postId }?.previewEnabled == true
    }

    fun getPostChildren(postId: Long): List<CourseContentTinyData>
    {
        // Only top-level ids are searched; a nested lesson's id gives an empty list.
        return topLevelItems.find { it.id == postId }?.nestedLessons
            ?: emptyList()
    }

    fun toggleExpansion(post: CourseContentTinyData): AnimationResult
    {
        if (!post.hasChildren())
        {
            return AnimationResult(
                isAddition = false,
                positionRange = IntRange.EMPTY
            )
        }

        val isExpanding = !post.isExpanded
        var i = 0
        var idx = -1
        val id = post.id
        // Finds the post's row position, counting each top-level item plus the children of
        // expanded items. For [A collapsed, B expanded with 2 children, C], C is found at position
        // 4; if C has 3 children, the range is 5..7.
        for (item in topLevelItems)
        {
            if (item.id == id)
            {
                idx = i
                break
            }
            i += 1
            if (item.isExpanded)
            {
                for (child in item.nestedLessons)
                {
                    if (child.id == id)
                    {
                        idx = i
                        break
                    }
                    i += 1
                }
                if (idx != -1)
                {
                    break
                }
            }
        }
        post.toggleExpansion()
        idx += 1 // start after the post at idx
        var endIdx = idx - 1 + post.childrenCount
        return AnimationResult(
            isAddition = isExpanding,
            positionRange = IntRange(idx, endIdx)
        )
    }

    fun getFlatItemsList(): List<CourseContentTinyData>
    {
        return flatList
    }

    /**
     * isAddition tells whether the rows in positionRange are inserted (expanding) or removed
     * (collapsing).
     */
    data class AnimationResult(
        val isAddition: Boolean,
        val positionRange: IntRange
    )
}
