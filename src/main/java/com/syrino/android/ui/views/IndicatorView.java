/*
 * Builds a small badge from an inflated layout: an outer frame (mLayout) wrapping either a tinted
 * icon with an optional symbol on top, or a text box showing a count. Construction inflates and
 * binds the child views, then reads XML attributes and applies style, size and count in that
 * order. Colours are not stored directly. Instead, innerColorStyle, outerColorStyle and theme
 * select them, and every colour-changing setter re-runs setStyle so the frame, icon or text is
 * repainted from those fields. The count text is written only while the style is SQUARE, so the
 * style should be set before the count.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.utils.ViewHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * FrameLayout container that supports two visual styles:
 *  Style.CIRCLE (Default) : A circle showing an icon sized by Size, with an optional symbol
 *  Style.SQUARE           : Square filled with text based on Size
 *
 * Example Usage:
 * <FB.IndicatorView c:size="EXTRA_TINY_CIRCLE" c:style="CIRCLE" />
 * <FB.IndicatorView c:count="5" c:size="SMALL_TEXT" c:style="SQUARE" />
 */

public class IndicatorView extends FrameLayout
{
    /**
     * Handle returned by ButterKnife.bind in init; the four bound views below are usable only
     * after that call.
     */
    public Unbinder unbinder;

    @BindView(R.id.indicator_layout) FrameLayout mLayout;
    @BindView(R.id.indicator_icon)   ImageView   mIndicatorIcon;
    @BindView(R.id.indicator_text)   CustomTextView  mIndicatorText;
    @BindView(R.id.indicator_symbol) ImageView   mIndicatorSymbol;

    /**
     * Last value passed to setCount, kept even in CIRCLE style where it is not shown.
     */
    public int count;
    /**
     * Current Style value. setCount, setBullet and setSymbol branch on it, and the colour setters
     * pass it back into setStyle to repaint.
     */
    public int style;
    /**
     * Evaluated per instance at construction from the current network. Only the SPACE_BUTTON
     * colour branches read this field; the network styles call Network.current() each time.
     */
    public ThemeData theme = Network.current().getTheme();

    /**
     * Dimension resources used as both the width and the height of the icon for the two circle
     * sizes.
     */
    @DimenRes public static final int TINY_CIRCLE_DIMEN_RES        = R.dimen.pixel_10dp;
    @DimenRes public static final int EXTRA_TINY_CIRCLE_DIMEN_RES = R.dimen.pixel_6dp;

    /**
     * Source-retention IntDef: the constants are plain ints checked only by lint, so any int still
     * compiles and an unmatched value simply hits no switch case.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Style.CIRCLE, Style.SQUARE})
    public @interface Style
    {
        int CIRCLE = 0;
        int SQUARE = 1;
    }

    /**
     * Values 0 to 2 restyle the text for SQUARE badges; 3 and 4 resize the icon for CIRCLE badges.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Size.SMALL_TEXT, Size.MEDIUM_TEXT, Size.LARGE_TEXT, Size.TINY_CIRCLE, Size.EXTRA_TINY_CIRCLE})
    public @interface Size
    {
        int SMALL_TEXT        = 0;
        int MEDIUM_TEXT       = 1;
        int LARGE_TEXT        = 2;
        int TINY_CIRCLE       = 3;
        int EXTRA_TINY_CIRCLE = 4;
    }

    /**
     * Selects the pair of inner fill and foreground colours in getInnerBackgroundColor and
     * getForegroundColor. The first three follow theme colours; the rest use fixed MNColor pairs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({InnerColor.NETWORK_BUTTON, InnerColor.NETWORK_LINK, InnerColor.SPACE_BUTTON, InnerColor.COLOR_5, InnerColor.COLOR_7, InnerColor.COLOR_17, InnerColor.COLOR_19, InnerColor.COLOR_25, InnerColor.WHITE, InnerColor.GREY_1_ALPHA_50, InnerColor.GREY_2, InnerColor.GREY_7})
    public @interface InnerColor
    {
        int NETWORK_BUTTON  = 0;
        int NETWORK_LINK    = 1;
        int SPACE_BUTTON    = 2;
        int COLOR_5         = 3;
        int COLOR_7         = 4;
        int COLOR_17        = 5;
        int COLOR_19        = 6;
        int COLOR_25        = 7;
        int WHITE           = 8;
        int GREY_1_ALPHA_50 = 9;
        int GREY_2          = 10;
        int GREY_7          = 11;
    }

    /**
     * Selects the fill that getOuterBackgroundColor returns for mLayout, behind the inner shape.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OuterColor.WHITE, OuterColor.GREY_2})
    public @interface OuterColor
    {
        int WHITE = 0;
        int GREY_2 = 1;
    }

    /**
     * These defaults give a network button-coloured inner shape on a white outer frame until a
     * setter or setSpaceTheme changes them.
     */
    public int innerColorStyle = InnerColor.NETWORK_BUTTON;
    public int outerColorStyle = OuterColor.WHITE;

    public IndicatorView(@NonNull Context context)
    {
        this(context, null);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Passes defStyleRes through to both the superclass and init, so attribute lookup can fall
     * back to that style resource.
     */
    public IndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binding must come first because every setter below touches the bound views. Style is applied
     * before size and count: setSize reads colours for text that setStyle has just shown or
     * hidden, and setCount writes text only when style is SQUARE. Being final, this method cannot
     * be overridden by a subclass.
     */
    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        unbinder = ButterKnife.bind(this, inflate(context, R.layout.indicator_view, this));

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.IndicatorView,
                defStyleAttr,
                defStyleRes);

        // When the attributes are absent, the defaults are CIRCLE, SMALL_TEXT and a count of 0.
        setStyle(a.getInt(2, Style.CIRCLE));
        setSize(a.getInt(1, Size.SMALL_TEXT));
        setCount(a.getInt(0, 0));

        // A TypedArray must be recycled after use; all its values have already been applied above.
        a.recycle();
    }

    public int getCount()
    {
        return this.count;
    }

    public void setBullet()
    {
        // Replaces the visible count with a bullet symbol. It does nothing in CIRCLE style, and
        // the count field keeps its last value.
        if (style == Style.SQUARE) mIndicatorText.setTextRes(R.string.symbol_solid_bullet);
    }

    public void setCount(int count)
    {
        // Uses 999 as the threshold, so a count of 1000 shows the star symbol while 999 shows
        // "999".
        setCount(count, 999);
    }

    public void setCount(int count, int threshold)
    {
        setCount(count, threshold, true);
    }

    public void setCount(int count, int threshold, boolean showStar)
    {
        // The count is always stored, but only a SQUARE badge updates its text; switching to
        // SQUARE later does not re-render a count set while in CIRCLE.
        this.count = count;

        if (style == Style.SQUARE)
        {
            // The test is strictly greater than: with threshold 99, count 99 prints "99" and count
            // 100 prints the star, or prints the truncated template filled with 99 when showStar
            // is false.
            if (count > threshold)
            {
                if (showStar) mIndicatorText.setText(R.string.symbol_star);
                else          mIndicatorText.setTextTemplateRes(R.string.truncated_count_template, threshold);
            }
            else
            {
                mIndicatorText.setText(String.valueOf(count));
            }
        }
    }

    public void setInnerColorStyle(@InnerColor int inner)
    {
        this.innerColorStyle = inner;
        // Re-running setStyle with the current style repaints the icon or text with the colours
        // chosen by the new value.
        setStyle(style);
    }

    public void setLayoutColor(@ColorInt int color)
    {
        // Tints whatever drawable currently backs mLayout. A later setStyle, which resets that
        // drawable and paints the outer colour, replaces this tint.
        ColorPainter.paintColor(mLayout.getBackground(), color);
    }

    public void setLayoutColorRes(@ColorRes int colorRes)
    {
        setLayoutColor(ViewKt.resolveColor(this, colorRes));
    }

    public void setLayoutPadding(@Dimension int padding)
    {
        // Applies the same pixel padding to all four sides of mLayout, the frame the inner icon or
        // text sits in.
        mLayout.setPadding(padding, padding, padding, padding);
    }

    public void setLayoutPaddingRes(@DimenRes int paddingRes)
    {
        setLayoutPadding(ViewKt.resolveDimen(this, paddingRes));
    }

    public void setOuterColorStyle(@OuterColor int outer)
    {
        this.outerColorStyle = outer;
        // Re-applies the current style so mLayout is repainted with the new outer colour.
        setStyle(style);
    }

    public void setSize(@Size int size)
    {
        // The circle sizes set the icon's width and height from a dimen and clear mLayout to
        // R.color.black_alpha0. The text sizes swap the text appearance, adjust padding and paint
        // mLayout. Any later setStyle call repaints mLayout with the outer colour, replacing the
        // fill set here.
        switch (size)
        {
            case Size.TINY_CIRCLE:
                ViewKt.updateDimensionsRes(mIndicatorIcon, TINY_CIRCLE_DIMEN_RES, TINY_CIRCLE_DIMEN_RES);
                ColorPainter.paintBackground(mLayout, R.color.black_alpha0);
                break;
            case Size.EXTRA_TINY_CIRCLE:
                ViewKt.updateDimensionsRes(mIndicatorIcon, EXTRA_TINY_CIRCLE_DIMEN_RES, EXTRA_TINY_CIRCLE_DIMEN_RES);
                ColorPainter.paintBackground(mLayout, R.color.black_alpha0);
                break;
            case Size.SMALL_TEXT:
                mIndicatorText.setTextAppearance(R.style.TextStyle6_White_Regular);
                ViewHelper.alterPaddingRes(mIndicatorText, R.dimen.pixel_2dp, R.dimen.pixel_2dp, null, null);
                ColorPainter.paintBackground(mLayout, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
                break;
            case Size.MEDIUM_TEXT:
                mIndicatorText.setTextAppearance(R.style.TextStyle5_White_Regular);
                ViewHelper.alterPaddingRes(mIndicatorText, R.dimen.pixel_4dp, R.dimen.pixel_4dp, null, null);
                ColorPainter.paintBackground(mLayout, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
                break;
            case Size.LARGE_TEXT:
                mIndicatorText.setTextAppearance(R.style.TextStyle4_White_Regular);
                ViewHelper.alterPaddingRes(mIndicatorText, R.dimen.pixel_5dp, R.dimen.pixel_5dp, null, null);
                ColorPainter.paintBackground(mLayout, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
                break;
        }

        // Runs after every case, including an unmatched size, because setTextAppearance can
        // replace the text colour with the one from the style.
        mIndicatorText.setTextColor(getForegroundColor());

        // Keep the text box at least as wide as it is tall
        mIndicatorText.measure(0, 0);
        // measure(0, 0) passes two UNSPECIFIED measure specs, so the height is the text's natural
        // height for the current text and padding. The minimum width is fixed from the text
        // present at this call and is not recomputed when the text changes later.
        mIndicatorText.setMinimumWidth(mIndicatorText.getMeasuredHeight());
    }

    public void setSpaceTheme(Space space)
    {
        // A non-null space that is not a Network supplies its own theme and switches to
        // SPACE_BUTTON. Null or a Network falls back to the current network's theme with
        // NETWORK_BUTTON. Either way, any inner colour style set earlier is overwritten before
        // setStyle repaints.
        if (space != null && !(space instanceof Network))
        {
            this.theme          = space.getTheme();
            this.innerColorStyle = InnerColor.SPACE_BUTTON;
        }
        else
        {
            this.theme          = Network.current().getTheme();
            this.innerColorStyle = InnerColor.NETWORK_BUTTON;
        }

        setStyle(style);
    }

    public void setStyle(@Style int style)
    {
        this.style = style;

        // Each branch shows one child, removes the other, sets mLayout's shape drawable and then
        // paints the inner colour: as an icon tint for CIRCLE, or as a text background plus
        // foreground text colour for SQUARE.
        switch (style)
        {
            case Style.CIRCLE:
                ViewHelper.showViews(mIndicatorIcon);
                ViewHelper.removeViews(mIndicatorText);
                // Set before the final paintBackground on mLayout, which then colours this new
                // shape.
                mLayout.setBackgroundResource(R.drawable.light_circle);
                ColorPainter.paintColor(mIndicatorIcon, getInnerBackgroundColor());
                break;
            case Style.SQUARE:
                ViewHelper.showViews(mIndicatorText);
                ViewHelper.removeViews(mIndicatorIcon);
                mLayout.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill_no_padding);
                ColorPainter.paintBackground(mIndicatorText, getInnerBackgroundColor());
                mIndicatorText.setTextColor(getForegroundColor());
                break;
        }

        // Runs for any style value, even one matching no case, so the outer colour is always
        // applied.
        ColorPainter.paintBackground(mLayout, getOuterBackgroundColor());
    }

    public void setSymbol(@DrawableRes int symbolRes)
    {
        // The symbol is shown only when the style is CIRCLE and symbolRes is non-zero, and is
        // hidden otherwise. The visibility just set then decides whether to load and tint the
        // image.
        mIndicatorSymbol.setVisibility(style == Style.CIRCLE && symbolRes != 0 ? VISIBLE : GONE);
        if (mIndicatorSymbol.getVisibility() == VISIBLE)
        {
            mIndicatorSymbol.setImageResource(symbolRes);

            // Tinted with the foreground colour of the current innerColorStyle, the same colour
            // used for the count text.
            ColorPainter.paintColor(mIndicatorSymbol, getForegroundColor());
        }
    }

    public void setSymbolTint(@ColorInt int tint)
    {
        mIndicatorSymbol.setColorFilter(tint);
    }

    public void setThemeContext(ThemeData theme)
    {
        // The stored theme affects colours only when innerColorStyle is SPACE_BUTTON; setStyle is
        // re-run so that case repaints.
        this.theme = theme;

        setStyle(style);
    }

    /***********************************************************************************************
     *
     * Private helpers
     *
     **********************************************************************************************/
    private MNColor getForegroundColor()
    {
        // Returns the colour drawn on top of the inner fill. The three theme cases return the
        // matching on-button or on-link text colour. Each fixed case passes a pair to ifDarkLight,
        // and unknown values fall back to the same white pair used by most fixed cases.
        switch (innerColorStyle)
        {
            case InnerColor.NETWORK_BUTTON:
                return Network.current().getTheme().getTextOnButtonColor();
            case InnerColor.NETWORK_LINK:
                return Network.current().getTheme().getTextOnLinkColor();
            case InnerColor.SPACE_BUTTON:
                return theme.getTextOnButtonColor();
            case InnerColor.COLOR_5:
                return MNColorKt.ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder);
            case InnerColor.COLOR_7:
                return MNColorKt.ifDarkLight(MNColor.text_on_light, MNColor.semantic_placeholder);
            case InnerColor.COLOR_17:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            case InnerColor.COLOR_19:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            case InnerColor.COLOR_25:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            case InnerColor.WHITE:
                return MNColorKt.ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder);
            case InnerColor.GREY_1_ALPHA_50:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            case InnerColor.GREY_2:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            case InnerColor.GREY_7:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            default:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
        }
    }

    private MNColor getInnerBackgroundColor()
    {
        // Returns the inner fill for the icon tint or the text background, keyed the same way as
        // getForegroundColor; the WHITE fill is paired with grey_1 text there. Unknown values
        // return MNColor.placeholder directly instead of an ifDarkLight pair.
        switch (innerColorStyle)
        {
            case InnerColor.NETWORK_BUTTON:
                return Network.current().getTheme().getButtonColor();
            case InnerColor.NETWORK_LINK:
                return Network.current().getTheme().getLinkColor();
            case InnerColor.SPACE_BUTTON:
                return theme.getButtonColor();
            case InnerColor.COLOR_5:
                return MNColorKt.ifDarkLight(MNColor.color_5, MNColor.semantic_placeholder);
            case InnerColor.COLOR_7:
                return MNColorKt.ifDarkLight(MNColor.color_7, MNColor.semantic_placeholder);
            case InnerColor.COLOR_17:
                return MNColorKt.ifDarkLight(MNColor.color_17, MNColor.semantic_placeholder);
            case InnerColor.COLOR_19:
                return MNColorKt.ifDarkLight(MNColor.color_19, MNColor.semantic_placeholder);
            case InnerColor.COLOR_25:
                return MNColorKt.ifDarkLight(MNColor.color_25, MNColor.semantic_placeholder);
            case InnerColor.WHITE:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            case InnerColor.GREY_1_ALPHA_50:
                return MNColorKt.ifDarkLight(MNColor.grey_1_alpha50, MNColor.semantic_placeholder);
            case InnerColor.GREY_2:
                return MNColorKt.ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder);
            case InnerColor.GREY_7:
                return MNColorKt.ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder);
            default:
                return MNColor.placeholder;
        }
    }

    private MNColor getOuterBackgroundColor()
    {
        // Returns the outer fill painted on mLayout; unknown values return MNColor.placeholder.
        switch (outerColorStyle)
        {
            case OuterColor.WHITE:
                return MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
            case OuterColor.GREY_2:
                return MNColorKt.ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder);
            default:
                return MNColor.placeholder;
        }
    }
}
