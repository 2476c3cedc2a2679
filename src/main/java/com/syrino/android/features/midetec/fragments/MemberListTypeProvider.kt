/*
 * Reads the member list type argument, passing SpaceMembersFragment's default tab as fallback.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.features.members.screens.SpaceMembersFragment

private fun FlexSpaceFragment.MemberListTypeProvider() =
    getArgumentSafe("member_list_type", SpaceMembersFragment.defaultTab)
