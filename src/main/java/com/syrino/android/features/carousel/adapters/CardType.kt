/*
 * Lists twelve card kinds as constants, with no behavior attached.
 */
package com.syrino.android.features.carousel.adapters

enum class CardType {
    IGNORE,
    SEE_MORE,
    CREATE_NETWORK,
    NETWORK,
    FLEX_SPACE,
    POST,
    POLL,
    ARTICLE,
    EVENT,
    BUNDLE,
    EXTERNAL_BUNDLE,
    SUGGESTION
}
