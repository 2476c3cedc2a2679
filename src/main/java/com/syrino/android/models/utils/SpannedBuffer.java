package com.syrino.android.models.utils;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Growing styled text: appended values keep their spans (plain objects are added as their
 * string), and the whole buffer can be shown in a text view.
 */
public class SpannedBuffer
{
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpannedBuffer append(Object value)
    {
        if (value instanceof CharSequence) builder.append((CharSequence) value);
        else builder.append(String.valueOf(value));
        return this;
    }

    public int length()
    {
        return builder.length();
    }

    public SpannedBuffer delete(int start, int end)
    {
        builder.delete(Math.max(0, start), Math.min(end, builder.length()));
        return this;
    }

    public void clear()
    {
        builder.clear();
        builder.clearSpans();
    }

    public void printToTextView(TextView textView)
    {
        textView.setText(new SpannableStringBuilder(builder), TextView.BufferType.SPANNABLE);
    }
}
