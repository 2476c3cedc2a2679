/*
 * Holds fixed id strings as compile-time constants in one object, so callers refer to a name
 * instead of repeating the literal. Because each is a const val, Kotlin inlines the value at every
 * use site, so a changed value takes effect only where callers are recompiled. The object keeps no
 * state and has no methods; callers only read it.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyObjectId {
    const val SEARCH = "search"
    const val CHAT = "chat"
    const val QUICK_POST = "quick_post"
    const val MEMBER_CARD_INVITE_BUTTON = "member_card_invite_button"
    const val SIGN_UP_EMAIL = "sign_up_email"
    const val SIGN_UP_CARD_FORM = "sign_up_card_form"
    const val SIGN_UP_TOKEN_GATED_FORM = "sign_up_token_gated_form"
    const val SIGN_UP_TOKEN_GATED_FORM_INTERNAL = "sign_up_token_gated_form_internal"
    const val SIGN_UP_CHOOSE_PLAN = "sign_up_choose_plan"
    /**
     * The value mixes hyphens with underscores and does not repeat the constant's name, so it must
     * be copied character for character rather than derived from the name.
     */
    const val SIGN_UP_PLAN_PAY = "sign_up_choose-plan-pay-button"
    const val SIGN_UP_NAMES = "sign_up_names"
    const val VIEWED_INVITE_ACCEPTED_MODAL = "viewed_invite_accepted_modal"
    const val VIEWED_INVITEE_WELCOME_MODAL = "viewed_invitee_welcome_modal"
    /**
     * Differs from CLICKED_INVITE_WELCOME_SAY_HELLO further down only by the extra "ee", so the
     * two are distinct values, not duplicates.
     */
    const val CLICKED_INVITEE_WELCOME_SAY_HELLO = "clicked_invitee_welcome_say_hello"
    const val CLICKED_INVITEE_WELCOME_VIEW_PROFILE = "clicked_invitee_welcome_view_profile"
    const val CLICKED_INVITEE_WELCOME_DISMISS = "clicked_invitee_welcome_dismiss"
    const val BUNDLE_BUY_CRYPTO_WALLET_FORM = "bundle_buy_crypto_wallet_form"
    const val BUNDLE_BUY_CRYPTO_WALLET_FORM_INTERNAL = "bundle_buy_crypto_wallet_form_internal"
    const val BUNDLE_BUY_CRYPTO_WALLET_FORM_GO_TO_CONFIRMATION_SCREEN = "bundle_buy_crypto_wallet_form_go_to_confirmation_screen"
    const val BUNDLE_BUY_CRYPTO_WALLET_FORM_INTERNAL_GO_TO_CONFIRMATION_SCREEN = "bundle_buy_crypto_wallet_form_internal_go_to_confirmation_screen"
    /**
     * Keeps a hyphenated suffix after an underscored prefix; the exact mix is part of the value.
     */
    const val BUNDLE_BUY_CRYPTO_WALLET_FORM_ADD_WALLET_LINK = "bundle_buy_crypto_wallet_form_add-wallet-link"
    const val BUNDLE_BUY_CRYPTO_WALLET_FORM_INTERNAL_ADD_WALLET_LINK = "bundle_buy_crypto_wallet_form_internal_add-wallet-link"
    const val SETTINGS_USER_WEB3_WALLETS = "settings-user-web3-wallets"
    const val ADD_WALLET = "add-wallet"
    const val DISCONNECT_BUTTON = "disconnect-button"
    const val USER_PROFILE = "user_profile"
    const val INVITE_EMAIL = "invite_email"
    const val INVITE_VIA_AT_MENTION = "invite_via_at_mention"
    const val INVITE_SMS = "invite_sms"
    const val INVITE_FROM_CONTACTS = "invite_from_contacts"
    const val INVITE_VIA = "invite_via"
    /**
     * Equals LegacyObjectType.COMMENT, and CHAT above equals LegacyObjectType.CHAT, so a string
     * alone does not show which object it came from.
     */
    const val COMMENT = "comment"
    const val CLICKED_INVITE_WELCOME_SAY_HELLO = "clicked_invite_welcome_say_hello"
    const val CLICKED_INVITE_WELCOME_VIEW_PROFILE = "clicked_invite_welcome_view_profile"
    const val NETWORK_CREATE_CREATED = "network_create_created"
    const val NETWORK_CREATE_NAME = "network_create_name"
    const val NETWORK_CREATE_CATEGORIES = "network_create_categories"
}
