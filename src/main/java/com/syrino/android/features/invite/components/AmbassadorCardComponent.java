/*
 * Renders a card that summarises the current user's ambassador status and offers an invite button.
 * onInitializeLayout tints the spinner once. onPopulateView then reads User.current() and shows
 * either the user's current level medal and level colour or the network's generic ambassador image
 * with a neutral colour, each with its own button label. The invite button forwards taps to the
 * listener given through setOnDismissListener. onShowSpinner swaps the button label for the
 * progress bar while loading.
 */
package com.syrino.android.features.invite.components;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.features.invite.data.AmbassadorLevel;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;
import com.syrino.android.ui.populators.GeneralViewPopulator;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;

public class AmbassadorCardComponent extends BaseComponent<AmbassadorCardComponent, BaseComponentModel>
{
    /**
     * Called with this card when the invite button is tapped. The click handler calls it without a
     * null check, so it must be set before the card is populated and tapped.
     */
    public MNConsumer<AmbassadorCardComponent> dismissListener;

    @BindView(R.id.ambassador_invite_image_view) AsyncImageView mAmbassadorImageView;
    @BindView(R.id.ambassador_invite_text_view) CustomTextView mAmbassadorTextView;
    @BindView(R.id.invite_ambassador_layout) LinearLayout mAmbassadorInviteButton;
    @BindView(R.id.invite_ambassador_text_view) CustomTextView mAmbassadorButtonTextView;
    @BindView(R.id.progress_bar) ProgressBar mProgress;

    public AmbassadorCardComponent()
    {
        super(new BaseComponentModel());
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_ambassador;
    }

    @Override
    public void onInitializeLayout(View view)
    {
        GeneralViewPopulator.populateSpinner(mProgress, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
    }

    @Override
    public void onRenderLayout() {}

    @Override
    public void onPopulateView()
    {
        ViewHelper.showViews(mAmbassadorImageView);

        mAmbassadorInviteButton.setOnClickListener(v -> dismissListener.accept(this));

        // Both branches set the same three things: medal image, button background and button
        // label. A repopulate after the ambassador state changes therefore leaves nothing from the
        // other branch.
        if (User.current().isAmbassador())
        {
            AmbassadorLevel currentAmbassadorLevel = User.current().getCurrentAmbassadorLevel();

            mAmbassadorImageView.load(currentAmbassadorLevel.getMedalImageUrl(), R.color.black_alpha0);
            ColorPainter.paintBackground(mAmbassadorInviteButton, currentAmbassadorLevel.getBackgroundColor());
            mAmbassadorButtonTextView.setTextRes(R.string.keep_inviting);
        }
        else
        {
            mAmbassadorImageView.load(Network.current().getAmbassadorImageUrl(), R.color.black_alpha0);
            ColorPainter.paintBackground(mAmbassadorInviteButton, MNColorKt.ifDarkLight(R.color.grey_3, R.color.semantic_placeholder));
            mAmbassadorButtonTextView.setTextRes(R.string.start_inviting);
        }

        mAmbassadorTextView.setText(User.current().getAmbassadorStatusMessage());
    }

    @Override
    public void onShowSpinner(Boolean isLoading)
    {
        super.onShowSpinner(isLoading);
        // isLoading drives the spinner and its negation drives the label, so the two are always
        // toggled in opposite directions.
        ViewHelper.toggleViews(isLoading, mProgress);
        ViewHelper.toggleViews(!isLoading, mAmbassadorButtonTextView);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public AmbassadorCardComponent setOnDismissListener(MNConsumer<AmbassadorCardComponent> action)
    {
        this.dismissListener = action;
        return this;
    }
}
