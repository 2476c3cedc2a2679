package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text button: a CustomTextView (app font, colour and text helpers) that is clickable and
 * focusable by default.
 */
public class CustomButton extends CustomTextView
{
    public CustomButton(Context context)
    {
        super(context);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setClickable(true);
        setFocusable(true);
    }
}
