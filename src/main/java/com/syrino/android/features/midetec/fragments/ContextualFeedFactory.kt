/*
 * Builds a single-filtered contextual feed screen scoped to the fragment's primary space context.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.features.feed.screens.ContextualFeedFragment

private fun FlexSpaceFragment.ContextualFeedFactory(): ContextualFeedFragment {
    return ContextualFeedFragment.createSingleFiltered(primarySpaceContext)
}
