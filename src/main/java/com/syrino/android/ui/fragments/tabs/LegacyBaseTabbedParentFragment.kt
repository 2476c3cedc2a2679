/*
 * Hosts a set of child list fragments in a pager, each keyed by a slug and given a title, under an
 * optional title bar and beside a floating action button. onViewCreated sets up the button and
 * title, then hands control to onSetupParent, where a subclass usually calls registerTab; onResume
 * then calls onPopulateParent every time the fragment resumes. childTabs is the shared state: the
 * pager adapter reads count, items and titles from it by position, while switchToChild and
 * currentChildFragment look entries up by index or slug. Scroll checks and view updates go to
 * whichever child the pager currently shows.
 */
package com.syrino.android.ui.fragments.tabs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.databinding.ListFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.gone
import com.syrino.android.features.chat.fragments.FragmentUiAction
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

@Deprecated("There are various reasons why this experience was deprecated, ranging from design language not being consistent across platforms " +
        "to ramming in a button in place of the tabs while maintaing the naming of tabs" +
        "and functionality of a page viewer.  In general we are moving away from multiple states held in individual fragments to be swapped between " +
        "and instead are aiming toward a more consistent unified filtering paradigm" +
        "of mutable state in a single fragment controlled by filters and sorting methods")
abstract class LegacyBaseTabbedParentFragment : MBFragment()
{
    /**
     * Only while this is true does onUpdateFragmentView pass the update on to the visible child.
     */
    internal var needsViewUpdate = false
    /**
     * Holds the adapter once getTabPagerAdapter has created it, so the same instance keeps reading
     * childTabs.
     */
    internal var pagerAdapter: ChildPagerAdapter? = null
    /**
     * Assigned in onCreateView; onViewCreated, currentChildFragment and switchToChild all read it,
     * so they need the view to exist.
     */
    public var binding: ListFragmentBinding by autoCleared(this)

    private val titleComponent = TitleComponent(TitleModel())
    protected val titleModel: TitleModel get() = titleComponent.model

    /**
     * Tabs are looked up both by slug and by position, and the pager uses the position as its page
     * index, so the order of registration decides the order of pages.
     */
    internal val childTabs = IndexedMap<String, TabEntry>()

    /**
     * Starts hidden; a subclass may override it with its own model, which onViewCreated attaches
     * to the button view.
     */
    open val floatingActionButtonModel: FloatingActionButtonModel =
        FloatingActionButtonModel().apply {
            gone()
            markDirty()
        }

    protected open val tabMode: Int get() = 1

    /**
     * Delegates to the child on screen, falling back to the base behaviour when no tab exists at
     * the current pager position.
     */
    override fun canScrollUp(): Boolean = currentChildFragment?.canScrollUp() ?: super.canScrollUp()
    override fun canScrollDown(): Boolean = currentChildFragment?.canScrollDown() ?: super.canScrollDown()

    /**
     * The pager's current item is used directly as the childTabs index. For example, page 2
     * returns the fragment of the third registered tab, or null if fewer than three tabs are
     * registered.
     */
    val currentChildFragment: MBFragment? get() = binding.noSwipeTabPager.currentItem.let {
        childTabs.get(it)?.fragment
    }

    protected fun getChildFragment(slug: String): MBFragment? = childTabs.get(slug)?.fragment

    internal class TabEntry(
        val fragment: MBFragment,
        val title: String
    )

//region VIEW MANIP
    override fun isViewAvailable(): Boolean = isVisible

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        if (needsViewUpdate) {
            currentChildFragment?.updateViewIfReady()
        }
    }

    override fun onResume()
    {
        super.onResume()
        onPopulateParent()
    }

    public abstract fun onPopulateParent()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.list_fragment, container, false)
        binding = ListFragmentBinding.bind(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        FloatingActionButtonComponent(floatingActionButtonModel).attachRootView(binding.floatingActionButton)

        // When the title is hidden, the model is never configured or attached, which is why most
        // title setters below return early on showTitle().
        if (showTitle())
        {
            titleModel.apply {
                configureFor(this@LegacyBaseTabbedParentFragment)
                setColorStyle(TitleColorStyle.DEFAULT_DARK)
                setCornerStyle(0)
                setPrimaryLeftAsDrawer()
                markDirty()
            }
            titleComponent.attachToFragment(this, binding.titleLayout.root)
        }
        else
        {
            binding.titleLayout.root.gone()
        }

        // The adapter is attached only after the subclass signals completion, so tabs registered
        // in onSetupParent exist before the pager first counts them; the filter badge then lists them.
        onSetupParent(FragmentUiAction(this, 9))
    }

    protected abstract fun onSetupParent(onComplete: MNAction)
//endregion

//region CHILD MANIP
    public fun registerTab(slug: String, title: String, fragment: MBFragment)
    {
        Timber.d("Registering Child List: $slug (${fragment.javaClass.simpleName})")
        // A duplicate slug is only logged; the assignment below still stores the new fragment and
        // title under that slug.
        if (childTabs.contains(slug)) Timber.w("Duplicate Child Tab Slug Detected!")
        // Titles are stored with HTML stripped, so the pager titles and the filter badge show
        // plain text.
        childTabs[slug] = TabEntry(fragment, HtmlUtil.stripHtml(title))
    }

    public fun switchToChild(slug: String)
    {
        // Resolves the slug to its index, so both overloads share one bounds check and one badge
        // update.
        if (childTabs.contains(slug)) switchToChild(childTabs.indexAtKey(slug))
        else Timber.w("Attempted to switch to a child list that does not exist: $slug")
    }

    public fun switchToChild(position: Int)
    {
        // For example, with three tabs, positions 0 to 2 move the pager and set the badge, while 3
        // or -1 only log a warning.
        if ((position >= 0) && (position < childTabs.size))
        {
            binding.noSwipeTabPager.currentItem = position
            binding.basicFilterBadge.setTitle(childTabs.get(position)?.title ?: "")
        }
        else
        {
            Timber.w("Attempted to switch to a child list that was out of bounds: $position (Size: ${childTabs.size})")
        }
    }

    /**
     * By default, switching to a child forces that child's list to refresh.
     */
    protected open fun onSwitchedToChild(slug: String)
    {
        refreshChildList(slug, true)
    }

    /**
     * Does nothing when the slug is unknown or the child is not a
     * LegacyBaseTabbedChildListFragment, because the as? cast then yields null.
     */
    protected fun refreshChildList(slug: String, force: Boolean = false)
    {
        (getChildFragment(slug) as? LegacyBaseTabbedChildListFragment<*>)?.refreshList(force)
    }
//endregion

//region TITLE OPTIONS
    protected open fun showTitle(): Boolean = true

    protected fun registerTitleFeedActivityListeners()
    {
        // Uses the id of Network.current() as the space id.
        registerTitleFeedActivityListeners(Network.current().id)
    }

    protected fun registerTitleFeedActivityListeners(spaceId: Long)
    {
        if (!showTitle()) return
        titleModel.setupFeedActivityListeners(spaceId, this)
    }

    protected fun setTitle(text: String)
    {
        setTitle(text, MNAction { })
    }

    protected fun setTitle(text: String, onClicked: MNAction)
    {
        if (!showTitle()) return
        titleModel
            .setTitle(HtmlUtil.stripHtml(text)) { onClicked.run() }
            .markDirty()
    }

    protected fun setTitleRightIcon(@DrawableRes iconId: Int, onClicked: MNAction)
    {
        if (!showTitle()) return
        titleModel
            .setPrimaryRightIcon(iconId) { onClicked.run() }
            .markDirty()
    }

    protected fun setTitleSecondaryRightIcon(@DrawableRes iconId: Int, onClicked: MNAction)
    {
        if (!showTitle()) return
        titleModel
            .setSecondaryRightIcon(iconId) { onClicked.run() }
            .markDirty()
    }

    protected fun setTitleThirdRightIcon(@DrawableRes iconId: Int, onClicked: MNAction)
    {
        if (!showTitle()) return
        titleModel
            .setTertiaryRightIcon(iconId) { onClicked.run() }
            .markDirty()
    }

    /**
     * Unlike the setters, the two remove methods do not check showTitle, so they change the model
     * even when it was never attached.
     */
    protected fun removeTitleSecondaryRightItem()
    {
        titleModel
            .removeSecondaryRightItem()
            .markDirty()
    }

    protected fun removeTitleThirdRightItem()
    {
        titleModel
            .removeTertiaryRightItem()
            .markDirty()
    }

    protected fun setTitleLeftBackOrDismiss()
    {
        if (!showTitle()) return
        titleModel
            .setPrimaryLeftAsBackOrDismiss(this)
    }
//endregion

//region TABS
    public class ChildPagerAdapter(val parentFragment: LegacyBaseTabbedParentFragment) : FragmentStatePagerAdapter(parentFragment.childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    {
        /**
         * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means that only the child on screen reaches the
         * resumed state. The !! requires an entry at every position the pager asks for, and
         * getCount bounds those positions by childTabs.size.
         */
        override fun getItem(position: Int): Fragment =
            parentFragment.childTabs.get(position)!!.fragment
        override fun getCount(): Int = parentFragment.childTabs.size
        override fun getPageTitle(position: Int): CharSequence? =
            parentFragment.childTabs.get(position)?.title
    }

    /**
     * Creates the adapter on the first call and returns that same cached instance on every later
     * call.
     */
    private fun getTabPagerAdapter(): ChildPagerAdapter
    {
        if (pagerAdapter == null) pagerAdapter = ChildPagerAdapter(this)
        return pagerAdapter!!
    }
//endregion
}
