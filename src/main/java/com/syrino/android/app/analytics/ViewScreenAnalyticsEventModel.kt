package com.syrino.android.app.analytics

import androidx.compose.runtime.internal.StabilityInferred

/**
 * A screen-view event that logs at most once until clearEventLockout is called.
 */
@StabilityInferred(parameters = 0)
class ViewScreenAnalyticsEventModel(
    viewScreenEvent: ViewScreenEvent,
    override val objectType: ObjectType?,
) : AnalyticEventModel() {
    override val action: Action = Action.VIEW
    /**
     * Built from the past-tense action and screen name, so the name changes if either string
     * changes.
     */
    override val eventName: String = "${action.pastTenseAction} ${viewScreenEvent.screenName}"
    override val objectId: String = viewScreenEvent.screenName

    /**
     * Guards against repeat logging, for example when a screen is shown again without a new model.
     */
    private var eventLockedOut = false

    /**
     * Call this when a new view of the same screen should be counted again.
     */
    fun clearEventLockout() {
        eventLockedOut = false
    }

    override fun logEvent() {
        // The flag is set before super.logEvent, so a failure inside logging still leaves the
        // event locked out.
        if (!eventLockedOut) {
            eventLockedOut = true
            super.logEvent()
        }
    }

    companion object {
        /**
         * Creates a ViewScreenAnalyticsEventModel from an anonymous user
         *
         * @param viewScreenEvent: ViewScreenEvent, The screen id to be reported
         * @param objectType: ObjectType, Optional object type for the special case where we reference
         * a certain type of object displayed on a given screen (when applicable)
         */
        fun createEventModelNoUserSession(
            viewScreenEvent: ViewScreenEvent,
            objectType: ObjectType?,
        ): ViewScreenAnalyticsEventModel {
            // The visitor id is built from the UUID alone, with no network or user ids attached.
            return ViewScreenAnalyticsEventModel(viewScreenEvent, objectType).apply {
                withUuidOnlyVisitorId()
            }
        }

        /**
         * Creates a ViewScreenAnalyticsEventModel from a logged in user who is using the app
         *
         * @param viewScreenEvent: ViewScreenEvent, The screen id to be reported
         * @param objectType: ObjectType, Optional object type for the special case where we reference
         * a certain type of object displayed on a given screen (when applicable)
         */
        fun createEventModelWithCurrentSession(
            viewScreenEvent: ViewScreenEvent,
            objectType: ObjectType?,
        ): ViewScreenAnalyticsEventModel {
            return ViewScreenAnalyticsEventModel(viewScreenEvent, objectType).apply {
                withCurrentNetworkSpaceId()
                withCurrentUserId()
            }
        }

        /**
         * Creates a ViewScreenAnalyticsEventModel from a screen that is used to set up a new user
         * (i.e: creating a user account, selecting a membership to join, validating a user email)
         *
         * @param viewScreenEvent: ViewScreenEvent, The screen id to be reported
         * @param objectType: ObjectType, Optional object type for the special case where we reference
         * a certain type of object displayed on a given screen (when applicable)
         */
        fun createEventModelWithIntermediateNetwork(
            viewScreenEvent: ViewScreenEvent,
            objectType: ObjectType?,
        ): ViewScreenAnalyticsEventModel {
            // Uses the network being joined rather than the current one, since the user has no
            // session in it yet.
            return ViewScreenAnalyticsEventModel(viewScreenEvent, objectType).apply {
                withIntermediateNetworkSpaceId()
                withUuidAndIntermediateNetworkVisitorId()
            }
        }
    }
}
