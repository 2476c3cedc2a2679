package com.syrino.android.features.midetec.fragments

import com.syrino.android.ui.fragments.MBFragment

// Runs the pending action on the given fragment, then clears it
private suspend fun FlexSpaceFragment.FragmentActionCoroutine(
    action: Pair<String, (MBFragment) -> Unit>,
    fragment: MBFragment
) {
    // The pending action is cleared only after the action returns; if it throws, it stays set.
    action.second.invoke(fragment)
    pendingAction = null
}
