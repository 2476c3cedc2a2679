/*
 * Turns a ClickEvent into a click event model. The factories differ only in which ids they attach:
 * the device uuid alone, the current network and user, or the intermediate network.
 */
package com.syrino.android.app.analytics

/**
 * A click event; the optional target names the object the click selects, e.g. a plan by its id.
 */
class ClickAnalyticsEventModel(
    clickEvent: ClickEvent,
    override val objectType: ObjectType?,
    override val targetType: ObjectType? = null,
    override val targetId: String? = null,
) : AnalyticEventModel() {
    /**
     * Declared before eventName because initializers run in order, and eventName reads action.
     */
    override val action: Action = Action.CLICK
    /**
     * For example, a clickName of "join" gives the event name "clicked join" and the objectId
     * "join".
     */
    override val eventName: String = "${action.pastTenseAction} ${clickEvent.clickName}"
    override val objectId: String = clickEvent.clickName

    companion object {
        @JvmStatic
        fun createEventModelNoUserSession(clickEvent: ClickEvent, objectType: ObjectType?): ClickAnalyticsEventModel {
            // With no user session, only the uuid visitor id is set; the space and user ids stay
            // null.
            return ClickAnalyticsEventModel(clickEvent, objectType).apply {
                withUuidOnlyVisitorId()
            }
        }

        @JvmStatic
        fun createEventModelWithCurrentSession(clickEvent: ClickEvent, objectType: ObjectType?): ClickAnalyticsEventModel {
            return ClickAnalyticsEventModel(clickEvent, objectType).apply {
                withCurrentNetworkSpaceId()
                withCurrentUserId()
            }
        }

        /**
         * This overload also names the object the click selects, such as a plan by its id.
         */
        @JvmStatic
        fun createEventModelWithCurrentSession(
            clickEvent: ClickEvent,
            objectType: ObjectType?,
            targetType: ObjectType?,
            targetId: String?
        ): ClickAnalyticsEventModel {
            return ClickAnalyticsEventModel(clickEvent, objectType, targetType, targetId).apply {
                withCurrentNetworkSpaceId()
                withCurrentUserId()
            }
        }

        @JvmStatic
        fun createEventModelWithIntermediateNetwork(clickEvent: ClickEvent, objectType: ObjectType?): ClickAnalyticsEventModel {
            // The intermediate network fills both the space id and the second half of the visitor
            // id.
            return ClickAnalyticsEventModel(clickEvent, objectType).apply {
                withIntermediateNetworkSpaceId()
                withUuidAndIntermediateNetworkVisitorId()
            }
        }
    }
}
