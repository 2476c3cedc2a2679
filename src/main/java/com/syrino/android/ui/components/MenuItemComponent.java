/*
 * Builds and updates one menu row: optional left icon or avatar, left indicator, HTML title,
 * selection bar, pulsing coachmark, and a single right-hand item that is an icon badge, a count, a
 * dot indicator or a plain badge. Colours and text appearance come from onRenderLayout, driven by
 * the style field. Content and visibility come from onPopulateView, driven by the shared model.
 * The style, leftIconStyle, textStyleDisabled, bottomFadeOut and titleMaxLines fields are read on
 * every pass. Their setters return this for chaining, but only setStyle can trigger a redraw; the
 * others wait for the next render or populate.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.constants.FontWeights;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import static com.syrino.android.extensions.MNColorKt.ifDarkLight;

public class MenuItemComponent extends BaseComponent<MenuItemComponent, MenuItemModel>
{
    /**
     * Style read by onRenderLayout and updateRightItems; it starts as BACKGROUND_LIGHT until
     * setStyle replaces it.
     */
    public int style = Style.BACKGROUND_LIGHT;
    /**
     * Only read in onPopulateView when the model has a left icon; DEFAULT matches no case there,
     * so the icon keeps the tint from onRenderLayout.
     */
    public int leftIconStyle = LeftIconStyle.DEFAULT;
    public boolean bottomFadeOut = false;
    public int titleMaxLines = 1;
    /**
     * When true, the render pass uses the disabled title appearance and icon tint even if the
     * model reports enabled.
     */
    public boolean textStyleDisabled;
    /**
     * Kept as a typed reference so the model's MenuItemModel-specific queries and listener signals
     * can be called without casts.
     */
    public final MenuItemModel model;

    @BindView(R.id.coachmark) PulsatorLayout mCoachmarkView;
    @BindView(R.id.selection_bar) View mSelectionBar;
    @BindView(R.id.left_avatar) AsyncCircularImageView mLeftAvatar;
    @BindView(R.id.left_icon) ImageView mLeftIcon;
    @BindView(R.id.left_indicator) IndicatorView mLeftIndicator;
    @BindView(R.id.title) CustomTextView mTitle;
    @BindView(R.id.right_indicator) IndicatorView mRightIndicator;
    @BindView(R.id.right_badge_click_grabber) View mRightBadgeClickGrabber;
    @BindView(R.id.right_badge) BadgeView mRightBadge;
    @BindView(R.id.spinner) SpinnerView mSpinner;
    @BindView(R.id.fade_out) View mBottomFadeOut;

    public MenuItemComponent(MenuItemModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_menu_item;
    }

    @Override
    public void onInitializeLayout(@NotNull View root)
    {
        // Clicks are wired to the root, title, left avatar, left icon and left indicator only; the
        // right badge, indicator and spinner are left out, so the grabber below handles the right
        // side alone.
        detachRootViewClickListener();
        attachViewClickListener(root, mTitle, mLeftAvatar, mLeftIcon, mLeftIndicator);
        // A long press on the root or title raises a context-menu request, which is turned into
        // the model's long-click signal carrying this component.
        ViewHelper.setOnCreateContextMenuToViews(
                (menu, menuView, menuInfo) -> model.signalLongClickListener(this),
                root, mTitle);
        // The grabber view takes right-badge taps separately, so a badge tap runs the model's
        // right item listener rather than the row's click.
        ViewHelper.setOnClickToViews(clickedView -> model.signalRightItemClickListener(), mRightBadgeClickGrabber);
    }

    @Override
    public void onPopulateView()
    {
        //region Left Items
        //Left Icon
        if (model.hasLeftItem())
        {
            // An icon wins over an avatar. If the model has a left item but neither an icon nor an
            // avatar, both views keep the visibility from the previous pass.
            if (model.hasLeftIcon())
            {
                ViewHelper.showViews(mLeftIcon);
                ViewHelper.removeViews(mLeftAvatar);
                mLeftIcon.setImageResource(model.getLeftIcon());

                // onRenderLayout also tints mLeftIcon by style, so whichever of the two passes
                // runs later sets the icon's final colour.
                switch (leftIconStyle)
                {
                    case LeftIconStyle.NETWORK_LINK:
                        // Unlike the other cases, this colour comes from the current network's
                        // theme rather than from a fixed colour resource.
                        ColorPainter.paintColor(
                                mLeftIcon,
                                Network.current()
                                        .getTheme()
                                        .getLinkColor()
                        );
                        break;
                    case LeftIconStyle.COLOR_5:
                        ColorPainter.paint(
                                mLeftIcon,
                                ifDarkLight(R.color.color_5, R.color.semantic_placeholder));
                        break;
                    case LeftIconStyle.GREY_3:
                        ColorPainter.paint(
                                mLeftIcon,
                                ifDarkLight(R.color.grey_3, R.color.semantic_placeholder));
                        break;
                    case LeftIconStyle.GREY_5:
                        ColorPainter.paint(
                                mLeftIcon,
                                ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                        break;
                }
            }
            else if (model.hasLeftAvatar())
            {
                ViewHelper.showViews(mLeftAvatar);
                ViewHelper.removeViews(mLeftIcon);
                mLeftAvatar.load(model.getLeftAvatar());
            }
        }
        else
        {
            // Removing both views here keeps a recycled row from showing a stale icon or avatar.
            ViewHelper.removeViews(mLeftIcon, mLeftAvatar);
        }

        //Left Indicator
        if (model.isLeftIndicatorVisible())
        {
            ViewHelper.showViews(mLeftIndicator);
            // The indicator's left margin depends on whether a left item sits beside it. With one,
            // it starts 10dp short of the side margin, just before the item.
            int margin = model.hasLeftItem() ? resolveDimen(R.dimen.component_menu_item_side_margins)
                    - resolveDimen(R.dimen.pixel_10dp)
                    : resolveDimen(R.dimen.pixel_10dp);
            // For example, if the side margin resolves to 24px and pixel_10dp to 10px, a row with
            // a left item gives the indicator 14px; a row without one gives it 10px. Only the left
            // margin changes; the nulls leave the other three sides alone.
            ViewHelper.alterMargins(mLeftIndicator, margin, null, null, null);
        }
        else
        {
            ViewHelper.removeViews(mLeftIndicator);
        }
        //endregion

        //Title
        if (model.hasTitle())
        {
            // Without a title the view keeps whatever text it already had; nothing is cleared.
            mTitle.setTextAsHtml(this.model.getTitle());
        }

        //Title Margin
        int titleMargin = model.hasLeftItem() ? resolveDimen(R.dimen.pixel_10dp) : 0;
        ViewHelper.alterMargins(mTitle, titleMargin, null, null, null);

        //Selection Bar
        ViewHelper.toggleViews(model.isSelected(), mSelectionBar);

        //Coachmark
        ViewHelper.toggleViews(model.hasCoachMark(), mCoachmarkView);
        if (model.hasCoachMark())
        {
            // Each populate pass can run again, so the pulsator is started only when it isn't
            // already running; this avoids restarting its animation. Hiding the view through
            // toggleViews does not stop it.
            if (!mCoachmarkView.isStarted())
            {
                mCoachmarkView.start();
            }
        }

        // Right items are rebuilt last, after the left side and title, which hides any visible
        // spinner.
        updateRightItems();
    }

    @Override
    public void onRenderLayout()
    {
        // Each case sets the row background (with a selected variant), the spinner shade, the
        // title appearance and left-icon tint for the enabled or disabled state, and the coachmark
        // colour. A style value not listed here changes none of these, and only the shared lines
        // after the switch run.
        switch (style)
        {
            case Style.BACKGROUND_WHITE_G1:
            case Style.BACKGROUND_WHITE_G4:
            case Style.BACKGROUND_WHITE_G1_BOLD:
            case Style.BACKGROUND_WHITE_G4_BOLD:
                // The G1 styles start from these Grey1 and Grey2 appearances. The G4 styles swap
                // them for Grey4 and Grey5 just below. The BOLD variants take the same colours and
                // only add a bold font.
                int titleStyleEnabled = R.style.TextStyle3_Grey1_Medium;
                int titleStyleDisabled = R.style.TextStyle3_Grey2_Medium;

                if(style == Style.BACKGROUND_WHITE_G4 || style == Style.BACKGROUND_WHITE_G4_BOLD)
                {
                    titleStyleEnabled = R.style.TextStyle3_Grey4_Medium;
                    titleStyleDisabled = R.style.TextStyle3_Grey5_Medium;
                }

                if (model.isSelected())
                {
                    this.getRootView()
                            .setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)));
                }
                else
                {
                    this.getRootView()
                            .setBackgroundColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));
                }

                this.mSpinner.setColor(SpinnerView.Color.DARK);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(titleStyleEnabled);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }
                else
                {
                    mTitle.setTextAppearance(titleStyleDisabled);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.grey_6, R.color.semantic_placeholder));
                }

                if(style == Style.BACKGROUND_WHITE_G1_BOLD || style == Style.BACKGROUND_WHITE_G4_BOLD)
                {
                    // The bold font is applied after setTextAppearance so the appearance call does
                    // not override it.
                    mTitle.setFont(FontWeights.Bold);
                }

                this.mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)));
                break;
            case Style.BACKGROUND_DARK:
            case Style.BACKGROUND_DARK_SETTINGS:
                if (model.isSelected())
                {
                    this.getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder)));
                }
                else
                {
                    this.getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)));
                }

                this.mSpinner.setColor(SpinnerView.Color.LIGHT);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_White_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.white, R.color.semantic_placeholder));
                }
                else
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey5_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }
                // DARK_SETTINGS shares all of BACKGROUND_DARK, then overrides the title size and
                // colour set by the appearance above.
                if (this.style == Style.BACKGROUND_DARK_SETTINGS)
                {
                    mTitle.setTextSizeRes(R.dimen.pixel_16dp);
                    mTitle.setTextColorRes(ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }
                this.mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));
                break;
            case Style.BACKGROUND_GREY_2:
                if (model.isSelected())
                {
                    this.getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.white_alpha10, R.color.semantic_placeholder)));
                }
                else
                {
                    this.getRootView().setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)));
                }

                this.mSpinner.setColor(SpinnerView.Color.LIGHT);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_White_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.white, R.color.semantic_placeholder));
                }
                else
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey5_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }

                this.mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));
                break;
            case Style.BACKGROUND_LIGHT:
                if (model.isSelected())
                {
                    this.getRootView()
                            .setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder)));
                }
                else
                {
                    this.getRootView()
                            .setBackgroundColor(resolveColor(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)));
                }

                this.mSpinner.setColor(SpinnerView.Color.DARK);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey1_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.grey_4, R.color.semantic_placeholder));
                }
                else
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey2_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }

                this.mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)));
                break;
            // C17 has no selected variant; the background is the same whether or not the model is
            // selected.
            case Style.BACKGROUND_C17:
                this.getRootView()
                        .setBackgroundColor(resolveColor(ifDarkLight(R.color.color_17, R.color.semantic_placeholder)));
                this.mSpinner.setColor(SpinnerView.Color.LIGHT);

                if (model.isEnabled() && !textStyleDisabled)
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_White_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.white, R.color.semantic_placeholder));
                }
                else
                {
                    mTitle.setTextAppearance(R.style.TextStyle3_Grey5_Medium);
                    ColorPainter.paint(mLeftIcon, ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                }

                this.mCoachmarkView.setColor(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)));

                break;
            case Style.BACKGROUND_NETWORK:
            case Style.BACKGROUND_SPACE:
                // NETWORK takes its colours from the current network's theme, while SPACE uses
                // this component's own theme context. Both then share the same header-based
                // colouring.
                ThemeData data = style == Style.BACKGROUND_NETWORK ?
                        Network.current().getTheme() :
                        getThemeContext();
                MNColor headerColor = data.getHeaderColor();
                // The disabled text colour is derived from the same header text colour through
                // toDisabledColor, so it stays matched to the theme.
                MNColor textColor = model.isEnabled() && !textStyleDisabled
                        ? data.getTextOnHeaderColor()
                        : data.getTextOnHeaderColor()
                        .toDisabledColor();
                boolean isLightStyle = data.isHeaderColorLight;

                ViewKt.setBackgroundColor(this.getRootView(), headerColor);
                // A light header gets the dark spinner and a dark header the light one, so the
                // spinner contrasts with the background.
                this.mSpinner.setColor(isLightStyle ? SpinnerView.Color.DARK : SpinnerView.Color.LIGHT);

                // The appearance sets font and size; the colour it carries is replaced straight
                // after by the theme's text colour.
                mTitle.setTextAppearance(R.style.TextStyle3_White_Medium);
                mTitle.setTextColor(textColor);
                ColorPainter.paintColor(mLeftIcon, textColor);

                mCoachmarkView.setColor(textColor.get(this));

                break;
        }

        // The selection bar always takes the theme context's link colour, whatever the style.
        ViewKt.setBackgroundColor(mSelectionBar, getThemeContext().getLinkColor());

        mLeftIndicator.setInnerColorStyle(IndicatorView.InnerColor.NETWORK_LINK);
        mTitle.setMaxLines(titleMaxLines);
        ViewHelper.toggleViews(bottomFadeOut, mBottomFadeOut);
    }

    @Override
    public void onShowSpinner(@NotNull Boolean showSpinner)
    {
        super.onShowSpinner(showSpinner);

        // While loading, the spinner takes the right-hand slot alone; hiding it rebuilds the right
        // items from the model rather than restoring the previous views.
        if (showSpinner)
        {
            ViewHelper.removeViews(mRightIndicator, mRightBadge);
            ViewHelper.showViews(mSpinner);
        }
        else
        {
            updateRightItems();
        }
    }

    /**
     * Right Item Functions
     */
    public final void updateRightItems()
    {
        // All three right-hand views are removed first, so at most one is shown afterwards. The
        // order of the checks sets the priority: icon, then count, then indicator, then the
        // model's badge.
        ViewHelper.removeViews(mRightIndicator, mRightBadge, mSpinner);

        if(model.hasRightItem())
        {
            if(model.hasRightIcon())
            {
                ViewHelper.showViews(mRightBadge);
                // MNColor.EMPTY stays the colour for NETWORK, SPACE, DARK_SETTINGS and GREY_2,
                // since none of them assigns one here.
                MNColor iconColor = MNColor.EMPTY;
                boolean isIconFaded = model.isRightIconFaded();

                switch (style)
                {
                    case Style.BACKGROUND_LIGHT:
                    case Style.BACKGROUND_WHITE_G4:
                    case Style.BACKGROUND_WHITE_G1:
                    case Style.BACKGROUND_WHITE_G1_BOLD:
                    case Style.BACKGROUND_WHITE_G4_BOLD:
                        // A faded icon uses the lighter of the two colours; for example, a
                        // non-faded icon on BACKGROUND_LIGHT takes the grey_4 choice.
                        iconColor = isIconFaded
                                ? ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
                                : ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder);
                        break;
                    case Style.BACKGROUND_DARK:
                    case Style.BACKGROUND_C17:
                        iconColor = isIconFaded
                                ? ifDarkLight(MNColor.white_alpha20, MNColor.semantic_placeholder)
                                : ifDarkLight(MNColor.white, MNColor.semantic_placeholder);
                        break;
                    case Style.BACKGROUND_NETWORK:
                    case Style.BACKGROUND_SPACE:
                        break;
                }

                BadgeModel badgeModel = BadgeModel.createSimpleIconBadge(model.getRightIcon(), iconColor);
                this.mRightBadge.setBadgeModel(badgeModel);
            }
            else if(model.hasRightCount())
            {
                ViewHelper.showViews(mRightIndicator);
                // A count uses the square indicator shape, while the plain indicator below uses a
                // circle with no count.
                this.mRightIndicator.setStyle(IndicatorView.Style.SQUARE);
                this.mRightIndicator.setCount(model.getRightCount());
            }
            else if(model.hasRightIndicator())
            {
                ViewHelper.showViews(mRightIndicator);
                this.mRightIndicator.setInnerColorStyle(IndicatorView.InnerColor.SPACE_BUTTON);
                // The indicator gets this component's theme context so that its SPACE_BUTTON inner
                // colour follows the same theme as the row.
                this.mRightIndicator.setThemeContext(getThemeContext());
                this.mRightIndicator.setStyle(IndicatorView.Style.CIRCLE);
            }
            else
            {
                ViewHelper.showViews(mRightBadge);
                this.mRightBadge.setBadgeModel(model.getRightBadge());
            }
        }
    }

    public MenuItemComponent setStyle(@Style int style)
    {
        // The one-argument form always redraws; pass false to the two-argument form to batch
        // several setter calls before a single render.
        return setStyle(style, true);
    }

    public MenuItemComponent setStyle(@Style int style, boolean updateView)
    {
        this.style = style;

        if (updateView)
        {
            // Only this setter redraws immediately; the other setters below just store their
            // value.
            renderAndPopulate();
        }

        return this;
    }

    /**
     * Takes effect on the next render pass only, so call it before setStyle or before the row is
     * drawn.
     */
    public MenuItemComponent setTextStyleDisabled(boolean textStyleDisabled)
    {
        this.textStyleDisabled = textStyleDisabled;
        return this;
    }

    public MenuItemComponent setLeftIconStyle(@LeftIconStyle int leftIconStyle)
    {
        this.leftIconStyle = leftIconStyle;
        return this;
    }

    public MenuItemComponent showBottomFadeOut(boolean bottomFadeOut)
    {
        this.bottomFadeOut = bottomFadeOut;
        return this;
    }

    /**
     * Applied through setMaxLines at the end of each render pass; the default is one line.
     */
    public MenuItemComponent setTitleMaxLines(int titleMaxLines)
    {
        this.titleMaxLines = titleMaxLines;
        return this;
    }

    public MenuItemComponent setDefaultMaxLines()
    {
        return setTitleMaxLines(1);
    }


    /**
     * Source retention means the annotation only lets lint check that int arguments come from
     * these constants; at run time style is a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Style.BACKGROUND_WHITE_G1,
            Style.BACKGROUND_WHITE_G4,
            Style.BACKGROUND_LIGHT,
            Style.BACKGROUND_DARK,
            Style.BACKGROUND_DARK_SETTINGS,
            Style.BACKGROUND_GREY_2,
            Style.BACKGROUND_C17,
            Style.BACKGROUND_NETWORK,
            Style.BACKGROUND_SPACE,
            Style.BACKGROUND_WHITE_G1_BOLD,
            Style.BACKGROUND_WHITE_G4_BOLD
    })
    public @interface Style
    {
        // Each value just has to be distinct, because the render and right-item switches compare
        // the style field against these constants.
        int BACKGROUND_WHITE_G1 = 10;
        int BACKGROUND_WHITE_G1_BOLD = 101;
        int BACKGROUND_WHITE_G4 = 11;
        int BACKGROUND_WHITE_G4_BOLD = 111;
        int BACKGROUND_LIGHT = 20;
        int BACKGROUND_DARK = 40;
        int BACKGROUND_DARK_SETTINGS = 41;
        int BACKGROUND_GREY_2 = 50;
        int BACKGROUND_C17 = 60;
        int BACKGROUND_NETWORK = 80;
        int BACKGROUND_SPACE = 90;
    }

    /**
     * Constrains setLeftIconStyle to these values; only the last four have a tint case in
     * onPopulateView.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            LeftIconStyle.DEFAULT,
            LeftIconStyle.NETWORK_LINK,
            LeftIconStyle.COLOR_5,
            LeftIconStyle.GREY_3,
            LeftIconStyle.GREY_5,

    })
    public @interface LeftIconStyle
    {
        int DEFAULT = 0;
        int NETWORK_LINK = 1;
        int COLOR_5 = 2;
        int GREY_3 = 3;
        int GREY_5 = 4;
    }
}
