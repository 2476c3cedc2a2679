package com.syrino.android.app.navigation.bottom

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView
import kotlin.reflect.KClass

/**
 * One tab of the bottom navigation bar: its TabLayout tab, the view drawn in it, the container
 * fragment it shows and what its icon and badge look like.
 */
abstract class BottomNavigationTab(
    val tab: TabLayout.Tab,
    val bottomTabView: BottomTabView,
) {

    /**
     * The badge over the tab icon: none, a plain bullet, or a count.
     */
    sealed class IndicatorStyle {
        object NONE : IndicatorStyle()
        object BULLET : IndicatorStyle()
        class COUNT(val count: Int, val style: Int = 1) : IndicatorStyle()
    }

    val tabId: Int = View.generateViewId()

    val id: Int get() = tabId

    abstract val containerClass: KClass<out ContainerFragment>

    abstract fun getTitle(): String

    @get:DrawableRes
    abstract val iconDrawableResId: Int

    /**
     * A remote icon (an avatar) replaces the drawable when there is one.
     */
    open val iconUrl: String get() = ""

    val hasIconUrl: Boolean get() = iconUrl.isNotBlank()

    open val iconDrawableColor: MNColor
        get() = if (isSelected) MNColor.textPrimaryColor else MNColor.textTertiaryColor

    @get:DimenRes
    open val iconSizeResId: Int get() = R.dimen.pixel_24dp

    var showCoachmark: Boolean = false

    /**
     * The unread items that the badge counts, none by default. MainFragment redraws every tab on
     * each NotificationManager broadcast.
     */
    open val unreadCount: Int get() = 0

    val indicatorStyle: IndicatorStyle
        get() = if (unreadCount > 0) IndicatorStyle.COUNT(unreadCount) else IndicatorStyle.NONE

    /**
     * A tab that answers false sends the bar back to the tab selected before.
     */
    open val shouldTabBeSelected: Boolean get() = true

    val isSelected: Boolean get() = tab.isSelected

    fun select() = tab.select()

    @DrawableRes
    fun getPreviewIcon(): Int = iconDrawableResId

    fun getBinding(): ViewBinding? = bottomTabView.b

    /**
     * Redraws the tab view from the current icon, colour and badge.
     */
    fun rerenderView() = bottomTabView.updateFromConfig(this)

    open fun onTabSelected() = rerenderView()

    open fun onTabUnselected() = rerenderView()

    open fun onTabReselected() {}
}
