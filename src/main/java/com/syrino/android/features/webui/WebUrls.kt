/*
 * Builds settings, add-space and invite URLs for networks and spaces, mostly by placing path
 * segments before the query of an existing link. Most builders let URISyntaxException reach the
 * caller, but createFlexSpace and inviteLink catch it, log it and return the link without the
 * extra query parameter.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.extensions.appendPathBeforeQuery
import com.syrino.android.models.utils.UrlUtil
import java.net.URISyntaxException
import timber.log.Timber

object WebUrls {
  const val SPACES = "spaces"

  enum class InviteTab(val value: String) {
    INVITE_TAB("invite"),
    REQUEST_TO_JOIN_TAB("requests")
  }

  enum class InviteQueryParam(val value: String) {
    SCROLL_TO_ITEM_PARAM("scroll_to_item")
  }

  enum class InviteScrollOption(val value: String) {
    INVITE_PROMPT_HEADER_TITLE("invite-prompt-header-title")
  }

  /**
   * Targets the welcome page under the network's content-tools settings, using the current network
   * when none is passed.
   */
  @JvmStatic
  @Throws(URISyntaxException::class)
  fun welcomeChecklist(network: Network = Network.current()) = network.settingsLink.appendPathBeforeQuery("content-tools", "welcome")

  @JvmStatic
  @Throws(URISyntaxException::class)
  fun spaceSettings(network: Network, spaceType: String): String = network.getSettingsLinkForType(spaceType)

  @JvmStatic
  fun createCollection(network: Network): String = network.settingsLink.appendPathBeforeQuery("collections", "new")

  /**
   * The ID becomes its own segment, so collectionId 42 adds collections and 42 to the settings
   * link.
   */
  @JvmStatic
  fun manageCollection(network: Network = Network.current(), collectionId: Long): String =
      network.settingsLink.appendPathBeforeQuery("collections", "$collectionId")

  @JvmStatic
  fun createFlexSpace(network: Network, collectionId: Long? = null): String {
    val url = network.addSpaceLink
    // With no collection ID, the plain add-space link is returned. Otherwise spaces_collection_id
    // is added as a query parameter, and if that throws, the plain link is logged and returned.
    return if (collectionId != null) {
      try {
        UrlUtil.appendQueryToUrl(url, "spaces_collection_id", "$collectionId")
      } catch (e: URISyntaxException) {
        Timber.e(e, "Appending collection ID failed, launching generic Add Space Page")
        url
      }
    } else url
  }

  @JvmStatic
  fun manageCustomLinks(network: Network): String = network.settingsLink.appendPathBeforeQuery("features", "custom-menu-link", "manage")

  /**
   * Converts the feature to its ownable-space feature value and delegates to the String overload.
   */
  @Throws(URISyntaxException::class)
  fun featureSettings(space: OwnableSpace, feature: Feature<*>) =
      featureSettings(space, feature.toOwnableSpaceFeature())

  @Throws(URISyntaxException::class)
  fun featureSettings(space: OwnableSpace, feature: String) =
      space.settingsLink.appendPathBeforeQuery("features", feature)

  @Throws(URISyntaxException::class)
  fun pinnedTypeSettings(space: OwnableSpace, pinnedType: String) =
      space.settingsLink.appendPathBeforeQuery("content-tools", pinnedType)

  fun inviteLink(
    space: OwnableSpace,
    tab: InviteTab,
    scrollOption: InviteScrollOption? = null,
  ): String {
    // The tab segment is always added first. A scroll option then adds scroll_to_item, and if that
    // fails, the tab-only link is still returned.
    var link = space.inviteLink.appendPathBeforeQuery(tab.value)
    scrollOption?.let {
      try {
        link = UrlUtil.appendQueryToUrl(link, InviteQueryParam.SCROLL_TO_ITEM_PARAM.value, it.value)
      } catch (ex: URISyntaxException) {
        Timber.e("Error parsing link: %s", ex.message)
      }
    }
    return link
  }
}
