/*
 * Renders a course progress card with an image, texts, a percentage, an action button and an
 * expandable list of children, or a single centred message in the EMPTY style. It extends an
 * accordion host: during onPopulateView the model's expanded flag drives opening or closing, and
 * once that finishes, applyExpandedState updates the expander label, arrow and divider and writes
 * the state back to the model. The top area carries the card's own click, and the bottom area
 * carries an action click. While loading, the spinner replaces the percentage. setStyle and
 * setButtonStyle re-render immediately.
 */
package com.syrino.android.features.feed.components;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.AccordionHostComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import app.clicks2.ActionClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CourseProgressCardComponent extends AccordionHostComponent<CourseProgressCardComponent, CourseProgressCardModel>
{
    @BindView(R.id.action_button) CustomButton mActionButton;
    @BindView(R.id.bottom_layout) RelativeLayout mBottomLayout;
    @BindView(R.id.children_container) LinearLayout mChildrenContainer;
    @BindView(R.id.children_divider) View mChildrenDivider;
    @BindView(R.id.content_image_layout) FrameLayout mContentImageLayout;
    @BindView(R.id.content_image) AsyncRoundedImageView mContentImage;
    @BindView(R.id.context_text) CustomTextView mContextText;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.empty_text) CustomTextView mEmptyText;
    @BindView(R.id.expander_icon) ImageView mExpanderIcon;
    @BindView(R.id.expander_layout) LinearLayout mExpanderLayout;
    @BindView(R.id.expander_text) CustomTextView mExpanderText;
    @BindView(R.id.percentage_text) CustomTextView mPercentageText;
    @BindView(R.id.play_icon) ImageView mPlayIcon;
    @BindView(R.id.spinner) SpinnerView mSpinner;
    @BindView(R.id.subtitle_text) CustomTextView mSubtitleText;
    @BindView(R.id.title_text) CustomTextView mTitleText;
    @BindView(R.id.top_layout) LinearLayout mTopLayout;

    public final CourseProgressCardModel model;
    @Style public int style;
    /**
     * Consulted only in the DEFAULT style; EMPTY ignores it.
     */
    @ButtonStyle public int buttonStyle;

    public CourseProgressCardComponent(CourseProgressCardModel model)
    {
        super(model);
        this.model = model;
        this.style = Style.DEFAULT;
        this.buttonStyle = ButtonStyle.FILLED;
    }

    // region Actions

    public void closeAccordion(boolean shouldAnimate)
    {
        // The expander views and the model flag are updated in the callback, after the accordion
        // has closed, not when the close starts.
        closeAccordion(shouldAnimate, () -> applyExpandedState(false));
    }

    /**
     * Keeps model.expanded in step with what is shown; onPopulateView compares against this flag,
     * so skipping the model update would make the next populate reopen or re-close the accordion.
     */
    public final void applyExpandedState(boolean isExpanded)
    {
        if (isExpanded)
        {
            ViewHelper.showViews(mChildrenDivider);
            mExpanderText.setTextRes(R.string.hide);
            mExpanderIcon.setImageResource(R.drawable.arrow_tip_up);
            model.markExpanded();
        }
        else
        {
            ViewHelper.removeViews(mChildrenDivider);
            mExpanderText.setTextRes(R.string.show_all);
            mExpanderIcon.setImageResource(R.drawable.arrow_tip_down);
            model.markCollapsed();
        }
    }

    public void openAccordion(boolean shouldAnimate)
    {
        openAccordion(shouldAnimate, () -> applyExpandedState(true));
    }

    // endregion

    // region Lifecycle

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_course_progress_card;
    }

    /**
     * The click moves from the root view to the top layout, so only that area triggers the card's
     * own click. The child container is registered for the accordion, and the expander starts with
     * its collapsed label and arrow.
     */
    @Override
    public void onInitializeLayout(View rootView)
    {
        detachRootViewClickListener();
        attachViewClickListener(mTopLayout);
        attachChildContainer(mChildrenContainer);
        // The bottom layout gets an action click listener bound to this component instead of the
        // card click.
        ViewHelper.setOnClickToViews(new ActionClickListener(this, 4), mBottomLayout);
        mExpanderText.setTextRes(R.string.show_all);
        mExpanderIcon.setImageResource(R.drawable.arrow_tip_down);
    }

    @Override
    public void onPopulateView()
    {
        // EMPTY shows only the title in the empty-text view and returns, so the image, the other
        // texts, the percentage and the accordion sync are all skipped.
        if (style == Style.EMPTY)
        {
            mEmptyText.setText(model.getTitleText());
            return;
        }

        if (model.hasImageUrl())
        {
            mContentImage.load(model.getImageUrl());
        }

        // Each optional part is toggled by its presence check before its text is set, so a blank
        // string hides its view rather than showing empty text.
        ViewHelper.toggleViews(model.hasPlayIcon(), mPlayIcon);

        ViewHelper.toggleViews(model.hasContextText(), mContextText);
        if (model.hasContextText())
        {
            mContextText.setText(model.getContextText());
        }

        ViewHelper.toggleViews(model.hasTitleText(), mTitleText);
        if (model.hasTitleText())
        {
            mTitleText.setTextAsHtml(model.getTitleText());
        }

        ViewHelper.toggleViews(model.hasSubtitleText(), mSubtitleText);
        if (model.hasSubtitleText())
        {
            mSubtitleText.setText(model.getSubtitleText());
        }

        ViewHelper.toggleViews(model.hasButtonText(), mActionButton);
        if (model.hasButtonText())
        {
            mActionButton.setText(model.getButtonText());
        }

        ViewHelper.toggleViews(model.hasProgress(), mPercentageText);
        if (model.hasProgress())
        {
            // Example: progress 45 is formatted through the percent template and gets the coloured
            // bold style, while progress 0 still shows but in grey; only a cleared, null progress
            // hides the view.
            mPercentageText.setText(resolveString(R.string.symbol_percent_template, model.getProgress()));
            mPercentageText.setTextAppearance(model.getProgress() > 0 ? R.style.TextStyle4_Color7_Bold : R.style.TextStyle4_Grey4_Bold);
        }

        // The accordion is moved, with animation, only when it disagrees with the model; the
        // matching applyExpandedState callback then updates the expander.
        if (model.isExpanded())
        {
            if (!isAccordionOpen())
            {
                openAccordion(true);
            }
        }
        else if (isAccordionOpen())
        {
            closeAccordion(true);
        }
    }

    /**
     * EMPTY hides every section except the empty text and centres the root, while DEFAULT reverses
     * that and then styles the button. Both cast the root view, so the layout's root must be a
     * LinearLayout.
     */
    @Override
    public void onRenderLayout()
    {
        switch (style)
        {
            case Style.EMPTY:
            {
                ViewHelper.removeViews(mTopLayout, mDivider, mChildrenContainer, mChildrenDivider, mBottomLayout);
                ViewHelper.showViews(mEmptyText);
                ((LinearLayout) getRootView()).setGravity(Gravity.CENTER);
                break;
            }
            case Style.DEFAULT:
            {
                ViewHelper.removeViews(mEmptyText);
                // The children container and its divider are not shown here; their visibility is
                // left to the accordion state.
                ViewHelper.showViews(mTopLayout, mDivider, mBottomLayout);
                ((LinearLayout) getRootView()).setGravity(Gravity.NO_GRAVITY);

                switch (buttonStyle)
                {
                    case ButtonStyle.OUTLINE:
                        // Outline: white fill with a 1dp stroke in the theme button colour, and
                        // text coloured for a white background.
                        ColorPainter.paintBackground(mActionButton, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
                        ColorPainter.paintBackgroundStroke(mActionButton, R.dimen.pixel_1dp, getThemeContext().getButtonColor());
                        mActionButton.setTextColor(getThemeContext().getButtonTextOnWhiteBackground());
                        break;
                    case ButtonStyle.FILLED:
                        // The rounded fill drawable is set again before painting, replacing
                        // whatever background an earlier OUTLINE render painted with a stroke.
                        mActionButton.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill);
                        ColorPainter.paintBackground(mActionButton, getThemeContext().getButtonColor());
                        mActionButton.setTextColor(getThemeContext().getTextOnButtonColor());
                        break;
                }
            }
        }
    }

    @Override
    public void onShowSpinner(Boolean shouldShowSpinner)
    {
        // While the spinner shows, the percentage is hidden; when it stops, the percentage returns
        // only if the model still has progress.
        super.onShowSpinner(shouldShowSpinner);
        ViewHelper.toggleViews(!shouldShowSpinner && model.hasProgress(), mPercentageText);
        ViewHelper.toggleViews(shouldShowSpinner, mSpinner);
    }

    // endregion

    // region Builders

    public CourseProgressCardComponent setButtonStyle(@ButtonStyle int buttonStyle)
    {
        // Both builders store the value and call renderAndPopulate at once, so the change appears
        // without a separate render call.
        this.buttonStyle = buttonStyle;
        renderAndPopulate();
        return this;
    }

    public CourseProgressCardComponent setStyle(@Style int style)
    {
        this.style = style;
        renderAndPopulate();
        return this;
    }

    /**
     * Source-only int constants with DEFAULT as 1 and EMPTY as 2; the constructor starts at
     * DEFAULT with a FILLED button.
     */
    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int DEFAULT = 1;
        int EMPTY = 2;
    }

    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonStyle
    {
        int FILLED = 1;
        int OUTLINE = 2;
    }

    // endregion
}
