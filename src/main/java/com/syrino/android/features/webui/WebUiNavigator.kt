/*
 * Builds the title and web address for an in-app web page and passes itself to WebUiLauncher. A
 * navigator comes from the companion object with a target space already set. Each targeting method
 * then writes title and uri, and sometimes space, postCard, forResult or skipBack, on that same
 * mutable instance and returns WebUiLauncher.create(this). Values are changed in place, so a
 * navigator used for a second target keeps the flags and cleared space left by the first. When no
 * space is set, the methods use Network.current() instead.
 */
package com.syrino.android.features.webui

import android.content.Context

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.UrlUtil

import java.net.URISyntaxException

import javax.annotation.CheckReturnValue

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * The constructor is private, so instances come only from the companion functions. By default the
 * title and uri are empty, the page is not external, and data is not refreshed on exit.
 */
class WebUiNavigator private constructor(
   var space: OwnableSpace? = null,
   var title: MNString = MNString.EMPTY,
   var uri: String = String.empty(),
   var external: Boolean = false,
   var refreshDataOnExit: Boolean = false
) {
   /**
    * Edit methods set this to the card being edited. editArticle(postId) clears it to null.
    */
   var postCard: PostCard? = null
   /**
    * Set to true by editEvent, editEventInstance and filteredCalendar(Event). Nothing in this
    * class sets it back to false.
    */
   var forResult: Boolean = false
   /**
    * Defaults to true. The event settings and calendar methods set it to false.
    */
   var skipBack: Boolean = true

   @CheckReturnValue
   fun ambassador(
      space: OwnableSpace,
      tab: String?,
      context: Context
   ): WebUiLauncher {
      Timber.d("Targeting Ambassador Page (Tab: %s)", tab)
      this.title = space.ambassadorReferralsTitle
      // The tab goes into the path ahead of any query string of the space's ambassador link. The
      // link needs context to resolve.
      this.uri = UrlUtil.appendPathBeforeQuerySafe(space.ambassadorLink.get(context), tab)
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun createArticle(tagData: Tag? = null): WebUiLauncher {
      Timber.d("Targeting Create Article Page")

      this.title = MNString.fromStringRes(R.string.create_article)

      // With a tag, the creation link is built from the tag's id and space type. Without one, the
      // current network's article creation link is used.
      val articleLink = tagData?.let {
         Space.getArticleCreationLink(it.id, it.toSpaceType())
      } ?: Network.current().articleCreationLink
      this.uri = articleLink

      // A null space also passes this check. In that case the tag id comes from Network.current(),
      // so only a navigator whose space is a Network skips the tagging.
      if (space !is Network) {
         try {
            this.uri = UrlUtil.appendTagIdsToUrl(articleLink, (space ?: Network.current()).id)
         } catch (e: URISyntaxException) {
            Timber.w("Server provided illegal URL: %s", this.uri)
            // A link that can't be parsed leaves uri empty rather than keeping the untagged
            // creation link.
            this.uri = String.empty()
         }
      }
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun createEvent(tagData: Tag? = null): WebUiLauncher {
      Timber.d("Targeting Create Event Page")
      // The edit-mode broadcast goes out before the title and uri are set. createEvent, editEvent
      // and editEventInstance all send it.
      BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event")
      this.title = MNString.fromStringRes(R.string.create_event)

      // A given tag chooses the link by its own id and type. Otherwise the link comes from the
      // navigator's space, or from the network if the space is null.
      this.uri = if (tagData != null) {
         Space.getEventCreationLink(tagData.id, tagData.toSpaceType())
      } else {
         (space ?: Network.current()).eventCreationLink
      }
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun createFlexSpace(
      flexSpaceCollection: FlexSpaceCollection?
   ): WebUiLauncher {
      Timber.d("Targeting Add Space Page")

      // The space is cleared, so later methods on this same navigator fall back to the network.
      // invite will then also empty its uri.
      this.space = null
      this.title = Network.current().groupManagementTitle
      this.uri = WebUrls.createFlexSpace(Network.current(), flexSpaceCollection?.id)

      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun createFlexSpaceCollection(): WebUiLauncher {
      Timber.d("Targeting Add Collection Page")

      // The space is cleared here as in createFlexSpace, and the title is the network's group
      // management title.
      this.space = null
      this.title = Network.current().groupManagementTitle
      this.uri = WebUrls.createCollection(Network.current())

      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun custom(title: MNString, uri: String): WebUiLauncher {
      Timber.d("Targeting Custom Page (Title: %s): %s", title, uri)
      this.title = title
      this.uri = uri
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun editArticle(postId: Long): WebUiLauncher {
      Timber.d("Targeting Edit Article Page from Post Id")
      this.space = null
      this.postCard = null
      title = MNString.fromStringRes(R.string.edit_article)
      uri = Network.current().getArticleEditLink(postId)
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun editCourseWork(card: CourseItemCard): WebUiLauncher {
      Timber.d("Targeting Edit Course Work Page")

      this.postCard = card
      // The template is filled with the course feature's singular name for the post's prompt type.
      // The feature is looked up through the card's owning space id.
      this.title = MNString.fromStringRes(
         R.string.edit_coursework_template,
         FlexSpace.get(card.owningSpaceId).courseFeature
            .getPostSiloPart(card.post.promptType, SiloData.SiloPart.SINGULAR))
      this.uri = Network.current().getCourseWorkEditLink(card.postId)

      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun editEvent(card: EventCard): WebUiLauncher {
      Timber.d("Targeting Edit Event Page")
      BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event")
      this.space = null
      this.postCard = card
      this.title = MNString.fromStringRes(R.string.edit_event)
      this.uri = Network.current().getEventEditLink(card.postId)
      // The edit page is opened for a result. This flag stays set on the navigator after the call.
      this.forResult = true
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun editEventInstance(card: EventCard): WebUiLauncher {
      Timber.d("Targeting Edit Event Page for specific Instance Index")
      BroadcastUtil.sendLocalBroadcast("event:data:entered_edit_mode_for_an_event")
      this.space = null
      this.postCard = card
      this.title = MNString.fromStringRes(R.string.edit_event)
      // Same as editEvent, except the link also carries the index of the event's current instance
      // to target that occurrence.
      this.uri = Network.current().getEventEditLink(card.postId, card.event.currentInstance.index)
      this.forResult = true
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun eventInstanceSettings(eventData: Event): WebUiLauncher {
      Timber.d("Targeting Event Settings Page")
      // Back-skipping is turned off for this page, as it is in eventSettings and both
      // filteredCalendar methods.
      this.skipBack = false
      this.title = MNString.fromStringRes(R.string.event_settings)
      this.uri = Network.current().getEventInstanceSettingsLink(eventData.id, eventData.instanceIndex)
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun eventSettings(eventData: Event): WebUiLauncher {
      Timber.d("Targeting Event Settings Page")
      this.skipBack = false
      this.title = MNString.fromStringRes(R.string.event_settings)
      this.uri = Network.current().getEventSettingsLink(eventData.id)
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun filteredCalendar(eventData: Event): WebUiLauncher {
      Timber.d("Targeting Filtered Calendar Page")
      skipBack = false
      forResult = true
      this.title = MNString.fromStringRes(R.string.event_calendar)
      this.uri = eventData.buildCalendarLink()
      return WebUiLauncher.create(this)
   }

   @JvmOverloads
   @CheckReturnValue
   fun invite(
      tab: WebUrls.InviteTab,
      scrollTo: WebUrls.InviteScrollOption? = null,
      overrideTitle: MNString? = null
   ): WebUiLauncher {
      Timber.d("Targeting Invite Page (Tab: %s, Scroll to: %s, Override Title: %s)", tab.name, scrollTo?.name, overrideTitle)
      // The title and link are built from the space or the network, but the null check below still
      // looks at the real space.
      val targetSpace = space ?: Network.current()
      this.title = overrideTitle ?: targetSpace.inviteTitleString
      this.uri = WebUrls.inviteLink(targetSpace, tab, scrollTo)
      // The space is null only after a method that clears it, such as createFlexSpace or
      // editEvent. In that case the title is kept but uri becomes empty.
      if (this.space == null) {
         Timber.e("Unable to target Invite Page for a non-ownable spaces")
         this.uri = String.empty()
      }
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun manageCollection(collection: FlexSpaceCollection): WebUiLauncher {
      Timber.d("Targeting Edit Collection Page")

      this.title = MNString.fromStringRes(R.string.manage_collection)
      this.uri = WebUrls.manageCollection(Network.current(), collection.id)

      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun manageCustomLinks(): WebUiLauncher {
      Timber.d("Targeting Manage Custom Links Page")

      this.space = null
      this.title = Network.current().groupManagementTitle
      this.uri = WebUrls.manageCustomLinks(Network.current())

      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun manageZoom(): WebUiLauncher {
      Timber.d("Targeting Zoom Management Page")
      this.title = MNString.fromStringRes(R.string.manage_zoom)
      this.uri = Network.current().manageZoomUrl
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun memberSettings(): WebUiLauncher {
      Timber.d("Targeting Member Settings Page")
      // The title and link both come from the same space, or from the network if none is set.
      this.title = (space ?: Network.current()).groupManagementTitle
      this.uri = (space ?: Network.current()).settingsMembersLink
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun settings(): WebUiLauncher {
      Timber.d("Targeting Space Settings Page")
      this.title = (space ?: Network.current()).groupManagementTitle
      this.uri = (space ?: Network.current()).settingsLink
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun settingsBillingUpgrade(): WebUiLauncher {
      this.title = (space ?: Network.current()).groupManagementTitle
      // The title follows the navigator's space, but the billing link always comes from the
      // current network.
      this.uri = Network.current().billingUpgradeLink
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun settingsPath(path: String?): WebUiLauncher {
      Timber.d("Targeting Settings Page: %s", path)
      this.title = (space ?: Network.current()).groupManagementTitle
      // If the settings link can't be parsed, the error is logged and uri keeps whatever value it
      // already had.
      try {
         this.uri = UrlUtil.appendPathBeforeQuery((space ?: Network.current()).settingsLink, path)
      } catch (e: URISyntaxException) {
         Timber.e("Error parsing link: %s", e.message)
      }
      return WebUiLauncher.create(this)
   }

   /**
    * WebUrls.welcomeChecklist gives the whole settings address (the network's settings link with
    * its path), so it becomes the uri as it is; a link that can't be parsed propagates
    * URISyntaxException, as declared.
    */
   @CheckReturnValue
   @Throws(URISyntaxException::class)
   fun welcomeChecklist(): WebUiLauncher {
      // The title follows the navigator's space, while the checklist address is always built from
      // the current network.
      this.title = (space ?: Network.current()).groupManagementTitle
      this.uri = WebUrls.welcomeChecklist(Network.current())
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun editArticle(card: ArticleCard): WebUiLauncher {
      Timber.d("Targeting Edit Article Page from ArticleCard")
      this.space = null
      this.postCard = card

      // Course items get a title filled with the course's singular lesson name. All other articles
      // get the plain edit-article title.
      this.title = if (card.isCourseItem()) {
         MNString.fromStringRes(R.string.edit_template,
            FlexSpace.get(card.owningSpaceId).courseFeature
               .getLessonSiloPart(SiloData.SiloPart.SINGULAR))
      } else {
         MNString.fromStringRes(R.string.edit_article)
      }

      this.uri = Network.current().getArticleEditLink(card.postId)
      return WebUiLauncher.create(this)
   }

   @CheckReturnValue
   fun filteredCalendar(): WebUiLauncher {
      // The calendar link comes from the navigator's space, or from the network if none is set.
      // Unlike filteredCalendar(Event), this does not set forResult.
      Timber.d("Targeting Filtered Calendar Page for Space: %s",
         (space ?: Network.current()).name)
      skipBack = false
      this.title = MNString.fromStringRes(R.string.event_calendar)
      this.uri = (space ?: Network.current()).calendarLink
      return WebUiLauncher.create(this)
   }

   companion object {
      @JvmStatic
      fun inSpace(space: OwnableSpace?): WebUiNavigator {
         // A null space falls back to the current network. Navigators made here, and by inNetwork,
         // refresh data on exit.
         return WebUiNavigator(space ?: Network.current(), refreshDataOnExit = true)
      }

      fun inNetwork(): WebUiNavigator {
         return WebUiNavigator(Network.current(), refreshDataOnExit = true)
      }

      fun createNetwork(): WebUiLauncher {
         // This launcher has no space and no title, and it does not refresh data on exit. Only the
         // configured create-network link is set.
         return WebUiLauncher.create(WebUiNavigator(uri = AppConfig.getCreateNetworkLink()))
      }

      fun external(title: MNString, url: String): WebUiLauncher {
         // The only launcher built with external set to true. It also refreshes data on exit and
         // has no space.
         return WebUiLauncher.create(
            WebUiNavigator(title = title, uri = url, external = true, refreshDataOnExit = true)
         )
      }
   }
}
