/*
 * Renders a preview card for a post: a square cropped thumbnail with an optional play button, an
 * HTML title, a line-limited body and a progress badge chosen by style. onPopulateView fills the
 * image and texts from the model, and onRenderLayout applies colours and the LOCKED, UNLOCKED or
 * COMPLETE look. The style starts as UNLOCKED and is changed through setStyle;
 * determineStyleForCourse derives a style from a course's locked and completed state. The body's
 * line limit is applied only after the title has been laid out, so that title and body share a
 * fixed line budget.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.data.constants.ImageScale;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.models.utils.images.ImgUtil;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class PostPreviewCardComponent extends BaseComponent<PostPreviewCardComponent, PostPreviewCardModel>
{
    /**
     * Line budget shared by title and body; limitContentLines gives the body whatever the title
     * leaves, plus one.
     */
    public static final int CONTENT_MAX_LINES = 3;

    @BindView(R.id.image) AsyncRoundedImageView mImageView;
    @BindView(R.id.image_overlay) View mImageOverlay;
    @BindView(R.id.title_text) CustomTextView mTitleText;
    @BindView(R.id.content_text) CustomTextView mContentText;
    @BindView(R.id.play_button) ImageView mPlayButton;
    @BindView(R.id.progress_icon) IconView mProgressIcon;
    @BindView(R.id.spinner) SpinnerView mSpinner;

    public final PostPreviewCardModel model;
    /**
     * Holds one of the Style constants and is read only by onRenderLayout, so a change is visible
     * after the next render.
     */
    @Style public int style;

    public PostPreviewCardComponent(PostPreviewCardModel model)
    {
        super(model);
        this.model = model;
        this.style = Style.UNLOCKED;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_post_preview_card;
    }

    @Override
    public void onInitializeLayout(@NotNull View view)
    {
    }

    @Override
    public void onPopulateView()
    {
        PostPreviewCardModel model = this.model;

        if (model.hasImageUrl())
        {
            // The same 100dp pixel size is passed as both width and height, so the cropped image
            // request is square.
            int imageHeight = resolveDimen(R.dimen.pixel_100dp);
            String path = ImgUtil.generateImagePath(model.getImageUrl(), imageHeight, imageHeight, ImageScale.CROP);
            mImageView.load(path);
            // The play button and its overlay are shown or hidden together, and only when an image
            // exists; without an image URL, none of the three image views is touched here.
            ViewHelper.toggleViews(model.hasPlayButton(), mPlayButton, mImageOverlay);
        }

        mTitleText.setTextAsHtml(model.getPostTitle());

        ViewHelper.removeViews(mContentText);
        ViewHelper.toggleViews(model.hasPostContent(), mContentText);

        // Whitespace-only content counts as absent, so the body gets no text and no line limit is
        // scheduled.
        if (model.hasPostContent())
        {
            mContentText.setText(model.getPostContent());
        }

        if (model.hasPostContent())
        {
            // Title line count is only known once laid out
            ViewHelper.viewPost(mTitleText, () -> limitContentLines(this));
        }
    }

    /**
     * Colours, alpha and colour filter are reset first, so a card rendered as COMPLETE and then
     * re-rendered in another style loses its faded, desaturated look.
     */
    @Override
    public void onRenderLayout()
    {
        mTitleText.setTextColorRes(MNColorKt.ifDarkLight(R.color.grey_1, R.color.semantic_placeholder));
        mContentText.setTextColorRes(MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder));
        mImageView.setAlpha(1f);
        mImageView.setColorFilter(null);
        ColorPainter.paint(mProgressIcon, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));

        // LOCKED and COMPLETE show the badge with different icons and backgrounds; UNLOCKED
        // removes it.
        switch (style)
        {
            case Style.LOCKED:
                ViewHelper.showViews(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.lock_fill_16);
                ColorPainter.paintBackground(mProgressIcon, MNColorKt.ifDarkLight(R.color.grey_5, R.color.semantic_placeholder));
                break;
            case Style.UNLOCKED:
                ViewHelper.removeViews(mProgressIcon);
                break;
            // COMPLETE overrides the title colour set above with the dimmer grey, fades the image
            // to 60% alpha and removes its saturation.
            case Style.COMPLETE:
                ViewHelper.showViews(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.check_16);
                ColorPainter.paintBackground(mProgressIcon, MNColorKt.ifDarkLight(R.color.color_7, R.color.semantic_placeholder));
                mTitleText.setTextColor(resolveColor(MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)));
                mContentText.setTextColor(resolveColor(MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder)));
                AnimationHelper.setAlpha(0.6f, mImageView);
                ColorPainter.setSaturations(0f, mImageView);
                break;
        }
    }

    @Override
    public void onShowSpinner(@NotNull Boolean showing)
    {
        super.onShowSpinner(showing);
        ViewHelper.toggleViews(showing, mSpinner);
    }

    /**
     * Static, so that it can run from the posted callback with the component passed in; it reads
     * the title's line count, which is valid only after layout.
     */
    public static void limitContentLines(PostPreviewCardComponent postComponent)
    {
        //might get called before all views have initialized
        if (postComponent.mTitleText == null || postComponent.mContentText == null) { return; }
        // Example: a 1-line title leaves 3 - 1 + 1 = 3 body lines, a 2-line title leaves 2, and a
        // 3-line title leaves 1.
        postComponent.mContentText.setMaxLines(CONTENT_MAX_LINES - postComponent.mTitleText.getLineCount() + 1);
    }

    public static int determineStyleForCourse(long spaceId, long courseId)
    {
        // Locked is checked before completed, so a course that is both is shown as LOCKED; a
        // course that is neither is UNLOCKED.
        if (FlexSpace.get(spaceId).getCourseFeature().isLocked(courseId))
        {
            return Style.LOCKED;
        }
        else if (FlexSpace.get(spaceId).getCourseFeature().isCompleted(courseId))
        {
            return Style.COMPLETE;
        }
        else
        {
            return Style.UNLOCKED;
        }
    }

    /* BUILDER */

    public PostPreviewCardComponent setStyle(int style)
    {
        // Only stores the value and returns this for chaining; it takes effect at the next
        // onRenderLayout.
        this.style = style;
        return this;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int LOCKED = 0;
        int UNLOCKED = 1;
        int COMPLETE = 2;
    }
}
