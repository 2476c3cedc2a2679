package com.syrino.android.jobs.debug

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** Debug-tool steps: shaking the device, and picking a row of a dialog's list. */
object DebugSteps {

    /** The device has an accelerometer (the app listens to it from its next resume), and the member shakes it. */
    fun shake(controller: ActivityController<*>) {
        val sensors = controller.get().getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        controller.pause().resume()
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(25f, 25f, 9.8f)).build())
        StartHarness.settle(controller.get() as FragmentActivity)
    }

    /** Picks the row showing [text] in the list of the dialog shown last (a picker), then settles. */
    fun pickItem(activity: FragmentActivity, text: String) {
        fun list(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val rows = dialog?.takeIf { it.isShowing }?.window?.decorView?.let { list(it) } ?: error("no list shows: " + StartHarness.allTexts(activity))
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.first { (it as? TextView)?.text?.toString() == text }
        val position = rows.getPositionForView(row)
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position))
        StartHarness.settle(activity)
    }
}
