/*
 * Draws one bottom navigation tab from a BottomNavigationTab description. The constructor inflates
 * the tab layout into this view and keeps its binding. Each updateFromConfig call then sets the
 * icon, the indicator badge and the coachmark pulsator. The icon has two branches, and each branch
 * resets the shape, tint and margins that the other one sets. Because of this the same view can be
 * updated again for a different tab. The badge and the pulsator never show together, since the
 * badge requires that no coachmark is shown.
 */
package com.syrino.android.features.bottomtabs.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.databinding.BottomTabLayoutBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setAllMargins
import com.syrino.android.extensions.setAllMarginsRes
import com.syrino.android.extensions.showToast
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensionsRes

class BottomTabView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
  /**
   * Inflating with this view as root attaches the layout directly, and the binding is then made
   * from the attached views.
   */
  val b = BottomTabLayoutBinding.bind((inflate(context, R.layout.bottom_tab_layout, this)))

  fun updateFromConfig(tab: BottomNavigationTab) {
    with(b) {
      imageView.apply {
        if (tab.hasIconUrl) {
          // Corners sized at half the icon's height turn the icon into a circle, because the icon
          // is given equal width and height below.
          val shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(RelativeCornerSize(0.5f)).build()
          setShapeAppearanceModel(shapeAppearanceModel)
          // Removes any tint left from the drawable branch, so the loaded image keeps its own
          // colours.
          clearColorFilter()
          load(tab.iconUrl, onError = {
            showToast("Failed to load the icon for tab menu item")
          })
          setAllMarginsRes(R.dimen.pixel_4dp)
        } else {
          // A default shape model undoes the circular clip that a URL icon may have left.
          setShapeAppearanceModel(ShapeAppearanceModel())
          setImageResource(tab.iconDrawableResId)
          paintColor(tab.iconDrawableColor)
          // Margins return to zero, replacing the 4dp that the URL branch sets.
          setAllMargins(0)
        }

        val iconSizeResId = tab.iconSizeResId
        // The same resource is used for width and height, so the icon is always square.
        updateDimensionsRes(iconSizeResId, iconSizeResId)
      }

      // A coachmark hides the badge, and NONE hides it too.
      indicatorBadge.toggleVisibilityWithAction(
          visible = !tab.showCoachmark && tab.indicatorStyle !is BottomNavigationTab.IndicatorStyle.NONE,
          visibleAction = {

            // first, set all options that are the default for a tab badge
            apply {
              // The shared defaults are set first, so the type-specific branch below can override
              // any of them.
              setInnerColorStyle(8)
              setOuterColorStyle(1)
              setSize(1)
            }

            // now set options that are specific to the type of badge
            when (val indicatorStyle = tab.indicatorStyle) {
              BottomNavigationTab.IndicatorStyle.BULLET -> {
                apply {
                  setStyle(1)
                  setBullet()
                }
              }

              is BottomNavigationTab.IndicatorStyle.COUNT -> {
                apply {
                  // A COUNT indicator carries its own style and number, which replace the default
                  // style.
                  setStyle(indicatorStyle.style)
                  setCount(indicatorStyle.count)
                }
              }

              // The visibility condition already excludes NONE, so this branch makes no changes.
              BottomNavigationTab.IndicatorStyle.NONE -> {
                // be silent - no indicators
              }
            }
          })

      // The pulsator is shown only for a coachmark, and it is started when it is made visible.
      pulsatorLayout.toggleVisibilityWithAction(
          visible = tab.showCoachmark,
          visibleAction = {
            start()
          }
      )
    }
  }
}
