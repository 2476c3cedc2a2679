/*
 * Shows a loading placeholder whose look is chosen by an integer style: blank or with a light or
 * dark spinner, and with one margin of the root view set to zero, to a tall or 250dp dimension
 * resource, or with a custom root height. The factory methods, setStyle and setCustomHeight store
 * the style and call renderLayout at once. onRenderLayout then switches on the style to set the
 * margin, show or remove the spinner and pick its colour. No model data is used, so the initialize
 * and populate hooks are empty.
 */
package com.syrino.android.ui.components;

import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * A basic placeholder view component with a spinner.
 */
@kotlin.Deprecated(message = "Use the newer Spinner Component instead")
public class PlaceholderComponent extends BaseComponent<PlaceholderComponent, BaseComponentModel>
{
    /**
     * With SOURCE retention the IntDef only guides lint. At runtime setStyle accepts any int, and
     * a value outside these eight reaches the default branch and leaves the view unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
                Style.BLANK,
                Style.BLANK_TALL,
                Style.SPINNER_WHITE,
                Style.SPINNER_WHITE_TALL,
                Style.SPINNER_GREY_1,
                Style.SPINNER_GREY_1_TALL,
                Style.SPINNER_GREY_1_250DP,
                Style.SPINNER_GREY_CUSTOM,
            })
    public @interface Style
    {
        int BLANK = 0;
        int BLANK_TALL = 1;
        int SPINNER_WHITE = 2;
        int SPINNER_WHITE_TALL = 3;
        int SPINNER_GREY_1 = 4;
        int SPINNER_GREY_1_TALL = 5;
        int SPINNER_GREY_1_250DP = 6;
        int SPINNER_GREY_CUSTOM = 7;
    }

    @BindView(R.id.progress_bar) SpinnerView mSpinner;

    @Style public int style = Style.BLANK;
    /**
     * Read only by the SPINNER_GREY_CUSTOM branch, which applies it as the root view's layout
     * height.
     */
    public int customHeight;

    /**
     * Initializes a new placeholder component.
     */
    public PlaceholderComponent()
    {
        // The base model carries no data of its own; the whole appearance comes from style and
        // customHeight.
        super(new BaseComponentModel<>());
    }

    /**
     * Creates a placeholder with a dark spinner of height that matches 250dp
     * @return placeholder of height 250dp
     */
    public static PlaceholderComponent darkSpinner250DpPlaceholder()
    {
        return new PlaceholderComponent().setStyle(Style.SPINNER_GREY_1_250DP);
    }

    /**
     * Creates a placeholder with a dark spinner
     * @return placeholder
     */
    public static PlaceholderComponent darkSpinnerPlaceholder()
    {
        return new PlaceholderComponent().setStyle(Style.SPINNER_GREY_1);
    }

    /**
     * Create a tall placeholder with a dark spinner
     * @return A tall placeholder of dark grey
     */
    public static PlaceholderComponent darkSpinnerTallPlaceholder()
    {
        return new PlaceholderComponent().setStyle(Style.SPINNER_GREY_1_TALL);
    }

    /**
     * Creates a placeholder with a white spinner
     * @return placeholder
     */
    public static PlaceholderComponent whiteSpinnerPlaceholder()
    {
        return new PlaceholderComponent().setStyle(Style.SPINNER_WHITE);
    }

    /**
     * Create a tall placeholder with a white spinner
     * @return A tall placeholder of white
     */
    public static PlaceholderComponent whiteSpinnerTallPlaceholder()
    {
        return new PlaceholderComponent().setStyle(Style.SPINNER_WHITE_TALL);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_placeholder;
    }

    @Override
    public void onInitializeLayout(@NotNull View rootView)
    {
    }

    @Override
    public void onPopulateView()
    {
    }

    @Override
    public void onRenderLayout()
    {
        switch (style)
        {
            // Each listed style sets the margin explicitly, so switching styles on a rendered
            // placeholder does not leave the previous style's margin in place.
            case Style.BLANK_TALL:
                ViewHelper.alterMarginsRes(getRootView(), null, null, null, R.dimen.pixel_900dp);
                ViewHelper.removeViews(mSpinner);
                break;
            case Style.SPINNER_WHITE_TALL:
                // No break here on purpose: the tall margin is set, then control falls into
                // SPINNER_WHITE to show the light spinner.
                ViewHelper.alterMarginsRes(getRootView(), null, null, null, R.dimen.pixel_900dp);
            case Style.SPINNER_WHITE:
                // This guard stops the fall-through from resetting the tall margin. For
                // SPINNER_WHITE_TALL the margin stays at pixel_900dp; only plain SPINNER_WHITE
                // resets it to 0.
                if (style == Style.SPINNER_WHITE)
                    ViewHelper.alterMargins(getRootView(), null, null, null, 0);
                ViewHelper.showViews(mSpinner);
                mSpinner.setColor(SpinnerView.Color.LIGHT);
                break;
            case Style.SPINNER_GREY_1_TALL:
                // Falls through to SPINNER_GREY_1 in the same way, so the tall variant keeps its
                // margin and gets the dark spinner.
                ViewHelper.alterMarginsRes(getRootView(), null, null, null, R.dimen.pixel_900dp);
            case Style.SPINNER_GREY_1:
                if (style == Style.SPINNER_GREY_1)
                    ViewHelper.alterMargins(getRootView(), null, null, null, 0);
                ViewHelper.showViews(mSpinner);
                mSpinner.setColor(SpinnerView.Color.DARK);
                break;
            case Style.SPINNER_GREY_1_250DP:
                ViewHelper.alterMarginsRes(getRootView(), null, null, null, R.dimen.pixel_250dp);
                ViewHelper.showViews(mSpinner);
                mSpinner.setColor(SpinnerView.Color.DARK);
                break;
            case Style.SPINNER_GREY_CUSTOM:
                ViewHelper.alterMargins(getRootView(), null, null, null, 0);
                // customHeight is applied to the root's layout params as given, with no unit
                // conversion.
                ViewKt.setLayoutParamsHeight(getRootView(), customHeight);
                ViewHelper.showViews(mSpinner);
                mSpinner.setColor(SpinnerView.Color.DARK);
                break;
            case Style.BLANK:
                ViewHelper.alterMargins(getRootView(), null, null, null, 0);
                ViewHelper.removeViews(mSpinner);
                break;
            default:
                break;
        }
    }

    /**
     * Sets a custom height for this placeholder
     * @param customHeight Custom height
     */
    public PlaceholderComponent setCustomHeight(@Dimension int customHeight)
    {
        // Forces the custom style, so any custom height comes with a dark spinner and a zero
        // margin; a later setStyle call switches back to a standard style.
        this.style = Style.SPINNER_GREY_CUSTOM;
        this.customHeight = customHeight;
        renderLayout();
        return this;
    }

    /**
     * Sets the style of the placeholder.
     */
    public PlaceholderComponent setStyle(int style)
    {
        this.style = style;
        renderLayout();
        return this;
    }
}
