/*
 * Receiver lambda that builds the hashtag screen for the fragment's primary space.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.features.hashtags.fragments.HashtabFragment

private val HashtabFragmentFactory: FlexSpaceFragment.() -> HashtabFragment = {
    HashtabFragment.forSpace(primarySpaceContext)
}
