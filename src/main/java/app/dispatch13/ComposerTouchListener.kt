/*
 * Passes an ACTION_UP on the composer bar to the model's onTouch callback and returns its result;
 * a missing callback or any other action returns false, leaving the touch unconsumed.
 */
package app.dispatch13

import android.view.MotionEvent
import android.view.View

import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel

internal class ComposerTouchListener(private val composerBar: ComposerBarComponent) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            return (composerBar.model as ComposerBarModel).onTouch?.run() ?: false
        }
        return false
    }
}
