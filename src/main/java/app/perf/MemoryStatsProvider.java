/*
 * Captures the process Runtime, the ActivityManager and a MemoryInfo that is filled once at
 * construction.
 */
package app.perf;

import android.app.ActivityManager;
import android.content.Context;

import com.google.firebase.perf.logging.AndroidLogger;

public final class MemoryStatsProvider
{
    static
    {
        // Forces the logger to be initialized when this class loads.
        AndroidLogger.getInstance();
    }

    public final Runtime runtime;
    public final ActivityManager activityManager;
    public final ActivityManager.MemoryInfo memoryInfo;

    public MemoryStatsProvider(Context context)
    {
        runtime = Runtime.getRuntime();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo in place; this is its only fill, so its figures reflect the moment of
        // construction.
        activityManager.getMemoryInfo(memoryInfo);
    }
}
