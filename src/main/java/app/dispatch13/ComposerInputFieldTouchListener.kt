/*
 * On ACTION_UP, runs the composer model's input-field touch callback and returns its result as the
 * consumed flag; with no callback, or for any other action, it returns false and leaves the touch
 * unconsumed.
 */
package app.dispatch13

import android.view.MotionEvent
import android.view.View

import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel

internal class ComposerInputFieldTouchListener(private val composerBar: ComposerBarComponent) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            return (composerBar.model as ComposerBarModel).onInputFieldTouch?.run() ?: false
        }
        return false
    }
}
