/*
 * Names the two drawer pages and gives each a readable label for debugging.
 */
package com.syrino.android.features.drawer.constants

enum class DrawerPage {
  SWITCHER_MENU,
  NETWORK_MENU;

  val debugName: String
    get() = when (this) {
      SWITCHER_MENU -> "Network Switcher"
      NETWORK_MENU -> "Root Menu"
    }
}
