/*
 * Lets one target act as an editor action responder, a list mapper, a player listener event or a
 * canvas operation, each method casting target to the type it needs.
 */
package app.callbacks9

import android.graphics.Canvas
import android.view.inputmethod.EditorInfo
import androidx.arch.core.util.Function
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel

class SignUpCallbackAdapter(val target: Any?) : Function<Any?, Any?>, ListenerSet.Event<Any?>, CanvasCompat.CanvasOperation, MNTriResponder<Any?, Any?, Any?, Any?> {
    override fun accept(event: Any?, id: Any?, event2: Any?): Any? {
        val model = target as ExternalSignUpFragmentModel
        val editModel = event as EditModel
        // Only IME_ACTION_NEXT moves focus to the password field and returns true; a null or any
        // other action id returns false.
        return if ((id as Int?) == EditorInfo.IME_ACTION_NEXT) {
            model.passwordModel.requestFocus()
            true
        } else {
            false
        }
    }

    /**
     * Maps into a new ArrayList in input order, calling target once per element.
     */
    override fun apply(input: Any?): Any? =
        (input as List<*>).mapTo(
            ArrayList(), target as (Any?) -> Any?
        )

    /**
     * Passes both the play-when-ready flag and its change reason from the same state snapshot.
     */
    override fun invoke(listener: Any?) {
        val state = target as SimpleBasePlayer.State
        (listener as Player.Listener).onPlayWhenReadyChanged(
            state.playWhenReady, state.playWhenReadyChangeReason
        )
    }

    override fun run(canvas: Canvas) {
        MaskableFrameLayout.a(target as MaskableFrameLayout, canvas)
    }
}
