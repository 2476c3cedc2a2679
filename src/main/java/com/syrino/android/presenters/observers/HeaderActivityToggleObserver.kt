package com.syrino.android.presenters.observers

import observers.EventsHandler
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * An observer that keeps track of whether or not a particular space has new activity, and uses that information to
 * drive the display of the "new activity indicator" in the header title of feeds.
 */
class HeaderActivityToggleObserver(titleModel : TitleModel, spaceId : Long, fragment : MBFragment)
    : BroadcastObserver(fragment, "event:data:header_activity", false, EventsHandler(titleModel, spaceId, fragment))
{
    companion object
    {

        /**
         * @return `true` iff the target space ID is the primary space and is a space that the user is a member of.
         */
        @JvmStatic
        fun shouldUpdateIndicator(currentSpaceId : Long, fragment : MBFragment) : Boolean
        {
            // Only the primary space of this fragment drives the indicator; a member check keeps
            // it hidden for spaces the user has not joined.
            val space = SpaceContext.getPrimarySpace(fragment)
            return currentSpaceId == space.id && space.isMember
        }

        /**
         * @return `true` iff there is new activity in any feature of the given space *not* visible in the current fragment.
         * I.e., if we're on the feed fragment, it won't return whether or not the feed of THIS space has a new event;
         * it'll just check the event feature(s) and course fragment(s).
         */
        fun hasNewActivity(spaceId : Long, fragment : MBFragment) : Boolean
        {
            // Feed and events are suppressed only when viewing the primary space; a course screen
            // suppresses coursework for any space.
            val isPrimarySpace = SpaceContext.getPrimarySpace(fragment).id == spaceId
            val space = OwnableSpace.get(spaceId)
            val isFeedFragment = fragment is BaseSpaceFeedFragment && isPrimarySpace
            val isEventsFragment = fragment is EventsFragment && isPrimarySpace
            val isCourseFragment = fragment is TableOfContentsFragment

            // Each term drops the feature already on screen, so the indicator only points at
            // activity elsewhere.
            val hasNewFeedActivity = !isFeedFragment && space.feedFeature.hasFeedNewActivity
            val hasNewEvent = !isEventsFragment && space.eventFeature.hasNewEvents
            val hasNewCoursework = !isCourseFragment && FlexSpace.get(spaceId).courseFeature.hasNewCoursework

            // Always false; kept as a separate term of the check
            val hasNewConversations = false
            return hasNewFeedActivity || hasNewEvent || hasNewCoursework || hasNewConversations
        }
    }
}
