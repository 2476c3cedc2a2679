/*
 * An adapter holding one untyped target that serves one of two roles, depending on which interface
 * is called. It forwards a SimpleBasePlayer.State's playback suppression reason to a player
 * listener, or it handles a composer bar cancel on a post detail screen.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import timber.log.Timber

class x1(val target: Any) : ListenerSet.Event<Player.Listener>,  MNResponder<ComposerBarModel, Boolean>{

    override fun accept(model: ComposerBarModel?): Boolean {
        return (target as PostDetailFragment).let {
            Timber.d("Editor Cancel Button Clicked...")
            // The handled flag returned is whatever confirmDiscardDraft returns for a null
            // argument, and the model is ignored.
            it.confirmDiscardDraft(null)
        }
    }

    override fun invoke(listener: Player.Listener) {
        listener.onPlaybackSuppressionReasonChanged((target as SimpleBasePlayer.State).playbackSuppressionReason)
    }

}
