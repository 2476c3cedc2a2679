/*
 * Receiver lambda that builds the table-of-contents screen for the fragment's primary space
 * context.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.features.course.screens.TableOfContentsFragment

private val TableOfContentsFactory: FlexSpaceFragment.() -> TableOfContentsFragment = {
    TableOfContentsFragment.createForSpace(primarySpaceContext)
}
