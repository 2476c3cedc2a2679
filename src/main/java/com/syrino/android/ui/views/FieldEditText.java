/*
 * A labelled text field built from an inflated layout: an input, an inline hint that gives way to
 * a floating hint once text is entered, optional left and right icons, an underline and an error
 * label. The constructor binds the child views through ButterKnife first and applies the styled
 * attributes afterwards, so the child fields must be bound before any of them is touched. Focus
 * and text events reach onFocusChanged and onTextChanged through the binding's listeners. The
 * hintFloated flag records which hint is showing, so the fades run only when that changes.
 * Detaching unbinds the children, and attaching again rebinds them if they were cleared.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.utils.FontLoader;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

public class FieldEditText extends RelativeLayout
{
    /**
     * Fallback for each TypedArray read, so an absent attribute yields 0: no length cap, zero text
     * size, colour value 0 and IME options 0.
     */
    public static final int DEFAULT_ATTR_VALUE = 0;

    @BindView(R.id.field_input)
    CustomEditText mInputText;

    @BindView(R.id.field_icon_left)
    ImageView mLeftIcon;

    @BindView(R.id.field_icon_right)
    ImageView mRightIcon;

    @BindView(R.id.field_hint)
    CustomTextView mHintText;

    @BindView(R.id.field_hint_float)
    CustomTextView mHintFloatText;

    @BindView(R.id.field_line)
    View mLine;

    @BindView(R.id.field_error)
    CustomTextView mErrorText;

    /**
     * Binding made in the constructor; onDetachedFromWindow unbinds it unless a rebinding from
     * onAttachedToWindow is pending.
     */
    public final Unbinder unbinder;

    /**
     * Set only when onAttachedToWindow had to rebind after an earlier unbind.
     */
    private Unbinder reboundUnbinder = null;

    /**
     * When false, neither clicks nor focus request focus or show the keyboard; setFocusable keeps
     * it in step with the input.
     */
    public boolean focusable = true;
    /**
     * True while the floating hint is shown and the inline hint is faded out.
     */
    public boolean hintFloated = false;

    public View.OnClickListener customOnClickListener = null;

    public FieldEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflating with this as root adds the layout as children, and binding against the result
        // fills the @BindView fields before the attribute code below uses them.
        unbinder = ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.field_edit_text, this));
        // Sets the keyboard class without changing how the text is shown; an inputType attribute
        // below can still replace it.
        mInputText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mInputText.setTextIsSelectable(true);

        // Layout previews skip all attribute styling.
        if (!isInEditMode())
        {
            // Numeric indices refer to attributes of R.styleable.FieldEditText
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FieldEditText);

            String fontName = typedArray.getString(8);
            // With no font attribute the typeface stays null; the input receives it as is, while
            // the hint keeps its own typeface.
            final Typeface typeface = fontName == null ? null : FontLoader.getFontByName(fontName, getContext());

            mInputText.setTextAppearance(typedArray.getInt(13, DEFAULT_ATTR_VALUE));
            mHintText.setTextAppearance(typedArray.getInt(13, DEFAULT_ATTR_VALUE));
            mInputText.setText(typedArray.getString(3));
            mInputText.setImeOptions(typedArray.getInt(7, DEFAULT_ATTR_VALUE));
            if (typedArray.hasValue(6))
            {
                mInputText.setInputType(typedArray.getInt(6, DEFAULT_ATTR_VALUE));
            }
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so its unit is
            // converted only once; the hint uses the same size.
            mInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(0, DEFAULT_ATTR_VALUE));
            mInputText.setTextColor(typedArray.getInt(1, DEFAULT_ATTR_VALUE));
            mInputText.setTypeface(typeface);

            int maxLength = typedArray.getInt(5, DEFAULT_ATTR_VALUE);
            // A length of zero or less leaves the filters alone; 10 installs one LengthFilter that
            // caps input at 10 characters and replaces any existing filters.
            if (maxLength > 0)
            {
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                mInputText.setFilters(filters);
            }

            mHintText.setText(typedArray.getString(4));
            mHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(0, DEFAULT_ATTR_VALUE));
            mHintText.setTextColor(typedArray.getInt(2, DEFAULT_ATTR_VALUE));
            if(typeface != null)
            {
                mHintText.setTypeface(typeface);
            }

            // The floating hint starts with the same text as the inline hint.
            mHintFloatText.setText(typedArray.getString(4));

            if (typedArray.hasValue(10))
            {
                // Applied only when the attribute is set; the named style is the fallback if the
                // value isn't a resource id.
                mHintFloatText.setTextAppearance(typedArray.getResourceId(10, R.style.FieldEditTextFloatHintStyle));
            }
            mHintFloatText.setTextColor(typedArray.getInt(2, DEFAULT_ATTR_VALUE));

            // Each icon is shown and tinted only when its drawable is set; otherwise it goes to
            // ViewHelper.removeViews.
            Drawable leftDrawable = typedArray.getDrawable(11);
            if(leftDrawable != null)
            {
                ViewHelper.showViews(mLeftIcon);
                mLeftIcon.setImageDrawable(leftDrawable);
                ColorPainter.paint(mLeftIcon, MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder));
            }
            else
            {
                ViewHelper.removeViews(mLeftIcon);
            }

            Drawable rightDrawable = typedArray.getDrawable(12);
            if(rightDrawable != null)
            {
                ViewHelper.showViews(mRightIcon);
                mRightIcon.setImageDrawable(rightDrawable);
                ColorPainter.paint(mRightIcon, MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder));
            }
            else
            {
                ViewHelper.removeViews(mRightIcon);
            }

            // The underline shows by default when the attribute is absent.
            ViewHelper.toggleViews(typedArray.getBoolean(9, true), mLine);

            // Recycled only after the last read.
            typedArray.recycle();
        }
        // Clicks on the input and on the container both go to onInputClicked, so the whole field
        // acts as one target.
        mInputText.setOnClickListener(v -> onInputClicked(v));
        setOnClickListener(v -> onInputClicked(v));
        AnimationHelper.fadeInSetup(mHintFloatText);
    }

    /**
     * Reached through FocusListener; shows the keyboard only when the input gains focus and the
     * field is focusable, and does nothing on focus loss.
     */
    @OnFocusChange(R.id.field_input)
    public void onFocusChanged(View v, boolean hasFocus)
    {
        if (hasFocus && focusable)
        {
            AppUtil.showKeyboard();
        }
    }

    /**
     * Runs after each edit and swaps the hints only when blankness changes: typing "a" into an
     * empty field fades the inline hint out, fades the floating hint in and sets hintFloated.
     * Deleting back to blank reverses this, and edits that keep the same blankness do nothing.
     */
    @OnTextChanged(value = R.id.field_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable)
    {
        if (mInputText.isBlank())
        {
            // In edit mode the hint stays floated once set, because the fade back is skipped.
            if(!isInEditMode())
            {
                if(hintFloated)
                {
                    AnimationHelper.fadeIn(mHintText);
                    AnimationHelper.fadeOut(mHintFloatText);
                    hintFloated = false;
                }
            }
        }
        else
        {
            if(!hintFloated)
            {
                AnimationHelper.fadeOut(1L, mHintText);
                AnimationHelper.fadeIn(mHintFloatText);
                hintFloated = true;
            }
        }
    }

    /**
     * Focus and keyboard come first; the custom listener runs afterwards, whether or not the field
     * is focusable.
     */
    public final void onInputClicked(View view)
    {
        if (focusable)
        {
            mInputText.requestFocus();
            AppUtil.showKeyboard();
        }

        if (customOnClickListener != null)
        {
            customOnClickListener.onClick(view);
        }
    }

    public void acquireFocus()
    {
        mInputText.requestFocus();
    }

    public void addTextChangedListener(TextWatcher watcher)
    {
        mInputText.addTextChangedListener(watcher);
    }

    /**
     * Undoes raiseError by hiding the label and returning the underline to the same neutral colour
     * the icons are tinted with.
     */
    public void clearError()
    {
        ViewHelper.removeViews(mErrorText);
        mLine.setBackgroundColor(ViewKt.resolveColor(this, MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)));
    }

    public CustomEditText getEditText()
    {
        return mInputText;
    }

    public String getText()
    {
        return mInputText.getText()
                         .toString();
    }

    public String getTrimmedText()
    {
        return mInputText.getTrimmedText();
    }

    public boolean isBlank()
    {
        return mInputText.isBlank();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The child fields are null only after a detach unbound them; binding against this view's
        // own hierarchy restores the fields and the listeners.
        if (mInputText == null)
        {
            reboundUnbinder = ButterKnife.bind(this, this);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // After unbinding, the child view fields are null until the view is attached again.
        // setOnEditorActionListener is the only method that checks for this.
        if (reboundUnbinder != null)
        {
            reboundUnbinder.unbind();
            reboundUnbinder = null;
        }
        else
        {
            unbinder.unbind();
        }
    }

    /**
     * Shows the message and paints the underline in the error colour until clearError runs.
     */
    public void raiseError(CharSequence error)
    {
        ViewHelper.showViews(mErrorText);
        mLine.setBackgroundColor(ViewKt.resolveColor(this, MNColorKt.ifDarkLight(R.color.color_14, R.color.semantic_placeholder)));
        mErrorText.setText(error);
    }

    public void setCustomOnClickListener(View.OnClickListener listener)
    {
        customOnClickListener = listener;
    }

    /**
     * Applies to the inner input and to this field's click and focus handling; super isn't called,
     * so the container's own focusability stays as it was.
     */
    @Override
    public void setFocusable(boolean focusable)
    {
        this.focusable = focusable;
        mInputText.setFocusable(focusable);
    }

    /**
     * Sets the same text on the input's hint and on both hint labels so they stay identical.
     */
    public void setHint(CharSequence hint)
    {
        mInputText.setHint(hint);
        mHintText.setText(hint);
        mHintFloatText.setText(hint);
    }

    public void setInputType(int type)
    {
        mInputText.setInputType(type);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener)
    {
        if (mInputText != null)
        {
            mInputText.setOnEditorActionListener(onEditorActionListener);
        }
    }

    public void setShowFieldLine(boolean showLine)
    {
        ViewHelper.toggleViews(showLine, mLine);
    }

    public void setText(CharSequence text)
    {
        mInputText.setText(text);
    }
}
