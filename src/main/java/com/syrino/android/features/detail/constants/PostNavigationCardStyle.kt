/*
 * Lists the three styles a post navigation card can take.
 */
package com.syrino.android.features.detail.constants

enum class PostNavigationCardStyle {
    UNLOCKED,
    LOCKED,
    LAST
}
