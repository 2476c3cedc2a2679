package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.SingleClickListener;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.utils.FontLoader;
import com.syrino.android.data.constants.FontWeights;
import com.syrino.android.data.models.ActionWithTitle;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.media.data.LinkInfo;

/**
 * Text view with the app's font attribute, colour helpers, and HTML text whose links take the
 * theme's link colour and report clicks (url and link text) to a listener, or open normally when
 * none is set.
 */
public class CustomTextView extends AppCompatTextView
{
    private static final float SHADOW_RADIUS = 2f;

    private MNColor linkColor = MNColor.EMPTY;
    private boolean useThemeForLinks = true;
    private MNBiConsumer<? super CustomTextView, ? super LinkInfo> onLinkClicked;

    public CustomTextView(Context context)
    {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTextAttributes(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyTextAttributes(attrs);
    }

    /**
     * Reads the font (index 1) and gravity (index 0) the same way CustomEditText does; a gravity
     * of 0 leaves the current gravity.
     */
    private void applyTextAttributes(AttributeSet attrs)
    {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        CharSequence font = attributes.getString(1);
        if (font != null) setFont(FontWeights.fromString(font.toString()));
        int gravity = attributes.getInt(0, 0);
        if (gravity != 0) setGravity(gravity);
        attributes.recycle();
    }

    public void setFont(@NonNull FontWeights fontWeight)
    {
        setTypeface(FontLoader.getFontByName(fontWeight.name(), getContext()));
    }

    public void setText(MNString text)
    {
        // A null text (e.g. a presence bar button state with no mapped label) renders no label.
        setText(text == null ? null : text.get(getContext()));
    }

    public void setTextRes(@StringRes int stringResId)
    {
        setText(stringResId);
    }

    public void setTextTemplateRes(@StringRes int templateResId, Object... args)
    {
        setText(getContext().getString(templateResId, args));
    }

    public void setTextColor(MNColor color)
    {
        // An empty colour leaves the current text colour unchanged.
        if (color.isNotEmpty()) setTextColor(color.get(this));
    }

    public void setTextColorRes(@ColorRes int resId)
    {
        setTextColor(ViewKt.resolveColor(this, resId));
    }

    public void setTextSizeRes(@DimenRes int dimenResId)
    {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void toggleStrikethrough(boolean isStrikethrough)
    {
        if (isStrikethrough) setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        else setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** The shadow is the current text colour at half opacity. */
    public void toggleTextShadow(boolean hasShadow)
    {
        if (hasShadow)
        {
            int color = getCurrentTextColor();
            setShadowLayer(SHADOW_RADIUS, 0f, 0f, (color & 0x00FFFFFF) | (((color >>> 24) / 2) << 24));
        }
        else setShadowLayer(0f, 0f, 0f, 0);
    }

    public void setThemeForLinks(ThemeData theme)
    {
        if (theme != null) linkColor = theme.getLinkColor();
    }

    public void useThemeForLinks(boolean useThemeForLinks)
    {
        this.useThemeForLinks = useThemeForLinks;
    }

    public void useThemeForLinks(ThemeData theme)
    {
        setThemeForLinks(theme);
        useThemeForLinks(true);
    }

    // Clicks are debounced by SingleClickListener; setOnClickListenerNoDebounce passes every click through.
    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        super.setOnClickListener(listener == null ? null : new SingleClickListener(listener));
    }

    /**
     * Shows the action's title and runs its action on a click.
     */
    public void setActionWithTitle(ActionWithTitle actionWithTitle)
    {
        setText(actionWithTitle.getTitle());
        setOnClickListener(v -> MNCallback.safeInvoke(actionWithTitle.getAction()));
    }

    public void setOnClickListenerNoDebounce(View.OnClickListener listener)
    {
        super.setOnClickListener(listener);
    }

    public void setOnLinkClickedListener(MNBiConsumer<? super CustomTextView, ? super LinkInfo> onLinkClicked)
    {
        this.onLinkClicked = onLinkClicked;
    }

    public void setOnLinkClickedListener(MNConsumer<String> onLinkClicked)
    {
        this.onLinkClicked = onLinkClicked == null ? null : (view, link) -> onLinkClicked.accept(link.getUrl());
    }

    public void setTextAsHtml(MNString html)
    {
        setTextAsHtml(html.get(getContext()));
    }

    // With link clicks disabled the links are still styled but taps on them do nothing.
    public void setTextAsHtml(String html, boolean linkClickEnabled)
    {
        setTextAsHtml(html);
        if (!linkClickEnabled) setMovementMethod(null);
    }

    /**
     * Shows the HTML as styled text. Links become clickable; they take the theme link colour when
     * useThemeForLinks is on (otherwise the text colour), and a set listener gets the url instead
     * of the default open.
     */
    public void setTextAsHtml(String html)
    {
        Spanned spanned = HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_COMPACT);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // Trailing newlines from closing paragraph tags are dropped.
        while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n')
            builder.delete(builder.length() - 1, builder.length());

        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans)
        {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            builder.removeSpan(urlSpan);
            builder.setSpan(new LinkSpan(urlSpan.getURL(), builder.subSequence(start, end).toString()), start, end, flags);
        }

        setText(builder);
        if (urlSpans.length > 0) setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class LinkSpan extends ClickableSpan
    {
        private final String url;
        private final String text;

        LinkSpan(String url, String text)
        {
            this.url = url;
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View widget)
        {
            if (onLinkClicked != null) onLinkClicked.accept(CustomTextView.this, new LinkInfo(url, text));
            else new URLSpan(url).onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint)
        {
            super.updateDrawState(paint);
            paint.setColor(useThemeForLinks && linkColor.isNotEmpty() ? linkColor.get(getContext()) : getCurrentTextColor());
        }
    }
}
