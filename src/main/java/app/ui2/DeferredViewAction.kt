/*
 * Runnable whose actionId picks a deferred task: 0 tears down a SphericalGLSurfaceView, 1 calls
 * c() on the cast view, and any other id applies sunk edges to a recycler component.
 */
package app.ui2

import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.syrino.android.ui.components.recycler.RecyclerComponent

internal class DeferredViewAction(
    private val view: Any,
    private val actionId: Int
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> (view as SphericalGLSurfaceView).let {
                val force = it.h
                // Listeners are told of the destroyed value before it is released; both fields are
                // then nulled, so running again skips the listeners and releases nothing.
                if (force != null) {
                    for (listener in it.a) {
                        listener.onVideoSurfaceDestroyed(force)
                    }
                }
                it.g?.release()
                force?.release()
                it.g = null
                it.h = null
            }
            1 -> (view as com.google.android.material.timepicker.d_2).run {
                c()
            }
            else -> (view as RecyclerComponent).run {
                applySunkEdges(true, true)
            }
        }
    }
}
