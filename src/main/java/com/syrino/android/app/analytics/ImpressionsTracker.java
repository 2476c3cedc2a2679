/*
 * Collects card and advertisement impression ids in maps and periodically sends them through
 * LegacyAnalytics. setImpressionForAdvertisementPrompt decides from a view's position whether an
 * advertisement prompt has been shown long enough, and queues each qualifying advertisement id
 * once. resume starts two single-thread schedulers: one calls flushImpressions at the configured
 * record interval and the other runs ImpressionsFlushTask hourly. pause stops both and flushes one
 * last time. The maps are shared between scheduler threads and callers, so every access in this
 * class happens under the tracker's monitor.
 */
package com.syrino.android.app.analytics;

import android.view.View;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.data.json.PromptData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.handlers2.ImpressionsFlushTask;

public class ImpressionsTracker
{
    /**
     * Created on the first getInstance call and returned for every later call.
     */
    public static ImpressionsTracker instance;

    /**
     * Keys are the impression ids that flushImpressions sends; the values are not read here.
     */
    public final HashMap<String, String> cardImpressions = new HashMap<>();
    /**
     * Advertisement ids waiting to be sent; setImpressionForAdvertisementPrompt fills it and the
     * send callback in flushImpressions drains it.
     */
    public final HashMap<String, String> pendingAdImpressions = new HashMap<>();
    /**
     * Every advertisement id that has been queued, kept after flushing so the same advertisement
     * is not queued again.
     */
    public final HashMap<String, String> seenAdvertisementIds = new HashMap<>();

    public ScheduledExecutorService recordExecutor;
    public ScheduledExecutorService flushExecutor;

    public static ImpressionsTracker getInstance()
    {
        if (instance == null)
        {
            instance = new ImpressionsTracker();
        }

        return instance;
    }

    public final synchronized void flushImpressions()
    {
        if (!this.cardImpressions.isEmpty())
        {
            // Snapshot the keys so that only the ids sent now are removed when the callback runs,
            // and ids added while the event is in flight stay for the next flush. The removal
            // takes the monitor again because the callback may run after this method has returned.
            ArrayList<String> impressions = new ArrayList<>(this.cardImpressions.keySet());
            //clear cache
            LegacyAnalytics.sendCardImpressionsEvent(
                (ArrayList) impressions,
                () -> { synchronized (this) { impressions.forEach(this.cardImpressions::remove); } }
            );
        }

        if (!this.pendingAdImpressions.isEmpty())
        {
            ArrayList<String> impressions = new ArrayList<>(this.pendingAdImpressions.keySet());
            //clear cache
            LegacyAnalytics.sendAdImpressionsEvent(
                impressions,
                () -> { synchronized (this) { impressions.forEach(this.pendingAdImpressions::remove); } }
            );
        }
    }

    public void pause()
    {
        if (this.recordExecutor != null)
        {
            // shutdownNow interrupts a flush in progress and drops pending runs.
            this.recordExecutor.shutdownNow();
        }
        if (this.flushExecutor != null)
        {
            this.flushExecutor.shutdownNow();
        }

        // Sends whatever is still queued, on the caller's thread, once both schedulers are
        // stopped.
        flushImpressions();
    }

    public void resume()
    {
        // Without impression config nothing is scheduled, and any schedulers from an earlier
        // resume keep running.
        if (!AppConfig.hasImpressionData())
        {
            return;
        }

        // Old schedulers are stopped first so that repeated resume calls do not leave two flush
        // loops running.
        if (this.recordExecutor != null)
        {
            this.recordExecutor.shutdownNow();
        }
        if (this.flushExecutor != null)
        {
            this.flushExecutor.shutdownNow();
        }

        this.recordExecutor = Executors.newScheduledThreadPool(1);
        // An initial delay of 0 flushes at once; each later run starts recordInterval milliseconds
        // after the previous one ends, so a slow send pushes later runs back.
        this.recordExecutor.scheduleWithFixedDelay(
            () -> this.flushImpressions(),
            0,
            AppConfig.getImpressionData().recordInterval,
            TimeUnit.MILLISECONDS
        );
        this.flushExecutor = Executors.newScheduledThreadPool(1);
        // Runs ImpressionsFlushTask immediately and then 60 minutes after each run finishes.
        this.flushExecutor.scheduleWithFixedDelay(
            new ImpressionsFlushTask(),
            0,
            60,
            TimeUnit.MINUTES
        );
    }

    public synchronized void setImpressionForAdvertisementPrompt(PromptData promptData, View view, boolean useXAxis, int value)
    {
        if(!AppConfig.hasImpressionData())
        {
            return;
        }
        
        // Only prompts of type advertisement are tracked; other prompts return unchanged.
        if(promptData.isAnyType("advertisement")) {

            double hiddenPercentage = AppConfig.getImpressionData().hiddenPercentage;
            double visiblePercentage = AppConfig.getImpressionData().visiblePercentage;

            // Example: value 1000 and hiddenPercentage 20 give hiddenPoint = 1000 - 0.2 * 1000 =
            // 800.
            int hiddenPoint = (int) (value - (hiddenPercentage / 100) * value);
            int visiblePoint = (int) (1 - (visiblePercentage / 100) * value);

            // Both branches compare the view's left and right edges, as returned by getLeft and
            // getRight, with visiblePoint and hiddenPoint.
            int viewTop = view.getLeft();
            int viewBottom = view.getRight();

            long currentTime = TimeKeeper.getInstance().getServerTimeMillis();

            // Horizontal case: timing starts when the left edge is past visiblePoint and the right
            // edge is before hiddenPoint, and ends if the right edge reaches hiddenPoint. Vertical
            // case: a left edge before visiblePoint ends the impression; otherwise a right edge
            // before hiddenPoint starts timing.
            if (useXAxis)
            {
                if (viewTop > visiblePoint)
                {
                    if(viewBottom < hiddenPoint)
                    {
                        promptData.setStartImpressionTime(currentTime);
                    } else {
                        promptData.setEndImpression();
                    }
                }
            } else
            {
                if(viewTop < visiblePoint)
                {
                    promptData.setEndImpression();
                } else {
                    if(viewBottom < hiddenPoint)
                    {
                        promptData.setStartImpressionTime(currentTime);
                    }
                }
            }

            // An id is queued once its impression delta reaches transitionTime. The seen map stops
            // this method from queueing it again, since this class never removes from that map.
            if(AppConfig.hasImpressionData() && (promptData.getImpressionDelta() >= AppConfig.getImpressionData().transitionTime))
            {
                if(!seenAdvertisementIds.containsKey(promptData.advertisementId)) {
                    pendingAdImpressions.put(promptData.advertisementId, promptData.advertisementId);

                    seenAdvertisementIds.put(promptData.advertisementId, promptData.advertisementId);
                }
            }
        }
    }
}
