/*
 * Touch listener that tests each non-UP touch against the screen bounds of a stored view, tells an
 * optional callback whether it fell inside, and clicks the view on inside touches.
 */
package app.actions10;

import android.view.MotionEvent;
import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;

public final class OutsideTouchListener implements View.OnTouchListener
{
    public final View view;
    public final MNConsumer touchCallback;

    public OutsideTouchListener(View view, MNConsumer touchCallback)
    {
        this.view = view;
        this.touchCallback = touchCallback;
    }

    // Reports whether the touch lies inside the view; a touch outside it is consumed.
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        boolean outside = false;
        // ACTION_UP returns false with no callback and no click, so only the other actions are
        // tested.
        if (action != MotionEvent.ACTION_UP)
        {
            // Raw screen coordinates match getLocationOnScreen, so the test works whichever view
            // received the touch.
            float xPos = event.getRawX();
            float yPos = event.getRawY();

            int[] loc = new int[2];
            View target = this.view;
            target.getLocationOnScreen(loc);

            MNConsumer callback = this.touchCallback;
            // Bounds are inclusive: with the view at (100, 200) and size 50x30, a touch at (150,
            // 230) is inside, while (151, 210) goes to the outside branch.
            if (!(xPos < loc[0]) && !(xPos > target.getWidth() + loc[0]))
            {
                if (!(yPos < loc[1]) && !(yPos > target.getHeight() + loc[1]))
                {
                    if (callback != null)
                    {
                        callback.accept(Boolean.TRUE);
                    }
                    target.performClick();
                    return outside;
                }
            }
            if (callback != null)
            {
                callback.accept(Boolean.FALSE);
            }
            outside = true;
        }
        return outside;
    }
}
