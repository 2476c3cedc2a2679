/*
 * Models one-off drawer actions for a caller to carry out. Each variant carries an onComplete
 * callback supplied at construction, and ShowCustomLink also carries its link URL.
 */
package com.syrino.android.features.drawer.pages

sealed class SideEffect {
    abstract val onComplete: () -> Unit

    class CloseTheDrawer(override val onComplete: () -> Unit) : SideEffect()

    class ShowNetworkSwitcher(override val onComplete: () -> Unit) : SideEffect()
    class ShowNetworkDetailsDialog(override val onComplete: () -> Unit) : SideEffect()

    class GoLiveNetwork(override val onComplete: () -> Unit) : SideEffect()

    class ShowCustomLink(val linkUrl: String, override val onComplete: () -> Unit) : SideEffect()
}
