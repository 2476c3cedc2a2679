/*
 * Renders a title row from a ShotgunTitleModel. The text view is shown only for non-blank title
 * text, and the circular avatar only for a non-blank avatar URL. onPopulateView does all the work:
 * it builds a square, cropped image path sized from a dimension resource, loads it and gives the
 * avatar a small elevation. The layout and render hooks are empty.
 */
package com.syrino.android.ui.components;

import android.view.View;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.data.constants.ImageScale;
import com.syrino.android.models.utils.images.ImgUtil;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public class ShotgunTitleComponent extends BaseComponent<ShotgunTitleComponent, ShotgunTitleModel>
{
    @BindView(R.id.image) AsyncCircularImageView mImageView;
    @BindView(R.id.title_textview) CustomTextView mTitleTextView;

    public final ShotgunTitleModel model;

    public ShotgunTitleComponent(ShotgunTitleModel model)
    {
        super(model);
        this.model = model;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_shotgun_title;
    }

    @Override
    public void onInitializeLayout(View rootView)
    {
    }

    @Override
    public void onPopulateView()
    {
        // Visibility is toggled on every populate, so a title that becomes blank hides a view that
        // was shown before; its old text is simply left in place.
        ViewHelper.toggleViews(model.hasTitleText(), mTitleTextView);
        if (model.hasTitleText()) mTitleTextView.setText(model.getTitleText());

        ViewHelper.toggleViews(model.hasAvatar(), mImageView);
        if (model.hasAvatar())
        {
            // The same size is used for width and height, so the requested image is square and
            // matches the circular view.
            final int avatarSize = resolveDimen(R.dimen.pixel_45dp);
            String avatarUrl = ImgUtil.generateImagePath(model.getAvatarUrl(), avatarSize, avatarSize, ImageScale.CROP);
            mImageView.load(avatarUrl);
            ViewHelper.setElevation(mImageView, R.dimen.pixel_1dp);
        }
    }

    @Override
    public void onRenderLayout()
    {
    }
}
