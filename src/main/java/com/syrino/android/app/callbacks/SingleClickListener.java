/*
 * Wraps a click listener and drops clicks that arrive within 800 ms of the last accepted click,
 * timed with TimeKeeper's server clock.
 */
package com.syrino.android.app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.syrino.android.app.time.TimeKeeper;

public class SingleClickListener implements View.OnClickListener
{
    public final View.OnClickListener delegate;
    public long lastClickTime;

    public SingleClickListener(View.OnClickListener delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v)
    {
        long currentTime = TimeKeeper.getInstance().getServerTimeMillis();
        // Math.abs means a backward clock jump also counts by its size. Example: a last click at
        // 1000 and now 1500 gives 500, so the click is dropped; now 1800 passes.
        long timeDelta = Math.abs(currentTime - this.lastClickTime);

        if(this.lastClickTime <= 0 || timeDelta >= 800)
        {
            // With no delegate the click is swallowed and lastClickTime stays unchanged.
            if (delegate == null)
            {
                return;
            }

            this.lastClickTime = currentTime;
            delegate.onClick(v);
        }
        else if (v instanceof TextView)
        {
            CharSequence viewText = ((TextView) v).getText();
        }
    }

    /**
     * Lets callers move the start of the 800 ms window; a value of zero or less lets the next
     * click through.
     */
    public void setLastResponseTime(long lastResponseTime)
    {
        this.lastClickTime = lastResponseTime;
    }
}
