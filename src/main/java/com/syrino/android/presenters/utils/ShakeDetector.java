/*
 * Detects phone shakes from accelerometer values and reports a running shake count to a listener.
 */
package com.syrino.android.presenters.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener
{
    private static final float GRAVITY = SensorManager.GRAVITY_EARTH;
    /**
     * Shake threshold in g; a phone at rest reads about 1 g.
     */
    private static final float G_FORCE = 1.7f;

    public OnShakeListener shakeListener;
    public long lastShakeTime;
    public int shakeCount;

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (shakeListener == null)
        {
            return;
        }

        float x, y, z;

        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        // Each axis is divided by Earth's gravity so the vector length is in g. Readings (0, 9.81,
        // 14.0) give about 1.74 g, which counts as a shake.
        float gX = x / GRAVITY;
        float gY = y / GRAVITY;
        float gZ = z / GRAVITY;

        float gForce = (float) Math.sqrt(gZ * gZ + (gY * gY + gX * gX));

        if (gForce > G_FORCE)
        {
            final long now = System.currentTimeMillis();
            // ignore shake events too close to each other (100ms)
            if (lastShakeTime + 100 > now)
            {
                return;
            }

            // reset the shake count after 3 seconds of no shakes
            if (lastShakeTime + 3000 < now)
            {
                shakeCount = 0;
            }

            lastShakeTime = now;
            // lastShakeTime starts at 0, so the first shake resets the count and reports 1. With
            // shakes at 0, 50, 500 and 4000 ms, the reported counts are 1, ignored, 2 and 1.
            shakeListener.onShake(++shakeCount);
        }
    }

    public void setOnShakeListener(OnShakeListener listener)
    {
        this.shakeListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // ignore
    }

    public interface OnShakeListener
    {
        void onShake(int count);
    }
}
