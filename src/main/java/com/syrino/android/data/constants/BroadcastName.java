/*
 * Defines event name strings in the form event:category:name, where the category is data for every
 * entry except full dialog dismiss, which uses ui.
 */
package com.syrino.android.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BroadcastName {
    /**
     * Matching is on the whole string, so changing a value means code still holding the old string
     * no longer matches it.
     */
    String EVENT_FEED_UPDATE = "event:data:feed_update";
    String EVENT_NOTIFICATION = "event:data:notification";
    String EVENT_COURSEWORK_ACTIVITY = "event:data:coursework_activity";
    String EVENT_ENTERED_EDIT_MODE_FOR_AN_EVENT = "event:data:entered_edit_mode_for_an_event";
    String EVENT_HEADER_ACTIVITY = "event:data:header_activity";
    String EVENT_NETWORK_REFRESH = "event:data:network_refresh";
    String EVENT_FULL_DIALOG_DISMISS = "event:ui:full_dialog_dismiss";
    String EVENT_PAYMENT_SUCCESS = "event:data:payment_success";
    String EVENT_PRIVATE_CHAT_TOGGLE = "event:data:private_chat_toggle";
    String EVENT_VIDEO_TRANSCODING_FINISHED = "event:data:video_transcoding_finished";
    String EVENT_VIDEO_THUMBNAIL_UPDATED = "event:data:video_thumbnail_updated";
}
