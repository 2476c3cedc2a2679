/*
 * Draws a pie chart of a 0 to 100 progress value: a wedge in the progress colour from twelve
 * o'clock clockwise, and the remaining wedge in the background colour. Setters store a value,
 * update the matching Paint and invalidate. onDraw rebuilds the bounds from the current size and
 * padding on every pass.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;

/**
 * This view shows a pie in progress.
 * The progress is from 0 to 100. Eg: You are 50% finished.
 *
 * The pie starts from North and goes clockwise.
 */
public class ProgressCircleView extends View
{
    /**
     * These are reused across draws instead of being allocated in onDraw.
     */
    public final Paint    backgroundPaint  = new Paint();
    public final Paint    progressPaint    = new Paint();
    public final RectF    arcBounds        = new RectF();

    public        int      progress;
    public        @ColorInt int backgroundColor;
    public        @ColorInt int progressColor;

    @ColorRes public static final        int     DEFAULT_BACKGROUND_COLOR_RES = MNColorKt.ifDarkLight(R.color.grey_1, R.color.semantic_placeholder);
    /**
     * Static, so the current network's link colour is captured once when the class is initialised
     * and shared by every instance afterwards.
     */
    public static final        MNColor DEFAULT_PROGRESS_COLOR               = Network.current().getTheme().getLinkColor();


    public ProgressCircleView(Context context)
    {
        this(context, null);
    }

    public ProgressCircleView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ProgressCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public ProgressCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // Reads progress (default 0), background colour and progress colour, falling back to the
        // DEFAULT_* values; each setter invalidates.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressCircleView,
                defStyleAttr,
                defStyleRes);

        setProgress(a.getInt(1, 0));

        int colorBackground = a.getColor(0, ViewKt.resolveColor(this, DEFAULT_BACKGROUND_COLOR_RES));
        setBackgroundColor(colorBackground);

        int colorProgress = a.getColor(2, DEFAULT_PROGRESS_COLOR.get(this));
        setProgressColor(colorProgress);

        a.recycle();
    }

    // Getters
    public int getProgress()
    {
        return progress;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public int getProgressColor()
    {
        return progressColor;
    }

    // Setters
    public void setProgress(@IntRange(from = 0, to = 100) int progress)
    {
        // The 0 to 100 range is checked only by lint; the value is stored as given, unclamped.
        this.progress = progress;
        invalidate();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color)
    {
        // Overrides View.setBackgroundColor without calling super, so the view's background
        // drawable is untouched and the colour only feeds backgroundPaint for the unfinished
        // wedge.
        this.backgroundColor = color;
        this.backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundColorRes(@ColorRes int colorRes)
    {
        setBackgroundColor(ViewKt.resolveColor(this, colorRes));
    }

    public void setProgressColor(@ColorInt int color)
    {
        this.progressColor = color;
        this.progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(MNColor color)
    {
        setProgressColor(color.get(this));
    }

    // Drawing
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Bounds inside the padding
        arcBounds.top    = getPaddingTop();
        arcBounds.right  = getWidth() - getPaddingRight();
        arcBounds.bottom = getHeight() - getPaddingBottom();
        arcBounds.left   = getPaddingLeft();

        // Skipped at 0, where the sweep would be zero degrees.
        if (getProgress() != 0)
        {
            // Draw progress
            canvas.drawArc(arcBounds, -90f, getProgressArcAngle(), true, progressPaint);
        }

        // Skipped at 100, where the background sweep is zero. The background wedge starts at -90
        // minus its sweep and ends at -90. For progress 25, the progress wedge sweeps 90 degrees
        // from -90 to 0, and the background starts at -360 (three o'clock) and sweeps 270 degrees
        // back to twelve o'clock.
        if (getProgress() != 100)
        {
            // Draw background
            canvas.drawArc(arcBounds, -90f - getBackgroundArcAngle(), getBackgroundArcAngle(), true, backgroundPaint);
        }
    }

    private float getBackgroundArcAngle()
    {
        return 360 - getProgressArcAngle();
    }

    private float getProgressArcAngle()
    {
        // Maps a percentage to degrees with float division, for example 50 to 180 and 33 to 118.8.
        return progress / 100f * 360;
    }
}
