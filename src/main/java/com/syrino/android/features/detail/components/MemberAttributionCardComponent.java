/*
 * Shows a member's avatar, name, segment, optional bio and, when actions are enabled, Follow and
 * Chat buttons, all read from a MemberAttributionCardModel. onPopulateView sets text and
 * visibility, while onRenderLayout picks a theme from the style and applyTheme paints the buttons.
 * The follow button's look follows the model's following state, and Chat appears only when private
 * chat with the member is enabled. A follow tap goes through the current user, and the refreshing
 * flag drops further taps until refreshFollowState has read the new state back into the model and
 * re-rendered.
 */
package com.syrino.android.features.detail.components;

import com.syrino.android.app.navigation.FragmentNavigator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class MemberAttributionCardComponent
        extends BaseComponent<MemberAttributionCardComponent, MemberAttributionCardModel>
{
    /**
     * The same object that is passed to the base class, kept here typed for the handlers.
     */
    public final MemberAttributionCardModel model;

    /**
     * Allowed style values, kept in source only. onRenderLayout maps COLOR_SPACE to the context
     * theme and COLOR_COMMUNITY to the current network's theme.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style
    {
        int COLOR_COMMUNITY = 1;
        int COLOR_SPACE = 2;
    }

    @BindView(R.id.avatar_placeholder)
    AsyncCircularImageView mAvatarPlaceholder;

    @BindView(R.id.avatar_image)
    AsyncCircularImageView mAvatarImage;

    @BindView(R.id.name_text)
    CustomTextView mNameTextView;

    @BindView(R.id.segment_text)
    CustomTextView mSegmentTextView;

    @BindView(R.id.bio_text)
    CustomTextView mBioTextView;

    @BindView(R.id.action_layout)
    LinearLayout mActionLayout;

    @BindView(R.id.follow_button)
    CustomButton mFollowButton;

    @BindView(R.id.chat_button)
    CustomButton mChatButton;

    /**
     * True from a follow tap until refreshFollowState completes, so repeated taps cannot send
     * overlapping toggles.
     */
    public boolean refreshing;
    public int style;

    public MemberAttributionCardComponent(MemberAttributionCardModel model)
    {
        super(model);

        this.model = model;
        this.style = Style.COLOR_COMMUNITY;
    }

    /**
     * Returns this so the call can be chained after construction. The value is read only in
     * onRenderLayout, so set it before rendering.
     */
    public MemberAttributionCardComponent setStyle(@Style int style)
    {
        this.style = style;
        return this;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_member_attribution_card;
    }

    @Override
    public void onInitializeLayout(@NotNull View parent)
    {
        ViewHelper.setOnClickToViews(() -> onFollowClicked(), mFollowButton);
        ViewHelper.setOnClickToViews(() -> onChatClicked(), mChatButton);
    }

    @Override
    public void onPopulateView()
    {
        // A blank URL issues no load, so the image keeps whatever it showed before.
        if(this.model.hasAvatarUrl()) mAvatarImage.load(model.getAvatarUrl());
        mNameTextView.setText(model.getName());
        mSegmentTextView.setText(model.getSegment());

        // Visibility and text are set separately; the text is assigned even when the bio view is
        // hidden.
        ViewHelper.toggleViews(model.hasBio(), mBioTextView);
        mBioTextView.setText(model.getBio());

        ViewHelper.toggleViews(model.hasActions(), mActionLayout);
        // hasActions needs both the actions flag and a member object, so the buttons stay hidden
        // when there is no member.
        if(model.hasActions())
        {
            if(model.isFollowing()) mFollowButton.setTextRes(R.string.following);
            else mFollowButton.setTextRes(R.string.follow);
        }
    }

    @Override
    public void onRenderLayout()
    {
        // The switch has no default, so any other style value applies no theme.
        switch (style)
        {
            case Style.COLOR_SPACE:
                applyTheme(getThemeContext());
                break;
            case Style.COLOR_COMMUNITY:
                applyTheme(Network.current().getTheme());
        }
    }

    // Toggles the follow state, then syncs the card from the current user once done
    private void onFollowClicked()
    {
        if (refreshing) return;
        refreshing = true;
        // refreshFollowState is passed as the completion callback, and it is the only place that
        // clears refreshing.
        User.current().toggleFollowMember(model.getMemberObject(), this::refreshFollowState);
    }

    private void onChatClicked()
    {
        FragmentNavigator.INSTANCE.showChatWith(model.getMemberObject());
    }

    public final void refreshFollowState()
    {
        // The follow state is read back from the current user instead of being flipped locally.
        model.setFollowing(User.current().hasFollowedMember(model.getMemberObject()));
        renderAndPopulate();
        refreshing = false;
    }

    public final void applyTheme(ThemeData theme)
    {
        // Following shows a filled button in the theme's button color. Not following shows an
        // outlined button with a fill chosen by ifDarkLight and a 1dp stroke in the button color.
        if(model.isFollowing())
        {
            mFollowButton.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill);
            ColorPainter.paintBackground(mFollowButton, theme.getButtonColor());
            mFollowButton.setTextRes(R.string.following);
            mFollowButton.setTextColor(theme.getTextOnButtonColor());
        }
        else
        {
            mFollowButton.setBackgroundResource(R.drawable.rounded_rectangle_3dp);
            ColorPainter.paintBackground(mFollowButton, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
            ColorPainter.paintBackgroundStroke(mFollowButton, R.dimen.pixel_1dp, theme.getButtonColor());
            mFollowButton.setTextRes(R.string.follow);
            mFollowButton.setTextColor(theme.getButtonTextOnWhiteBackground());
        }

        // The Chat button is removed unless private chat with this member is enabled; when it
        // shows, it takes the same outlined style as the unfollowed button.
        if (User.current().isPrivateChatEnabled(model.getMemberObject()))
        {
            ViewHelper.showViews(mChatButton);
            ColorPainter.paintBackground(mChatButton, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
            ColorPainter.paintBackgroundStroke(mChatButton, R.dimen.pixel_1dp, theme.getButtonColor());
            mChatButton.setTextColor(theme.getButtonTextOnWhiteBackground());
        }
        else
        {
            ViewHelper.removeViews(mChatButton);
        }
    }
}
