/*
 * Removes a post's card from the feed, then refreshes live-event state for "event" and
 * "event_page" posts. A valid space is refreshed through its event feature. Otherwise the
 * indicators repository decides: when shouldThrottleNetworkEventsFetch is true, the space's top
 * upcoming event is requested with empty callbacks; when false, a repository-wide live-event check
 * runs.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository

class RemovePostTask(
  private val feedUpdateData: FeedUpdateData,
  private val postType: String,
  private val spaceId: Long) : () -> Unit {

  override fun invoke() {
    Feed.removeCardByPostId(feedUpdateData.postId)

    if (postType == "event" || postType == "event_page") {
      val space = OwnableSpace.get(spaceId)
      if (space.isValid) {
        space.eventFeature.checkForLiveEvents()
      }
      else {
        val repository = IndicatorsRepository
        if (repository.shouldThrottleNetworkEventsFetch(false)) {
          NetworkPresenter.getSpaceTopUpcomingEvent(
              MBApplication.getMainActivity(),
              spaceId,
              { },
              { }
          )
        } else {
          repository.checkForLiveEvents(false)
        }
      }
    }
  }

}
