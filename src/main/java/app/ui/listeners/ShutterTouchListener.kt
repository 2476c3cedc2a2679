/*
 * Gives the camera shutter press feedback by repainting its circle and button backgrounds on touch
 * down and restoring them on touch up. ifDarkLight picks each colour by theme. The listener
 * returns false, so it never consumes the event, and the view's own touch handling and click
 * listener still receive it.
 */
package app.ui.listeners

import android.view.MotionEvent
import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.camera.components.CameraControlComponent

class ShutterTouchListener(
    val component: CameraControlComponent,
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        // Only down and up repaint; moves and other actions leave the current colours.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ColorPainter.paintBackground(component.binding.shutterCircle, ifDarkLight(R.color.white, R.color.semantic_placeholder))
                ColorPainter.paintBackground(
                    component.binding.shutterButton,
                    ifDarkLight(R.color.color_6, R.color.semantic_placeholder),
                )
            }
            MotionEvent.ACTION_UP -> {
                ColorPainter.paintBackground(component.binding.shutterCircle, ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))
                ColorPainter.paintBackground(
                    component.binding.shutterButton,
                    ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder),
                )
            }
        }
        return false
    }
}
