/*
 * An EditText built on the mentions editor, with helpers for setting and reading text.
 * setMentionText parses HTML into plain text plus mention spans, and getTextWithMentionAnchors
 * turns member mention spans back into anchor markup for the current network. Font and gravity
 * come from the CustomEditText styleable, read both in the constructors and in setTextAppearance.
 * Touches on a mention span are consumed and forwarded to mentionClickAction, and selection
 * changes go to textSelectionAction. Paste or cut menu actions set flags that stay set until the
 * matching clear method is called.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.FeatureFlag;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.utils.FontLoader;
import com.syrino.android.data.constants.FontWeights;
import com.syrino.android.data.models.MemberMention;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.models.utils.HtmlUtil;
import com.syrino.android.models.utils.MentionUtil;
import com.syrino.android.models.utils.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.jetbrains.annotations.NotNull;

public class CustomEditText extends MentionsEditText
{
    /**
     * Fallback for the gravity attribute and also the marker for "not set", so a gravity of 0 is
     * never applied.
     */
    public static final int DEFAULT_VALUE = 0;

    public MNBiConsumer<Integer, Integer> textSelectionAction;
    public MNConsumer<MentionSpan>              mentionClickAction;

    public Boolean cutDetected = false;
    public Boolean pasteDetected = false;

    @Override
    public boolean onTextContextMenuItem(@MenuRes int id)
    {
        // The flags are set before super performs the action, so text watchers fired by the paste
        // or cut can already see them.
        if(id == android.R.id.paste) pasteDetected = true;
        if(id == android.R.id.cut) cutDetected = true;
        return super.onTextContextMenuItem(id);
    }

    public TextWatcher addAfterTextChangedWatcher(MNConsumer<Editable> onAfterTextChanged)
    {
        AfterTextChangedWatcher watcher = new AfterTextChangedWatcher(onAfterTextChanged);
        addTextChangedListener(watcher);
        return watcher;
    }

    public void appendSpace()
    {
        // Nothing is added to empty text or to text that already ends in a space.
        if(getText().toString().isEmpty()
                || getText().toString().endsWith(" ")) return;

        append(" ");
    }

    public boolean appendQuestionMark()
    {
        // Refuses when the text is empty or contains a ? anywhere, not only at the end.
        if(getText().toString().isEmpty()
                || getText().toString().contains("?")) return false;

        append("?");
        // Puts the cursor just before the new mark: "How" becomes "How?" with the cursor at 3.
        setSelection(getText().length() - 1);
        return true;
    }

    public final void applyTextAttributes(TypedArray attrs)
    {
        // Index 1 is read as a font weight name and index 0 as gravity.
        CharSequence font = attrs.getString(1);
        if (font != null) setFont(FontWeights.fromString(font.toString()));
        int gravity = attrs.getInt(0, DEFAULT_VALUE);
        if (gravity != DEFAULT_VALUE) setGravity(gravity);
        // The array is recycled here, so callers must not use it afterwards.
        attrs.recycle();
    }

    public boolean isNotBlank()
    {
        return !isBlank();
    }

    public boolean isBlank()
    {
        // Text that is only whitespace counts as blank.
        return getTrimmedText().isEmpty();
    }

    public Boolean isCutDetected()
    {
        return this.cutDetected;
    }

    public Boolean isPasteDetected()
    {
        return this.pasteDetected;
    }

    public void clearCutDetected()
    {
        cutDetected = false;
    }

    public void clearPasteDetected()
    {
        pasteDetected = false;
    }

    public void clear()
    {
        setText("");
    }

    public void forceClearFocus(boolean hideKeyboard)
    {
        clearFocus();

        if (hideKeyboard)
        {
            AppUtil.hideKeyboard(this);
        }
    }

    public void forceFocus(boolean delayKeyboard)
    {
        // The cursor moves to the end before focusing, so the caret lands after the existing text.
        setCursorToEnd();
        requestFocus();

        if (delayKeyboard)
        {
            // After 200 ms the view clicks itself through performClick, so any click listener runs
            // too.
            postDelayed(this::performClick, 200);
        }
    }

    public String getTextWithMentionAnchors()
    {
        MentionsEditable text         = getMentionsText();
        String           textString   = text.toString();

        // Without mention spans, the plain text is returned unchanged.
        if (!text.getMentionSpans().isEmpty())
        {
            StringBuilder sb         = new StringBuilder();
            int           textIndex  = 0;
            List<MentionSpan> spans      = text.getMentionSpans();
            long myNetworkId = Network.current().getId();

            // Order the mentions by their position in the text
            Collections.sort(spans, (first, second) ->
                    Integer.compare(text.getSpanStart(first), text.getSpanStart(second)));

            for (MentionSpan span : spans)
            {
                // Only member mentions are rewritten. Other mention kinds leave textIndex where it
                // is, so their text is copied as-is with the next prefix or the tail.
                if (span.getMention() instanceof MemberMention)
                {
                    MemberMention memberMention = (MemberMention) span.getMention();
                    int           start   = text.getSpanStart(span);
                    int           end     = text.getSpanEnd(span);


                    // Copies the plain text between the previous mention's end and this one's
                    // start. Example: "Hi @Ann!" with a span from 3 to 7 yields "Hi " plus the
                    // anchor and sets textIndex to 7, and the tail "!" is added after the loop.
                    if (textIndex < start)
                    {
                        String prefix = textString.substring(textIndex, start);
                        sb.append(prefix);
                    }
                    sb.append(MentionUtil.createMentionAnchor(myNetworkId,
                            memberMention.getMemberId(),
                            span.getDisplayString()));
                    textIndex = end;
                }
            }

            // Adds whatever follows the last member mention; with no member mentions, textIndex is
            // 0 and this copies the whole text.
            if (textIndex < textString.length())
            {
                textString = sb.append(textString.substring(textIndex)).toString();
            } else {
                textString = sb.toString();
            }
        }

        return textString;
    }

    public String getTrimmedText()
    {
        return getText().toString().trim();
    }

    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd)
    {
        super.onSelectionChanged(selectionStart, selectionEnd);
        // Reports the new selection bounds after the base class has updated its own state.
        MNCallback.safeInvoke(textSelectionAction, selectionStart, selectionEnd);
    }

    @Override
    public boolean onTouchEvent(
            @NonNull
            MotionEvent event)
    {
        MentionSpan touchedSpan = getTouchedSpan(event);

        // Any touch event on a mention span is consumed, so the base EditText never sees it.
        if (touchedSpan != null)
        {
            // The span's own onClick runs only when the finger lifts, followed by
            // mentionClickAction if both a context and an action exist.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                touchedSpan.onClick(this);

                if (getContext() != null)
                {
                    if (mentionClickAction != null)
                    {
                        mentionClickAction.accept(touchedSpan);
                    }
                }
            }

            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setCursorToEnd()
    {
        setSelection(getText().length());
    }

    private void setFont(
            @NotNull
            FontWeights fontWeight)
    {
        // The enum constant's name is the font key passed to FontLoader.
        setTypeface(FontLoader.getFontByName(fontWeight.name(), getContext()));
    }

    public void setHashtagsTextWithColorization()
    {
        // Without the hashtags flag, the text is left uncoloured.
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS))
        {
            Matcher m = StringUtil.getHashtagsMatcher(getText());

            while (m.find())
            {
                // Each match gets the network theme's link colour. The span is exclusive at both
                // ends, so characters typed at a hashtag's edges are not coloured.
                setTextColorByRange(m.start(), m.end(), Network.current()
                                                               .getTheme()
                                                               .getLinkColor()
                                                               .get(getContext()));
            }
        }
    }

    public void setHint(MNString hint)
    {
        setHint(hint.get(getContext()));
    }

    public void setHintTextColor(
            @NonNull
            MNColor color)
    {
        setHintTextColor(color.get(this));
    }

    public void setMaxLength(int maxLength)
    {
        int maxTextLength = maxLength;
        // Replaces every existing input filter with this single length limit.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxTextLength)});
    }

    public void setMentionText(
            @NonNull
            String htmlText)
    {
        // Invalid HTML is stripped first, then parsed into spanned text whose URL spans mark the
        // links and mentions.
        CharSequence text         = Html.fromHtml(HtmlUtil.stripInvalidHtml(htmlText));
        SpannableStringBuilder spanned      = new SpannableStringBuilder(text);
        URLSpan[] urlSpans    = spanned.getSpans(0, text.length(), URLSpan.class);
        int                    startPosition = 0;

        for (URLSpan span : urlSpans)
        {
            // Spans that start before the end of the previous handled span are skipped.
            if (startPosition <= spanned.getSpanStart(span))
            {
                // Text is appended, not set, so existing content is kept; call clear first to
                // replace it.
                append(spanned.subSequence(startPosition, spanned.getSpanStart(span)));

                if (MentionUtil.isMentionSpan(span.getURL()))
                {
                    Mentionable mentionable = MentionUtil.convertLinkToMention(span.getURL(),
                            spanned.subSequence(spanned.getSpanStart(span),
                                    spanned.getSpanEnd(span)).toString());
                    spanned.setSpan(new BackgroundColorSpan(ViewKt.resolveColor(this, MNColorKt.ifDarkLight(R.color.color_3, R.color.semantic_placeholder))),
                            spanned.getSpanStart(span),
                            spanned.getSpanEnd(span), Spanned
                                    .SPAN_INCLUSIVE_INCLUSIVE);
                    // Mention links become mention spans through the mentions editor; other links
                    // are appended as plain text without their URL.
                    insertMentionWithoutToken(mentionable);
                }
                else
                {
                    append(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))
                                  .toString());
                }

                startPosition = spanned.getSpanEnd(span);
            }
        }

        // Appends the text after the last handled link, or all of the text when there is none.
        append(spanned.subSequence(startPosition, spanned.length()));
    }

    public void setMentionTextWithEmbeddedLinks(String htmlText)
    {
        // Follows the same steps as setMentionText, including appending to existing text.
        CharSequence text         = Html.fromHtml(HtmlUtil.stripInvalidHtml(htmlText));
        SpannableStringBuilder spanned      = new SpannableStringBuilder(text);
        URLSpan[] urlSpans    = spanned.getSpans(0, text.length(), URLSpan.class);
        int                    startPosition = 0;

        for (URLSpan span : urlSpans)
        {
            if (startPosition <= spanned.getSpanStart(span))
            {
                append(spanned.subSequence(startPosition, spanned.getSpanStart(span)));

                if (MentionUtil.isMentionSpan(span.getURL()))
                {
                    Mentionable mentionable = MentionUtil.convertLinkToMention(span.getURL(),
                            spanned.subSequence(spanned.getSpanStart(span),
                                    spanned.getSpanEnd(span)).toString());
                    spanned.setSpan(new BackgroundColorSpan(ViewKt.resolveColor(this, MNColorKt.ifDarkLight(R.color.color_3, R.color.semantic_placeholder))),
                            spanned.getSpanStart(span),
                            spanned.getSpanEnd(span), Spanned
                                    .SPAN_INCLUSIVE_INCLUSIVE);
                    insertMentionWithoutToken(mentionable);
                }
                else
                {
                    append(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))
                                  .toString());
                }

                startPosition = spanned.getSpanEnd(span);
            }
        }

        append(spanned.subSequence(startPosition, spanned.length()));
    }

    public void setOnMentionClickAction(MNConsumer<MentionSpan> mentionClickAction)
    {
        this.mentionClickAction = mentionClickAction;
    }

    public void setOnTextSelectionAction(MNBiConsumer<Integer, Integer> textSelectionAction)
    {
        this.textSelectionAction = textSelectionAction;
    }

    public void setText(MNString string)
    {
        setText(string.get(getContext()));
    }

    @Override
    public void setTextAppearance(@StyleRes int resId)
    {
        super.setTextAppearance(resId);

        Context        context = getContext();
        // Re-reads font and gravity from the style; applyTextAttributes recycles the array.
        TypedArray     attrs   = context.obtainStyledAttributes(resId, R.styleable.CustomEditText);
        applyTextAttributes(attrs);
    }

    public void setTextColor(
            @NonNull
            MNColor color)
    {
        // An empty colour leaves the current text colour in place.
        if (color.isNotEmpty())
        {
            setTextColor(color.get(this));
        }
    }

    /**
     * colorId is passed to ForegroundColorSpan as a colour value, as the hashtag code does with a
     * resolved colour.
     */
    public void setTextColorByRange(int start, int end, int colorId)
    {
        getText().setSpan(new ForegroundColorSpan(colorId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setTextColorRes(@ColorRes int resId)
    {
        // Resolves the resource to a colour int in this view's context before applying it.
        setTextColor(ViewKt.resolveColor(this, resId));
    }

    public CustomEditText(Context context)
    {
        // Built without attributes, so no font or gravity is applied.
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        // Here the font at index 1 is used as a raw name rather than through FontWeights, and
        // gravity is ignored.
        CharSequence font = attributes.getString(1);
        if (font != null) setTypeface(FontLoader.getFontByName(font.toString(), context));
        attributes.recycle();
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray     attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        CharSequence font = attributes.getString(1);
        if (font != null) setTypeface(FontLoader.getFontByName(font.toString(), context));
        attributes.recycle();

        // Reads the attributes again so that applyTextAttributes sets gravity and reapplies the
        // font through FontWeights; the first array was already recycled.
        TypedArray customAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        applyTextAttributes(customAttrs);
    }
}
