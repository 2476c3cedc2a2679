/*
 * Builds the members screen for the primary space, reading the lazy member list type at call time.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.features.members.screens.SpaceMembersFragment

private fun FlexSpaceFragment.SpaceMembersFragmentFactory(memberListType: Lazy<Int>) =
    SpaceMembersFragment.create(primarySpaceContext, memberListType.value)
