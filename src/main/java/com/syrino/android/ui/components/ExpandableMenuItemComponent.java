/*
 * Builds one expandable menu row: a hint icon or avatar, an HTML title, an action slot on the
 * right, and a container of child rows that opens and closes as an accordion. The constructor
 * keeps the model. onInitializeLayout wires the tap and long-press handlers, onPopulateView pushes
 * model content into the bound views, and onRenderLayout applies colors, text appearance, indent
 * and fade from the public style fields. The action slot is rebuilt by updateActionViews after
 * population, after each open or close, and when the spinner is hidden, so it shows at most one of
 * activity text, activity indicator, arrow or spinner. Builder setters change those fields, but
 * only setStyle and setChildIndent trigger a re-render themselves.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.constants.FontWeights;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import static com.syrino.android.extensions.MNColorKt.ifDarkLight;

public class ExpandableMenuItemComponent extends AccordionHostComponent<ExpandableMenuItemComponent, ExpandableMenuItemModel>
{
    /**
     * With SOURCE retention these are plain compile-time ints. Only onPopulateView reads them, and
     * only for a resource hint icon. DEFAULT matches no case there, so the icon keeps whatever
     * tint it already has.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HintStyle
    {
        int DEFAULT = 0;
        int COLOR_5 = 1;
        int GREY_3 = 2;
        int GREY_5 = 3;
    }

    /**
     * Each _BOLD variant renders like its base style plus a bold title font. A value outside this
     * set matches no case in onRenderLayout, which then leaves backgrounds, spinner, title
     * appearance and coach-mark color as they were.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int BACKGROUND_WHITE_G1 = 10;
        int BACKGROUND_WHITE_G4 = 11;
        int BACKGROUND_LIGHT = 20;
        int BACKGROUND_DARK = 40;
        int BACKGROUND_DARK_SETTINGS = 41;
        int BACKGROUND_C17 = 60;
        int BACKGROUND_NETWORK = 80;
        int BACKGROUND_SPACE = 90;
        int BACKGROUND_WHITE_G1_BOLD = 101;
        int BACKGROUND_WHITE_G4_BOLD = 111;
    }

    /**
     * Read by onRenderLayout as the left padding of the children container: NONE gives 0, SINGLE
     * the 30dp resource and DOUBLE the 60dp resource.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChildIndent
    {
        int NONE = 0;
        int SINGLE = 1;
        int DOUBLE = 2;
    }

    /**
     * Read on every tap or long press, so changing it takes effect on the next gesture. Under
     * PROGRAMMATIC neither gesture opens or closes the accordion, which then only moves through
     * openAccordion or closeAccordion. Only TOGGLE_CLICK and OPEN_CLICK get the arrow in the
     * action slot.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccordionPolicy
    {
        int PROGRAMMATIC = 0;
        int TOGGLE_CLICK = 1;
        int TOGGLE_LONG_CLICK = 2;
        int OPEN_CLICK = 3;
        int OPEN_LONG_CLICK = 4;
    }

    //region Views
    @BindView(R.id.coachmark)              PulsatorLayout             mCoachmarkView;
    @BindView(R.id.selection_bar)          View                       mSelectionBar;
    @BindView(R.id.hint_avatar)            AsyncCircularImageView     mHintAvatar;
    @BindView(R.id.hint_icon)              ImageView                  mHintIcon;
    @BindView(R.id.hint_icon_indicator)    IndicatorView              mHintIconIndicator;
    @BindView(R.id.title)                  CustomTextView             mTitle;
    @BindView(R.id.action_activity_text)   CustomTextView             mActionActivityText;
    @BindView(R.id.action_activity_indicator) IndicatorView           mActionActivityIndicator;
    @BindView(R.id.action_icon)            IconView                   mActionIcon;
    @BindView(R.id.action_spinner)         SpinnerView                mActionSpinner;
    @BindView(R.id.children_container)     LinearLayout               mChildrenContainer;
    @BindView(R.id.fade_out)               View                       mBottomFadeOut;
    //endregion

    public  MNConsumer<ExpandableMenuItemComponent> longClickListener;
    public int                           style            = Style.BACKGROUND_LIGHT;
    public int                           hintStyle        = HintStyle.DEFAULT;
    public int                           childIndent      = ChildIndent.SINGLE;
    /**
     * Also decides in updateActionViews whether an item with children shows an arrow or its
     * activity item.
     */
    public @AccordionPolicy int          accordionPolicy  = AccordionPolicy.TOGGLE_CLICK;
    /**
     * When true, onRenderLayout uses the disabled title and hint colors even for an enabled model.
     */
    public boolean                       textStyleDisabled;
    /**
     * Applied by onRenderLayout as the visibility of the fade view, so it has no effect until the
     * next render.
     */
    public boolean                       bottomFadeOut    = false;
    public int                           titleMaxLines    = 1;
    /**
     * Kept here with its concrete type so the populate and render code can read model fields
     * without casting.
     */
    public final ExpandableMenuItemModel itemModel;

    public ExpandableMenuItemComponent(ExpandableMenuItemModel model)
    {
        super(model);
        this.itemModel = model;
    }

    @Override
    public void onInitializeLayout(@NotNull View rootView)
    {
        detachRootViewClickListener();

        // Runs after the root click listener is detached, so the root view and the listed hint and
        // title views get their click handling from this call.
        this.attachViewClickListener(rootView, mTitle, mHintAvatar, mHintIcon, mHintIconIndicator, mActionActivityText);
        this.attachChildContainer(mChildrenContainer);
        // Context-menu creation serves as the long-press hook on the root and title. The accordion
        // is changed first, then the listener is notified, so it sees the new open state.
        ViewHelper.setOnCreateContextMenuToViews((menu, view, menuInfo) -> {
            if (accordionPolicy == AccordionPolicy.TOGGLE_LONG_CLICK)
            {
                if (isAccordionOpen())
                    closeAccordion(true);
                else
                    openAccordion(true);
            }
            else if (accordionPolicy == AccordionPolicy.OPEN_LONG_CLICK)
            {
                openAccordion(true);
            }

            // The listener fires on every long press, whatever the accordion policy, including
            // PROGRAMMATIC.
            if (longClickListener != null)
                longClickListener.accept(this);
        }, rootView, mTitle);
        // Taps on the action slot views only. Taps on the title or hint go through the listener
        // attached above.
        ViewHelper.setOnClickToViews(view -> {
            if (accordionPolicy == AccordionPolicy.TOGGLE_CLICK)
            {
                if (isAccordionOpen())
                    closeAccordion(true);
                else
                    openAccordion(true);
            }
            else if (accordionPolicy == AccordionPolicy.OPEN_CLICK)
            {
                openAccordion(true);
            }
        }, mActionActivityText, mActionActivityIndicator, mActionIcon);
    }

    @Override
    public void onPopulateView()
    {
        ExpandableMenuItemModel model = itemModel;

        // A model with a hint but with neither a resource id nor a URL matches neither branch, so
        // both hint views keep their previous visibility.
        if (model.hasHint())
        {
            // A resource id takes precedence over a URL. The avatar is removed so only one hint
            // view stays in the layout.
            if (model.hasHintResId())
            {
                ViewHelper.showViews(mHintIcon);
                ViewHelper.removeViews(mHintAvatar);
                mHintIcon.setImageResource(model.getHintResId());

                switch (hintStyle)
                {
                    case HintStyle.COLOR_5:
                        ColorPainter.paint(mHintIcon, ifDarkLight(R.color.color_5, R.color.semantic_placeholder)); break;
                    case HintStyle.GREY_3:
                        ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)); break;
                    case HintStyle.GREY_5:
                        ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder)); break;
                }
            }
            else if (model.hasHintUrl())
            {
                // A URL hint loads into the circular avatar. No tint is applied here because the
                // hint style covers resource icons only.
                ViewHelper.showViews(mHintAvatar);
                ViewHelper.removeViews(mHintIcon);
                mHintAvatar.load(model.getHintUrl());
            }
        }
        else
        {
            ViewHelper.removeViews(mHintIcon, mHintAvatar);
        }

        if (model.isHintIconIndicatorVisible())
        {
            ViewHelper.showViews(mHintIconIndicator);

            // With a hint present, the indicator is pulled back from the side margin by 10dp;
            // otherwise it sits 10dp from the edge. For example, side margins of 40 px and 10dp of
            // 10 px give 30 px with a hint and 10 px without. Only the left margin changes; the
            // null arguments leave the others alone.
            int iconMarginLeft = model.hasHint()
                    ? resolveDimen(R.dimen.component_menu_item_side_margins) - resolveDimen(R.dimen.pixel_10dp)
                    : resolveDimen(R.dimen.pixel_10dp);
            ViewHelper.alterMargins(mHintIconIndicator, iconMarginLeft, null, null, null);
        }
        else
        {
            ViewHelper.removeViews(mHintIconIndicator);
        }


        // Without a title the view keeps whatever text it had before.
        if (model.hasTitle())
            mTitle.setTextAsHtml(model.getTitle());

        // The 10dp gap appears only when a hint view precedes the title; otherwise the title
        // starts flush.
        int titleMarginLeft = model.hasHint()
                ? resolveDimen(R.dimen.pixel_10dp)
                : 0;
        ViewHelper.alterMargins(mTitle, titleMarginLeft, null, null, null);

        // The bar needs both the model flag and a selected state, so a selected item without the
        // flag shows no bar.
        ViewHelper.toggleViews(model.hasSelectionBar() && model.isSelected(), mSelectionBar);
        ViewHelper.toggleViews(model.hasCoachMark(), mCoachmarkView);
        // The started check keeps a repeated populate from restarting the pulse animation.
        if (model.hasCoachMark() && !mCoachmarkView.isStarted())
            mCoachmarkView.start();

        // Rebuilt last, after the hint and title, so the action slot reflects the current child
        // policy and accordion state.
        this.updateActionViews();
    }

    @Override
    public void onRenderLayout()
    {
        ExpandableMenuItemModel model = itemModel;

        // Each branch sets the row background by selection, the children background, the spinner
        // shade, the title appearance and hint tint by enabled state, and the coach-mark color.
        // BACKGROUND_C17, NETWORK and SPACE ignore selection for the row background.
        switch (style)
        {
            case Style.BACKGROUND_DARK:
            case Style.BACKGROUND_DARK_SETTINGS:
                if (model.isSelected())
                    getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder)));
                else
                    getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)));

                mChildrenContainer.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)));

                mActionSpinner.setColor(SpinnerView.Color.LIGHT);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_White_Medium);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.white, R.color.semantic_placeholder));
                }
                else {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey5_Medium);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }

                // Runs after the appearance above, so this size and color override what the
                // appearance set for the settings variant.
                if (style == Style.BACKGROUND_DARK_SETTINGS) {
                    mTitle.setTextSizeRes(R.dimen.pixel_16dp);
                    mTitle.setTextColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }

                mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));
                break;

            case Style.BACKGROUND_LIGHT:
                if (model.isSelected())
                    getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder)));
                else
                    getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)));

                mChildrenContainer.setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)));

                mActionSpinner.setColor(SpinnerView.Color.DARK);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey1_Medium);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_4, R.color.semantic_placeholder));
                }
                else {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey2_Medium);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }

                mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)));
                break;

            case Style.BACKGROUND_WHITE_G1:
            case Style.BACKGROUND_WHITE_G1_BOLD:
            case Style.BACKGROUND_WHITE_G4:
            case Style.BACKGROUND_WHITE_G4_BOLD:
                // These are the title styles for the G1 variants. The G4 variants keep the Grey4
                // and Grey5 styles chosen inside each branch.
                int disabledStyle = R.style.TextStyle3_Grey2_Medium;
                int normalStyle = R.style.TextStyle3_Grey1_Medium;

                if (model.isSelected())
                    getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)));
                else
                    getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));

                mChildrenContainer.setBackgroundColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));

                mActionSpinner.setColor(SpinnerView.Color.DARK);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    // This local shadows the style field, which is why the checks read this.style.
                    int style = R.style.TextStyle3_Grey4_Medium;
                    if (this.style == Style.BACKGROUND_WHITE_G1 || this.style == Style.BACKGROUND_WHITE_G1_BOLD)
                        style = normalStyle;
                    mTitle.setTextAppearance(style);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }
                else {
                    int style = R.style.TextStyle3_Grey5_Medium;
                    if (this.style == Style.BACKGROUND_WHITE_G1 || this.style == Style.BACKGROUND_WHITE_G1_BOLD)
                        style = disabledStyle;
                    mTitle.setTextAppearance(style);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_6, R.color.semantic_placeholder));
                }

                // Set after the text appearance, so the bold font is not replaced by it.
                if (this.style == Style.BACKGROUND_WHITE_G1_BOLD || this.style == Style.BACKGROUND_WHITE_G4_BOLD)
                {
                    mTitle.setFont(FontWeights.Bold);
                }

                mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)));
                break;

            case Style.BACKGROUND_C17:
                getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.color_17, R.color.semantic_placeholder)));
                mChildrenContainer.setBackgroundColor(resolveColor(ifDarkLight(R.color.color_17, R.color.semantic_placeholder)));

                mActionSpinner.setColor(SpinnerView.Color.LIGHT);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_White_Medium);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.white, R.color.semantic_placeholder));
                }
                else {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey5_Medium);

                    ColorPainter.paint(mHintIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }

                mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));
                break;

            case Style.BACKGROUND_NETWORK:
            case Style.BACKGROUND_SPACE:
                MNColor textColor;
                Network network;
                ThemeData theme;
                int spinnerColor;

                // NETWORK takes its colors from the current network's theme, SPACE from this
                // component's theme context; both then use the same header and text colors.
                if (style == Style.BACKGROUND_NETWORK)
                {
                    network = Network.current();
                    theme = network.getTheme();
                }
                else
                {
                    theme = getThemeContext();
                }

                MNColor backgroundColor = theme.getHeaderColor();

                // A disabled or text-disabled item uses the header text color converted by
                // toDisabledColor rather than a separate theme entry.
                if (model.isEnabled() && !textStyleDisabled)
                    textColor = theme.getTextOnHeaderColor();
                else
                    textColor = theme.getTextOnHeaderColor().toDisabledColor();
                // The spinner shade is chosen numerically from whether the theme header color is
                // light.
                spinnerColor = theme.isHeaderColorLight
                    ? 1
                    : 0;

                ViewKt.setBackgroundColor(getRootView(), backgroundColor);
                ViewKt.setBackgroundColor(mChildrenContainer, backgroundColor);

                mActionSpinner.setColor(spinnerColor);

                // The white appearance sets font and size; the theme text color set next overrides
                // its color.
                mTitle.setTextAppearance(R.style.TextStyle3_White_Medium);
                mTitle.setTextColor(textColor);

                ColorPainter.paintColor(mHintIcon, textColor);

                mCoachmarkView.setColor(textColor.get(this));
                break;
        }



        // Any childIndent other than SINGLE or DOUBLE leaves the indent at 0, the same as NONE.
        int indent = 0;
        switch(childIndent)
        {
            case ChildIndent.SINGLE:
                indent = resolveDimen(R.dimen.pixel_30dp); break;
            case ChildIndent.DOUBLE:
                indent = resolveDimen(R.dimen.pixel_60dp); break;
        }
        ViewHelper.alterPadding(mChildrenContainer, indent, null, null, null);

        // Uses the theme context header color for every style, including NETWORK, where the row
        // itself uses the network theme.
        ViewKt.setBackgroundColor(mSelectionBar, getThemeContext().getHeaderColor());

        mHintIconIndicator.setInnerColorStyle(IndicatorView.InnerColor.COLOR_5);

        // A new titleMaxLines value takes effect only here, on the next render.
        mTitle.setMaxLines(titleMaxLines);
        
        ViewHelper.toggleViews(bottomFadeOut, mBottomFadeOut);
    }

    //region Action View
    public void closeAccordion(boolean animate)
    {
        // Passes updateActionViews as the callback to the base overload so the arrow direction
        // follows the new state.
        this.closeAccordion(animate, () -> updateActionViews());
    }

    public void openAccordion(boolean animate)
    {
        // Same as closeAccordion: the action slot is refreshed through the callback so the arrow
        // points up once the accordion is open.
        this.openAccordion(animate, () -> updateActionViews());
    }

    @Override
    public void onShowSpinner(@NotNull Boolean show)
    {
        super.onShowSpinner(show);

        // While spinning, the spinner replaces every other action view. Hiding it rebuilds the
        // slot through updateActionViews, which also removes the spinner.
        if (show)
        {
            ViewHelper.removeViews(mActionActivityText, mActionActivityIndicator, mActionIcon);
            ViewHelper.showViews(mActionSpinner);
        }
        else
        {
            this.updateActionViews();
        }
    }

    public void updateActionViews()
    {
        // Clearing all four views first is what keeps at most one action view visible after the
        // switch below.
        ViewHelper.removeViews(mActionActivityText, mActionActivityIndicator, mActionIcon, mActionSpinner);

        // Child policy values outside 0 to 3 match no case and leave the slot empty.
        switch (this.getChildPolicy())
        {
            case 0:
                this.showActivityItem();
                break;

            case 1:
                // Policy 1 shows the activity item only while there are no children; with children
                // it falls through to the arrow handling for 2 and 3.
                if (!this.hasChildren())
                {
                    this.showActivityItem();
                    break;
                }

            case 2:
            case 3:
                // Long-press and programmatic policies show the activity item instead of an arrow,
                // even when there are children.
                if (this.accordionPolicy == AccordionPolicy.TOGGLE_CLICK || this.accordionPolicy == AccordionPolicy.OPEN_CLICK)
                {
                    // Stays 0 for styles not listed below, such as BACKGROUND_DARK_SETTINGS,
                    // NETWORK and SPACE, and 0 is what gets passed to the painter.
                    int arrowColor = 0;

                    ViewHelper.showViews(mActionIcon);

                    switch (this.style)
                    {
                        case Style.BACKGROUND_WHITE_G1:
                        case Style.BACKGROUND_WHITE_G1_BOLD:
                        case Style.BACKGROUND_LIGHT:
                            // The open color is used as a resource directly, while the closed
                            // color goes through ifDarkLight.
                            arrowColor = this.isAccordionOpen() ? R.color.grey_4 : ifDarkLight(R.color.grey_2, R.color.semantic_placeholder);
                            break;
                        case Style.BACKGROUND_WHITE_G4:
                        case Style.BACKGROUND_WHITE_G4_BOLD:
                            arrowColor = this.isAccordionOpen() ? R.color.grey_4 : ifDarkLight(R.color.grey_2, R.color.semantic_placeholder);
                            break;
                        case Style.BACKGROUND_DARK:
                        case Style.BACKGROUND_C17:
                            arrowColor = this.isAccordionOpen() ? R.color.white : ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder);
                            break;
                    }

                    // Up while open and down while closed. Open and close refresh this through
                    // their callback.
                    mActionIcon.setImageResource(this.isAccordionOpen() ? R.drawable.arrow_tip_up : R.drawable.arrow_tip_down);
                    ColorPainter.paint(mActionIcon, arrowColor);
                }
                else
                {
                    this.showActivityItem();
                }
                break;
        }
    }

    /**
     * Assumes the caller already removed the action views, so a model without an activity item
     * leaves the slot empty.
     */
    private void showActivityItem()
    {
        ExpandableMenuItemModel model = this.itemModel;

        if (model.hasActivityItem())
        {
            // Precedence is count, then bullet, then text, so a model with a count never shows its
            // bullet or text.
            if (model.hasActivityCount())
            {
                ViewHelper.showViews(mActionActivityIndicator);
                mActionActivityIndicator.setStyle(IndicatorView.Style.SQUARE);
                mActionActivityIndicator.setCount(model.getActivityCount());
            }
            else if (model.hasActivityBullet())
            {
                ViewHelper.showViews(mActionActivityIndicator);
                // The bullet takes its fill from the component's theme context, so it matches the
                // space button color.
                mActionActivityIndicator.setInnerColorStyle(IndicatorView.InnerColor.SPACE_BUTTON);
                mActionActivityIndicator.setThemeContext(getThemeContext());
                mActionActivityIndicator.setStyle(IndicatorView.Style.CIRCLE);
            }
            else
            {
                // The text badge uses the theme button color as background and the matching text
                // color on top.
                ViewHelper.showViews(mActionActivityText);
                ColorPainter.paintBackground(mActionActivityText, getThemeContext().getButtonColor());
                mActionActivityText.setTextColor(getThemeContext().getTextOnButtonColor());
                mActionActivityText.setText(model.getActivityText());
            }
        }
    }
    //endregion

    //region Builder Methods
    public ExpandableMenuItemComponent setAccordionPolicy(int accordionPolicy)
    {
        // Not re-rendered here: the new policy applies to the next gesture, and the arrow changes
        // only on the next updateActionViews.
        this.accordionPolicy = accordionPolicy;
        return this;
    }

    public ExpandableMenuItemComponent setStyle(int style)
    {
        // Always re-renders at once. Use the two-argument form with false to batch several setters
        // before one render.
        return this.setStyle(style, true);
    }

    public ExpandableMenuItemComponent setStyle(int style, boolean updateView)
    {
        this.style = style;

        // With updateView false the new style is only stored and shows on the next render.
        if (updateView)
            this.renderAndPopulate();

        return this;
    }

    public ExpandableMenuItemComponent setHintStyle(int hintStyle)
    {
        // Read only in onPopulateView, so it shows on the next populate.
        this.hintStyle = hintStyle;
        return this;
    }

    public ExpandableMenuItemComponent setChildIndent(int childIndent)
    {
        this.childIndent = childIndent;
        // Unlike most setters this re-renders at once, so the new padding appears without another
        // call.
        this.renderAndPopulate();
        return this;
    }

    public ExpandableMenuItemComponent setOnLongClickListener(MNConsumer<ExpandableMenuItemComponent> listener)
    {
        this.longClickListener = listener;
        return this;
    }

    public ExpandableMenuItemComponent setTextStyleDisabled(boolean textStyleDisabled)
    {
        // Stored only; onRenderLayout applies it on the next render.
        this.textStyleDisabled = textStyleDisabled;
        return this;
    }

    public ExpandableMenuItemComponent showBottomFadeOut(boolean show)
    {
        // Stored only; onRenderLayout applies it on the next render.
        this.bottomFadeOut = show;
        return this;
    }

    public ExpandableMenuItemComponent setTitleMaxLines(int lines)
    {
        // Values below 1 are passed to the view unchanged on the next render.
        this.titleMaxLines = lines;
        return this;
    }

    public ExpandableMenuItemComponent setDefaultMaxLines()
    {
        // Resets to the field's initial single line.
        this.setTitleMaxLines(1);
        return this;
    }

    //endregion

    @Override
    public int getLayoutResource()
    {
        // The inflated layout must contain every id that the view binding looks up, or binding
        // fails.
        return R.layout.component_expandable_menu_item;
    }
}
