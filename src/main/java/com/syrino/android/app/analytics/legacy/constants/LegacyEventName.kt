/*
 * Holds event-name strings as compile-time constants that are inlined into each caller. The
 * values, not the constant names, are the text passed on, and several differ in wording from their
 * names, so renaming a constant leaves that text unchanged while editing a value changes it. Most
 * values are lowercase phrases with spaces, some mixing underscores or hyphens; LegacyAnalytics
 * uses CLICKED_FEED_AD for ad clicks and IMPRESSION for both impression senders.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyEventName
{
    const val ABANDON_GIF_PICKER = "abandon gif_picker"
    const val CLICKED_ADD_WALLET_LINK_ON_YOUR_SETTINGS = "clicked add-wallet link on your-settings"
    const val CLICKED_DISCONNECT_WALLET_LINK_ON_YOUR_SETTINGS = "clicked disconnect wallet button on your-settings"
    const val CLICKED_EMAIL_FROM_INVITE_SCREEN = "clicked email from invite screen"
    // Sent by sendAdClickEvent together with the CLICK action and the "feed_advertisement" object
    // type.
    const val CLICKED_FEED_AD = "clicked feed advertisement"
    const val CLICKED_INVITEE_WELCOME_MODAL_DISMISS_BUTTON = "clicked invitee welcome modal dismiss button"
    const val CLICKED_INVITEE_WELCOME_MODAL_SAY_HELLO_BUTTON = "clicked invitee welcome modal say hello button"
    const val CLICKED_INVITEE_WELCOME_MODAL_VIEW_PROFILE_BUTTON = "clicked invitee welcome modal view profile button"
    const val CLICKED_INVITE_ACCEPTED_MODAL_SAY_HELLO_BUTTON = "clicked invite accepted modal say hello button"
    const val CLICKED_INVITE_ACCEPTED_MODAL_VIEW_PROFILE_BUTTON = "clicked invite accepted modal view profile button"
    const val CLICKED_INVITE_BUTTON_ON_MEMBER_CARD = "clicked invite button on member card"
    const val CLICKED_INVITE_BUTTON_ON_NETWORK_SETTINGS = "clicked invite button on network settings"
    const val CLICKED_INVITE_BUTTON_ON_SETTINGS_FLYOUT_BAR = "clicked invite button on settings flyout bar"
    const val CLICKED_INVITE_FROM_CONTACTS = "clicked invite from contacts"
    const val CLICKED_INVITE_ICON_ON_MIGHTYBAR_MENU = "clicked invite icon on mightybar menu"
    const val CLICKED_INVITE_LINK = "clicked invite link on left nav"
    const val CLICKED_INVITE_VIA_AT_MENTION_FROM_INVITE_SCREEN = "clicked invite via at mention from invite screen"
    const val CLICKED_INVITE_VIA_FROM_INVITE_SCREEN = "clicked invite via from invite screen"
    const val CLICKED_MEMBER_FUNNEL = "clicked member_funnel"
    const val CLICKED_SMS_FROM_INVITE_SCREEN = "clicked sms from invite screen"
    const val CLICK_HASHTAG = "click hashtag"
    // CREATED_ and VISITED_NETWORK_CREATE_FUNNEL, like the three MEMBER_FUNNEL entries, share one
    // funnel name, and the leading verb tells the steps apart.
    const val CREATED_NETWORK_CREATE_FUNNEL = "created network_create_funnel"
    const val HASHTAG_PROMPT_CLICK = "hashtag prompt click"
    const val HASHTAG_SEARCH_SUGGESTION_CLICK = "hashtag_search_suggestion_click"
    // Passed by both impression senders as the event name and again as the third argument, so a
    // new value changes both fields.
    const val IMPRESSION = "impression"
    const val INTERACT_EMBEDDED_LINK = "interact embedded link"
    const val OPEN_GIF_PICKER = "open gif_picker"
    const val OPEN_HASHTAGS_LIST = "open hashtags_list"
    const val SELECT_DROPDOWN_HIGHLIGHTED_HASHTAG = "select dropdown highlighted_hashtag"
    const val SELECT_DROPDOWN_NEUTRAL_HASHTAG = "select dropdown neutral_hashtag"
    const val SELECT_DROPDOWN_SUGGESTED_HASHTAG = "select dropdown suggested_hashtag"
    const val SELECT_DROPDOWN_TRENDING_HASHTAG = "select dropdown trending_hashtag"
    const val SELECT_GIF_PICKER = "select gif_picker gif"
    // SHARED and the three SHARED_FROM_ entries are event names only; sendSharedEvent fixes the
    // object type to "share" separately.
    const val SHARED = "shared"
    const val SHARED_FROM_INVITE_ACCEPTED_POPUP = "shared from invite accepted popup"
    const val SHARED_FROM_INVITE_SCREEN = "shared from invite screen"
    const val SHARED_FROM_LEVEL_DETAILS = "shared from level details"
    const val SIMILARITIES_BUTTON_CLICK = "show user profile similarities"
    const val SPACE_CHAT_PUSH_CLICKED = "new space chat message push notification"
    const val SPACE_CHAT_PUSH_DISPLAYED = "new space chat message push notification"
    const val SPACE_CHAT_TOAST_CLICK = "new space chat message in toast notification"
    const val SPACE_CHAT_TOAST_VIEWED = "new space chat message in toast notification"
    const val SUBMITTED_MEMBER_FUNNEL = "submitted member_funnel"
    const val USER_PROFILE_CHAT_BUTTON = "user profile chat button"
    const val VIEWED_INVITEE_WELCOME_MODAL = "viewed invitee welcome modal"
    const val VIEWED_INVITE_ACCEPTED_MODAL = "viewed invite accepted modal"
    const val VIEWED_MEMBER_FUNNEL = "viewed member_funnel"
    const val VIEWED_POST = "viewed post"
    const val VIEWED_QUIZ_ATTEMPT = "viewed quiz attempt"
    // Not usable as is: it holds a %s placeholder and starts with a capital, so callers must
    // format it first, e.g. String.format(VIEWED_REWARD_LEVEL_LAYOUT_TEMPLATE, "gold") gives
    // "Viewed gold reward level layout".
    const val VIEWED_REWARD_LEVEL_LAYOUT_TEMPLATE = "Viewed %s reward level layout"
    const val VIEWED_YOUR_SETTINGS_WEB3_WALLETS = "viewed your-setting web3 wallet"
    const val VISITED_NETWORK_CREATE_FUNNEL = "visited network_create_funnel"
}
