/*
 * An adapter holding one untyped target that serves four callbacks, each casting target to its own
 * type. It reports surface size changes to a player listener, tracks touch exploration state for a
 * search bar, handles pull-to-refresh on the notifications screen, and handles an editor action on
 * a profile model. Calling a method whose type does not match target throws ClassCastException.
 */
package com.google.android.exoplayer2

import android.view.KeyEvent
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.search.SearchBar
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel

class z1_2(val target: Any) : ListenerSet.Event<Player.Listener>, AccessibilityManagerCompat.TouchExplorationStateChangeListener,
    SwipeRefreshLayout.OnRefreshListener, MNTriResponder<Boolean, EditModel, Int, KeyEvent?>{

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (target as SearchBar).let{
          // Focusability in touch mode follows touch exploration, so the search bar can take focus
          // by touch only while exploration is enabled.
          it.isFocusableInTouchMode = enabled
        }
    }

    override fun onRefresh() {
        (target as NotificationFragment).let {
            // Each refresh gesture triggers a new notifications fetch.
            it.fetchNotifications()
        }
    }

    override fun invoke(listener: Player.Listener) {
        val state = target as SimpleBasePlayer.State
        // Width and height come from the same state snapshot, so the listener receives a matching
        // pair.
        listener.onSurfaceSizeChanged(state.surfaceSize.width, state.surfaceSize.height)
    }

    override fun accept(model: EditModel, actionId: Int, event: KeyEvent?): Boolean {
        return (target as ExternalAccountManagementFragmentModel).let{
            when(actionId) {
                // Action id 5 moves focus to the email field and consumes the event. Any other id
                // returns false and leaves default handling in place, and the model and key event
                // are ignored.
                5 -> {
                    it.emailModel.requestFocus()
                    true
                }
                else -> false
            }
        }
    }

}
