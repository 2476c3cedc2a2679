/*
 * Holds the display state that CameraControlComponent reads when it populates: the shutter state
 * and whether the picker and flip buttons show. Fields change only through fluent setters that
 * return the model for chaining.
 */
package com.syrino.android.features.camera.components

import androidx.annotation.IntDef
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class CameraControlModel : BaseComponentModel<CameraControlModel>()
{
    /**
     * Starts at PICTURE; in the component only PROCESSING changes what is shown.
     */
    @ShutterState
    var shutterState: Int = ShutterState.PICTURE
        private set

    var showPicker: Boolean = true
        private set
    var showFlip: Boolean = true
        private set

    //-------------------------------------------------------------------------
    // Public Methods: Fluent API
    //-------------------------------------------------------------------------

    fun setShowFlip(show: Boolean): CameraControlModel
    {
        showFlip = show
        return this
    }

    fun setShowPicker(show: Boolean): CameraControlModel
    {
        showPicker = show
        return this
    }

    /**
     * Expects a ShutterState constant; another Int is stored as is and matches no branch in the
     * component's populate.
     */
    fun setShutterState(state: Int): CameraControlModel
    {
        shutterState = state
        return this
    }

    //-------------------------------------------------------------------------
    // Annotations
    //-------------------------------------------------------------------------

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [ShutterState.PICTURE, ShutterState.VIDEO, ShutterState.RECORDING, ShutterState.PROCESSING])
    annotation class ShutterState
    {
        // Source-retained, so the constants are plain Ints at runtime.
        companion object
        {
            const val PICTURE = 0
            const val VIDEO = 1
            const val RECORDING = 2
            const val PROCESSING = 3
        }
    }
}
