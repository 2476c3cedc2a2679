/*
 * Holds the data and click behaviour for a header with a title, context text, image and avatar
 * URLs, top and bottom badges, left and right icons and a play-icon flag. Setters return the model
 * through `apply`, so calls chain, and each `has…` method reports whether its part is present.
 * `newInstance` is the usual entry point: it stores the fragment weakly and picks the left icon
 * from the fragment's navigation state. The click handlers then use that icon: the menu icon
 * toggles the main activity's drawer, and any other icon goes back.
 */
package com.syrino.android.ui.components.headers

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

class DynamicTitleHeaderModel : BaseComponentModel<DynamicTitleHeaderModel>() {
  /**
   * A weak reference does not keep the fragment alive, so `fragment` returns null both when none
   * was set and when the fragment has been collected.
   */
  private var fragmentRef: WeakReference<MBFragment>? = null

  val fragment: MBFragment?
    get() = if (fragmentRef == null) null else fragmentRef!!.get()

  var title: MNString = MNString.EMPTY
    private set
  var imageUrl: String = String.empty()
    private set
  var avatarUrl: String = String.empty()
    private set
  var context: MNString = MNString.EMPTY
    private set

  var bottomBadge: BadgeModel? = null
    private set
  var topBadge: BadgeModel? = null
    private set

  @DrawableRes
  var leftIconResId: Int = 0
  @DrawableRes
  var rightIconResId: Int = 0
  private var playIconVisible = false

  /**
   * A blank string, including one of only whitespace, counts as no avatar.
   */
  fun hasAvatarUrl() = !avatarUrl.isBlank()
  fun hasBottomBadge() = bottomBadge != null
  fun hasContext() = context.isNotBlank()
  fun hasFragment() = fragmentRef?.get() != null
  fun hasImageUrl() = !imageUrl.isBlank()
  /**
   * Zero is the default and means no icon, for both the left and the right icon.
   */
  fun hasLeftIcon() = leftIconResId != 0
  fun hasPlayIcon() = playIconVisible
  fun hasRightIcon() = rightIconResId != 0
  fun hasTitle() = title.isNotBlank()
  fun hasTopBadge() = topBadge != null

  fun setFragment(fragment: MBFragment) = apply {
    fragmentRef = WeakReference(fragment)
  }

  /**
   * The stored value is the path `ImgUtil` builds from the URL, the screen width and the header
   * image height resolved through the given context, not the raw URL.
   */
  fun setImageUrl(context: Context, url: String) = apply {
    this.imageUrl = ImgUtil.generateImagePath(
      url,
      Config.getScreenWidth(),
      context.resolveDimen(R.dimen.component_dynamic_header_image_height)
    )
  }

  fun setTitle(string: String) = apply {
    this.title = MNString.fromString(string)
  }

  fun setTitle(@StringRes stringId: Int) = apply {
    this.title = MNString.fromStringRes(stringId)
  }

  fun setContext(context: String) = apply {
    this.context = MNString.fromString(context)
  }

  fun setContext(context: MNString) = apply {
    this.context = context
  }

  // The left icon opens or closes the main drawer when it is the menu icon; close and back arrow
  // both go back.
  fun onLeftButtonClicked() {
    // This compares resource ids, so any other left icon goes back, including close, back arrow
    // and zero.
    if (leftIconResId == R.drawable.menu_show_24) {
      val activity = MBApplication.mainActivity
      if (activity.isDrawerOpen) activity.closeDrawer(true) else activity.openDrawer(true)
    } else {
      FragmentNavigator.handleBackPressed()
    }
  }

  // A right icon, when set, goes back like the left one.
  fun onRightButtonClicked() {
    // When no right icon is set, a click does nothing.
    if (hasRightIcon()) FragmentNavigator.handleBackPressed()
  }

  fun showPlayIcon(show: Boolean) = apply {
    this.playIconVisible = show
  }

  /**
   * Java callers see this as `setAvatarUrl`; Kotlin callers use `withAvatarUrl`. The two badge
   * setters below follow the same pattern.
   */
  @JvmName("setAvatarUrl")
  fun withAvatarUrl(url: String) = apply {
    this.avatarUrl = url
  }

  @JvmName("setBottomBadge")
  fun withBottomBadge(badge: BadgeModel?) = apply {
    this.bottomBadge = badge
  }

  @JvmName("setTopBadge")
  fun withTopBadge(badge: BadgeModel?) = apply {
    this.topBadge = badge
  }

  companion object {
    @JvmStatic
    fun newInstance(fragment: MBFragment) =
      DynamicTitleHeaderModel()
        .setFragment(fragment)
        .apply {
          // `takeIf` gives null when its test fails, so the first match wins. A fragment with a
          // drawer button always gets the menu icon, even in a popup. A popup fragment that is
          // current in the dialog, with no backstack, gets close. Every other case gets the back
          // arrow.
          leftIconResId = R.drawable.menu_show_24.takeIf { fragment.hasDrawerButton() }
            ?: R.drawable.close_24.takeIf {
              fragment.isPopupNavigation()
                && !FullScreenContainerDialog.hasBackstack()
                && FullScreenContainerDialog.isCurrentFragment(fragment)
            }
            ?: R.drawable.arrow_back_24
        }
  }
}
