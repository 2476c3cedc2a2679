/*
 * Builds a nested option menu as children of a view animator: each level is a scroll view holding
 * a vertical list of item rows. onPopulateView rebuilds all levels only when the model has menu
 * data and marks it dirty, then clears that flag. The root level shows the shared undo row and
 * every sub level starts with a back row. Forward and back rows switch the animator's displayed
 * child with slide animations. Event rows pass their event name to the model and can jump back to
 * the root level. onRenderLayout only toggles the undo row's visibility.
 */
package com.syrino.android.features.content.composer.toolbar

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ScrollView
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.databinding.ComponentComposerToolbarOptionMenuBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ComposerToolbarOptionMenuComponent(model: ComposerToolbarOptionMenuModel) : BaseComponent<ComposerToolbarOptionMenuComponent, ComposerToolbarOptionMenuModel>(
  model
) {

  internal val menuBinding: ComponentComposerToolbarOptionMenuBinding by AutoComponentViewBinding(this) {
    ComponentComposerToolbarOptionMenuBinding.bind(rootView)
  }

  /**
   * The animations are loaded on first use and shared by all rows. Forward moves use slide in
   * right with slide out left; back moves use slide in left with slide out right.
   */
  internal val slideInLeftAnimation: Animation by lazy {
    AnimationUtils.loadAnimation(viewContext, R.anim.slide_in_left)
  }
  internal val slideOutLeftAnimation: Animation by lazy {
    AnimationUtils.loadAnimation(viewContext, R.anim.slide_out_left)
  }
  internal val slideInRightAnimation: Animation by lazy {
    AnimationUtils.loadAnimation(viewContext, R.anim.slide_in_right)
  }
  internal val slideOutRightAnimation: Animation by lazy {
    AnimationUtils.loadAnimation(viewContext, R.anim.slide_out_right)
  }

  /**
   * This is -1 until the first build. Event rows read it when clicked, so after a rebuild they
   * jump to the newest root.
   */
  internal var rootMenuIndex = -1
  /**
   * One undo row is created and reused across every rebuild. Its click reads model.onUndoClick at
   * click time, so a callback assigned later still fires.
   */
  private val undoMenuItem: ComposerToolbarOptionMenuItemView by lazy {
    return@lazy ComposerToolbarOptionMenuItemView(viewContext).apply {
      setItemText(MNString.fromStringRes(R.string.undo).get(viewContext))
      setLeftIconId(R.drawable.undo_24)
      setLeftIconVisible(true)
      setRightIconVisible(false)
      setOnClickListener {
        model.onUndoClick?.run()
      }
    }
  }

  override fun getLayoutResource(): Int = R.layout.component_composer_toolbar_option_menu

  override fun onInitializeLayout(view: View) {
  }

  override fun onPopulateView() {
    // If menuData is null, or set but not dirty, the existing views stay as they are.
    if (model.menuData.isNotNull && model.isDynamicMenuOptionsDirty) {
      // Clearing all levels first means the root level becomes child 0. For menu data like [A with
      // sub options B, C], the root is index 0 and A's sub level is index 1.
      menuBinding.menuViewAnimator.removeAllViews()
      model.menuData?.let { rootMenuData ->
        rootMenuIndex = addMenuLevel(-1, rootMenuData)
      }

      // Once marked clean, later populates skip the rebuild until menuData is assigned again.
      model.markDynamicMenuOptionsClean()
    }
  }

  /**
   * Recursively adds one level and returns its child index in the animator. A parentMenuIndex of
   * -1 marks the root level.
   */
  private fun addMenuLevel(parentMenuIndex: Int, optionsListData: List<MenuOptionData>): Int {
    // menu view and option items containers
    val menuScrollView = ScrollView(viewContext).apply {
      this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }
    val menuVerticalBox = LinearLayout(viewContext).apply {
      this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
      orientation = LinearLayout.VERTICAL
    }
    menuScrollView.addView(menuVerticalBox)

    // add menu to view animator
    menuBinding.menuViewAnimator.addView(menuScrollView)
    // The index is taken right after the level is added and before any sub levels are appended.
    // Deeper levels therefore always get higher indices and cannot shift this one.
    val menuIndex = menuBinding.menuViewAnimator.indexOfChild(menuScrollView)

    // undo option on the root level, level-back option otherwise
    if (parentMenuIndex == -1) {
      (undoMenuItem.parent as? ViewGroup)?.removeView(undoMenuItem)
      menuVerticalBox.addView(undoMenuItem)
    } else {
      val levelBackMenuItem = ComposerToolbarOptionMenuItemView(viewContext).apply {
        setItemText(MNString.fromStringRes(R.string.back).get(viewContext))
        setLeftIconId(R.drawable.chevron_back_24)
        setLeftIconVisible(true)
        setRightIconVisible(false)
        setOnClickListener {
          menuBinding.menuViewAnimator.inAnimation = slideInLeftAnimation
          menuBinding.menuViewAnimator.outAnimation = slideOutRightAnimation
          // This returns to the parent index captured when this level was built.
          menuBinding.menuViewAnimator.displayedChild = parentMenuIndex
        }
      }
      menuVerticalBox.addView(levelBackMenuItem)
    }

    // add menu data
    optionsListData.forEach { optionMenuData ->
      if (optionMenuData.displayName.isNotBlankOrNull) {
        if (optionMenuData.eventName.isNotBlankOrNull) {
          val optionMenuItem = ComposerToolbarOptionMenuItemView(viewContext).apply {
            setItemText(optionMenuData.displayName)
            setLeftIconVisible(false)
            setRightIconVisible(false)
            setOnClickListener {
              model.onEventOptionClick?.accept(optionMenuData.eventName)
              if (model.resetMenuOnEventClick) {
                // No animations are set here, so the jump reuses whichever in and out animations
                // were last assigned.
                menuBinding.menuViewAnimator.displayedChild = rootMenuIndex
              }
            }
          }
          menuVerticalBox.addView(optionMenuItem)
        } else if (optionMenuData.subMenuOptions.isNotEmpty()) {
          // The sub level is built before its forward row is created so that the row can capture
          // the sub level's index. The row still lands in this level's box in data order.
          val subMenuItemIndex = addMenuLevel(menuIndex, optionMenuData.subMenuOptions)
          val levelForwardMenuItem = ComposerToolbarOptionMenuItemView(viewContext).apply {
            setItemText(optionMenuData.displayName)
            setLeftIconVisible(false)
            setRightIconId(R.drawable.chevron_forward_24)
            setRightIconVisible(true)
            setOnClickListener {
              menuBinding.menuViewAnimator.inAnimation = slideInRightAnimation
              menuBinding.menuViewAnimator.outAnimation = slideOutLeftAnimation
              menuBinding.menuViewAnimator.displayedChild = subMenuItemIndex
            }
          }
          menuVerticalBox.addView(levelForwardMenuItem)
        }
      }
    }

    return menuIndex
  }

  override fun onRenderLayout() {
    // undo item
    when (model.showUndoOption) {
      true -> undoMenuItem.visible()
      else -> undoMenuItem.gone()
    }

  }
}
