/*
 * Lets the user pick a location from search results and stores it on the current user. The search
 * bar passes new terms to a SearchLocationAction built with this fragment and the bar's model. The
 * recycler shows items from a lazily built LocationLoader through a ComponentAdapter whose single
 * binder renders each LocationData as a clickable text row. Tapping a row calls setLocation. It
 * goes back at once, or, when the "save_on_server" argument is true, commits the change behind a
 * loading dialog and goes back only after success.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.ui.screens.applyArguments
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

class SearchLocationFragment : FullComponentFragment(), DisableSpaceContext {
  private val titleComponent = TitleComponent(TitleModel.createFor(this))
  private val searchBarComponent = SearchBarComponent(SearchBarModel())
  internal val recyclerComponent = RecyclerComponent(RecyclerModel())

  /**
   * True while a server commit is pending; it is reset only on failure, since success leaves the
   * screen.
   */
  internal var isSaving: Boolean = false
  /**
   * Read from the arguments on first access; when the argument is absent it is false, and the
   * choice is kept locally without a commit.
   */
  private val saveOnServer: Boolean by lazy { getArgumentSafe("save_on_server", false) }

  internal val locationLoader: LocationLoader by lazy {
    LocationLoader(100, GetLocationsUseCaseImpl(LocationServiceImpl()))
  }

  /**
   * Lazy because building it calls requireContext(), which needs an attached fragment; it is first
   * read in onSetupComponents.
   */
  internal val locationAdapter: ComponentAdapter<*> by lazy { createLocationComponentAdapter() }

  private fun createLocationComponentAdapter(): ComponentAdapter<*> {
    return ComponentAdapter.create(lifecycleScope, locationLoader, requireContext()).apply {
      registerComponentBinder(object : ComponentBinder<LocationData> {
        // Accepts every item, so this one binder renders all rows.
        override fun canBind(data: LocationData): Boolean {
          return true
        }

        override fun createComponent(): BaseComponent<*, *> {
          val component = TextComponent(TextModel())
          component.model.setStyle(TextStyle.TEXT_STYLE_3_GREY_7_REGULAR,
                                   semanticStyle = TextStyle.TEXT_STYLE_3_REGULAR,
                                   semanticTextColor = MNColor.textPrimaryColor)
          component.withVerticalPaddingRes(R.dimen.pixel_16dp)
          component.withLeftMarginRes(R.dimen.pixel_30dp)
          return component
        }

        override fun populateComponent(component: BaseComponent<*, *>,
                                       data: LocationData) {
          // The cast holds because createComponent above always returns a TextComponent.
          val model = (component as TextComponent).model
          model.setText(data.location.toMNString())
          // Each row's click handler captures that row's own LocationData.
          model.setOnClickHandler { setLocation(data) }
        }
      })
    }
  }

  internal fun setLocation(data: LocationData) {
    // The location is set on the user before the save check, so a tap during a pending commit
    // still overwrites it locally.
    User.current().setLocationData(data)
    if (saveOnServer) {
      // Prevents a second commit while one is in flight; a tap during that time starts no request
      // and shows no second dialog.
      if (!isSaving) {
        isSaving = true
        LoadingDialog.showDark()
        User.current().commitChanges(this, {
          LoadingDialog.close()
          FragmentNavigator.handleBackPressed()
        }, {
          // Reset on failure so the user can tap a row and try again while the screen stays open.
          isSaving = false
          LoadingDialog.close()
        })
      }
    } else {
      FragmentNavigator.handleBackPressed()
    }
  }

  override fun isPopupNavigation() = true

  override fun onSetupComponents() {
    titleComponent.model.apply {
      colorStyle = TitleColorStyle.DEFAULT_DARK
      setTitle(R.string.choose_location) { FragmentNavigator.handleBackPressed() }
    }
    titleComponent.attachToFragment(this)

    searchBarComponent.model.apply {
      showWithFocus = true
      searchHint = MNString.fromStringRes(R.string.search)
      onNewSearchTermListener = SearchLocationAction(0, this@SearchLocationFragment, this)
    }
    addBodyComponent(searchBarComponent)

    recyclerComponent.model.apply {
      adapter = locationAdapter
      layoutManager = LinearLayoutManager(viewContext)
      setEmptyStateText(R.string.no_locations_result)
      isSwipeToRefreshEnabled = false
    }
    addBodyComponent(recyclerComponent)

    withBodyBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.surface))

    LegacyAnalytics.sendGAScreen("Location Picker")
  }

  override fun onStop() {
    super.onStop()
    // The search bar opens focused, so the keyboard is hidden when the screen stops.
    AppUtil.hideKeyboard()
  }

  /**
   * The body never scrolls itself; the two methods below report scroll state from the recycler
   * instead.
   */
  override fun canBodyScroll(): Boolean {
    return false
  }

  override fun canScrollUp(): Boolean {
    // True whenever the list is not at its top, for example after scrolling down one row.
    return recyclerComponent.isScrolledToTop().not()
  }

  override fun canScrollDown(): Boolean {
    return recyclerComponent.isScrolledToBottom().not()
  }

  companion object {
    /**
     * saveOnServer decides whether setLocation commits the change before going back or only goes
     * back.
     */
    fun create(saveOnServer: Boolean) =
        SearchLocationFragment().apply {
          applyArguments {
            put("save_on_server", saveOnServer)
          }
        }
  }
}
