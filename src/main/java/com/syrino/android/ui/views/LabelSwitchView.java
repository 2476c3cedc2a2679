/*
 * Draws a toggle as a coloured track with a label inside, whose text, text colour, track colour
 * and margins all follow the toggled flag. Clicks on the view or on the label ask
 * onPreToggleListener whether to flip, then flip, then notify onToggledListener. Every setter that
 * changes state or appearance calls refresh, which rebuilds the whole look from the fields; the
 * listener setters do not.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNBiResponder;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.utils.ViewHelper;

public class LabelSwitchView extends FrameLayout
{
    public Unbinder unbinder;

    @BindView(R.id.switch_track) FrameLayout    mTrack;
    @BindView(R.id.label)        CustomTextView mLabelText;

    public boolean toggled = false;
    public String  onText  = "";
    public String  offText = "";

    /**
     * Defaults resolved from the DEFAULT_* resources below; init replaces a value only when its
     * attribute is present.
     */
    @ColorInt public int onTextColor   = ViewKt.resolveColor(this, DEFAULT_ON_TEXT_COLOR_RES);
    @ColorInt public int onTrackColor  = ViewKt.resolveColor(this, DEFAULT_ON_TRACK_COLOR_RES);
    @ColorInt public int offTextColor  = ViewKt.resolveColor(this, DEFAULT_OFF_TEXT_COLOR_RES);
    @ColorInt public int offTrackColor = ViewKt.resolveColor(this, DEFAULT_OFF_TRACK_COLOR_RES);

    /**
     * Receives the proposed new state and this view; returning false cancels the click's toggle.
     * When this is null, the toggle always proceeds.
     */
    public MNBiResponder<Boolean, Boolean, LabelSwitchView> onPreToggleListener;
    /**
     * Called with the new state after a click-driven toggle; setToggle, toggleOn and toggleOff do
     * not call it.
     */
    public MNBiConsumer<Boolean, LabelSwitchView>           onToggledListener;

    /**
     * These are static, so ifDarkLight is evaluated once when the class is initialised, not once
     * per view.
     */
    @ColorRes public static final int DEFAULT_ON_TEXT_COLOR_RES   = MNColorKt.ifDarkLight(R.color.black, R.color.semantic_placeholder);
    @ColorRes public static final int DEFAULT_ON_TRACK_COLOR_RES  = MNColorKt.ifDarkLight(R.color.color_5, R.color.semantic_placeholder);
    @ColorRes public static final int DEFAULT_OFF_TEXT_COLOR_RES  = MNColorKt.ifDarkLight(R.color.grey_5, R.color.semantic_placeholder);
    @ColorRes public static final int DEFAULT_OFF_TRACK_COLOR_RES = MNColorKt.ifDarkLight(R.color.grey_6, R.color.semantic_placeholder);

    public LabelSwitchView(Context context)
    {
        this(context, null);
    }

    public LabelSwitchView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LabelSwitchView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public LabelSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // Binds the label and track first, then reads text and colours, wires the clicks, and ends
        // with refresh so the initial look matches the toggled flag.
        unbinder = ButterKnife.bind(this, inflate(context, R.layout.label_switch_view, this));

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LabelSwitchView,
                defStyleAttr,
                defStyleRes);


        // TypedArray.getString returns null for an absent attribute, so these fields can hold null
        // rather than their empty-string defaults.
        this.onText  = a.getString(3);
        this.offText = a.getString(0);

        // The hasValue guards keep the field defaults unless the attribute was given.
        if (a.hasValue(4)) this.onTextColor   = a.getColor(4, ViewKt.resolveColor(this, DEFAULT_ON_TEXT_COLOR_RES));
        if (a.hasValue(1)) this.offTextColor  = a.getColor(1, ViewKt.resolveColor(this, DEFAULT_OFF_TEXT_COLOR_RES));
        if (a.hasValue(5)) this.onTrackColor  = a.getColor(5, ViewKt.resolveColor(this, DEFAULT_ON_TRACK_COLOR_RES));
        if (a.hasValue(2)) this.offTrackColor = a.getColor(2, ViewKt.resolveColor(this, DEFAULT_OFF_TRACK_COLOR_RES));

        // One listener is shared by both click targets, so either path runs the same veto, toggle
        // and notify sequence. The pre-toggle check sees !toggled before the flag changes; the
        // post-toggle call sees the flag after it changes.
        OnClickListener toggleListener = v -> {
            if (onPreToggleListener == null || onPreToggleListener.accept(!toggled, this))
            {
                setToggle(!toggled);
                if (onToggledListener != null) onToggledListener.accept(toggled, this);
            }
        };

        ViewHelper.setOnClickToViews(v -> toggleListener.onClick(v), this);
        // The label gets the same listener directly, through its no-debounce setter.
        mLabelText.setOnClickListenerNoDebounce(v -> toggleListener.onClick(v));

        a.recycle();
        refresh();
    }

    public final void refresh()
    {
        // The track drawable is reset on every refresh before it is tinted, so the tint always
        // lands on a fresh rounded-rectangle background.
        mTrack.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill_no_padding);
        ColorPainter.paintColor(mTrack.getBackground(), toggled ? this.onTrackColor : this.offTrackColor);

        ColorPainter.paintBackground(mLabelText, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
        mLabelText.setTextColor(toggled ? this.onTextColor : this.offTextColor);
        mLabelText.setText(toggled ? onText : offText);

        // The first two margin arguments swap between 20dp and 2dp with the state.
        ViewHelper.alterMarginsRes(mLabelText, toggled ? R.dimen.pixel_20dp : R.dimen.pixel_2dp, toggled ? R.dimen.pixel_2dp : R.dimen.pixel_20dp, null, null);
    }

    /***********************************************************************************************
     *
     * Public accessors
     *
     **********************************************************************************************/
    public String getOffText()
    {
        return offText;
    }

    @ColorInt
    public int getOffTextColor()
    {
        return offTextColor;
    }

    @ColorInt
    public int getOffTrackColor()
    {
        return offTrackColor;
    }

    public String getOnText()
    {
        return onText;
    }

    @ColorInt
    public int getOnTextColor()
    {
        return onTextColor;
    }

    @ColorInt
    public int getOnTrackColor()
    {
        return onTrackColor;
    }

    public boolean isToggled()
    {
        return toggled;
    }

    /***********************************************************************************************
     *
     * Public modifiers
     *
     **********************************************************************************************/
    public void setOffText(MNString textRes)
    {
        // Resolves the MNString against the view's context immediately and stores the plain
        // string.
        this.offText = textRes.get(getContext());
        refresh();
    }

    public void setOffText(String offText)
    {
        this.offText = offText;
        refresh();
    }

    public void setOffTextColor(@ColorInt int offTextColor)
    {
        this.offTextColor = offTextColor;
        refresh();
    }

    public void setOffTrackColor(@ColorInt int offTrackColor)
    {
        this.offTrackColor = offTrackColor;
        refresh();
    }

    public void setOnPreToggleListener(MNBiResponder<Boolean, Boolean, LabelSwitchView> listener)
    {
        this.onPreToggleListener = listener;
    }

    public void setOnText(MNString textRes)
    {
        this.onText = textRes.get(getContext());
        refresh();
    }

    public void setOnText(String onText)
    {
        this.onText = onText;
        refresh();
    }

    public void setOnTextColor(@ColorInt int onTextColor)
    {
        this.onTextColor = onTextColor;
        refresh();
    }

    public void setOnToggledListener(MNBiConsumer<Boolean, LabelSwitchView> listener)
    {
        this.onToggledListener = listener;
    }

    public void setOnTrackColor(@ColorInt int onTrackColor)
    {
        this.onTrackColor = onTrackColor;
        refresh();
    }

    public void setToggle(boolean toggled)
    {
        // Sets the state and redraws without consulting either listener; only a click runs them.
        this.toggled = toggled;
        refresh();
    }

    public void toggleOff()
    {
        this.setToggle(false);
    }

    public void toggleOn()
    {
        this.setToggle(true);
    }
}
