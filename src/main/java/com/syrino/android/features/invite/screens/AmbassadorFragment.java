/*
 * Shows the full ambassador screen: a coloured header with a medal and either level progress or a
 * congratulation, an optional expandable rewards message, referral counts, and the referral link
 * with copy and share actions. onCreateView binds the views, snapshots the network, user, levels
 * and accent colour into fields, and draws once with populateViews. It then starts a user refresh
 * whose success snapshots the user again and redraws. populateViews takes user data only from
 * those fields, so they must be set before it runs, and it refetches the referral link on every
 * call.
 */
package com.syrino.android.features.invite.screens;

import app.dispatch13.ActionClickListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.invite.data.AmbassadorLevel;
import com.syrino.android.models.utils.StringUtil;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import org.apache.commons.lang3.StringUtils;

public class AmbassadorFragment extends MBFragment implements DisableSpaceContext
{
    @BindView(R.id.top_bar_layout) SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.scroll_view) ScrollView mScrollView;

    @BindView(R.id.header_layout) LinearLayout mHeaderLayout;
    @BindView(R.id.header_medal) AsyncImageView mMedalImage;
    @BindView(R.id.header_title) CustomTextView mHeaderTitle;
    @BindView(R.id.header_subtitle) CustomTextView mHeaderSubtitle;
    @BindView(R.id.header_progress) ProgressBar mHeaderProgress;

    @BindView(R.id.rewards_layout) LinearLayout mRewardsLayout;
    @BindView(R.id.rewards_collapsed_layout) LinearLayout mRewardsCollapsedLayout;
    @BindView(R.id.rewards_title) CustomTextView mRewardsTitle;
    @BindView(R.id.rewards_icon) ImageView mRewardsIcon;
    @BindView(R.id.rewards_subtitle) CustomTextView mRewardsSubtitle;

    @BindView(R.id.member_info_layout) ConstraintLayout mMemberInfoLayout;
    @BindView(R.id.referred_members_count_text_view) CustomTextView mReferredMembersCountTextView;
    @BindView(R.id.referred_members_text_view) CustomTextView mReferredMembersTextView;
    @BindView(R.id.members_to_next_level_count_text_view) CustomTextView mMembersToNextLevelCountTextView;
    @BindView(R.id.members_to_next_level_text_view) CustomTextView mMembersToNextLevelTextView;

    @BindView(R.id.ambassador_code_layout) LinearLayout mAmbassadorCodeLayout;
    @BindView(R.id.ambassador_code_title) CustomTextView mAmbassadorCodeTitle;
    @BindView(R.id.ambassador_code_subtitle) CustomTextView mAmbassadorCodeSubtitle;
    @BindView(R.id.ambassador_code_link) CustomTextView mAmbassadorCodeLink;
    @BindView(R.id.ambassador_code_link_copy_button) CustomTextView mAmbassadorCodeLinkCopyButton;
    @BindView(R.id.ambassador_code_link_layout) LinearLayout mAmbassadorCodeLinkLayout;
    @BindView(R.id.share_title) CustomTextView mShareTitle;
    @BindView(R.id.share_button) CustomTextView mShareButton;

    /**
     * These snapshots are taken in onCreateView and renewed on refresh. populateViews reads them
     * rather than User.current(), except for the network id it uses to fetch the link.
     */
    public Network network;
    public User user;
    public AmbassadorLevel currentLevel;
    public AmbassadorLevel nextLevel;
    public MNColor accentColor;
    /**
     * Reset to the user's stored link on each populate and replaced when the network fetch
     * succeeds. Copy and share use whatever value it holds at tap time.
     */
    public String referralLink;

    public final static int UNSET_VALUE = 0;

    public final TitleModel titleModel = new TitleModel();
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    /**
     * Flipped only by toggleRewards and not reset when populateViews redraws.
     */
    public boolean rewardsExpanded = false;

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.ambassador_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Network, user, levels and colour are captured here. populateViews reuses these
        // fields, so the refresh callback captures the user fields again before redrawing.
        this.network = Network.current();
        this.user = User.current();
        this.currentLevel = user.getCurrentAmbassadorLevel();
        this.nextLevel = user.getNextAmbassadorLevel();
        this.accentColor = user.getAmbassadorColor();

        // The error callback does nothing, so a failed refresh leaves the screen drawn from the
        // snapshot taken above.
        User.current().refresh(this,
            () ->
            {
                this.user = User.current();
                this.currentLevel = user.getCurrentAmbassadorLevel();
                this.nextLevel = user.getNextAmbassadorLevel();
                this.accentColor = user.getAmbassadorColor();
                populateViews();
            },
            error -> {});

        populateViews();

        return view;
    }

    public final void populateViews()
    {
        // Non-ambassadors get an empty title. An ambassador who just reached a level gets the
        // welcome template filled with the current level's name. Any other ambassador gets the
        // plain rank string.
        titleModel.configureFor(this)
            .setTitle(!user.isAmbassador() ? ""
                : user.hasReachedNewAmbassadorLevel() ? resolveString(R.string.ambassador_welcome_template, currentLevel.getName())
                : resolveString(R.string.ambassador_rank))
            .setCustomStyle(accentColor, false)
            .markDirty();

        titleComponent.attachToFragment(this, mTopBarLayout);

        // This visibility is provisional. The host-message check further down shows or removes the
        // rewards layout again, and that later call decides the final state.
        ViewHelper.toggleViews(user.isAmbassador(), mRewardsLayout);
        ViewKt.setBackgroundColor(mHeaderLayout, accentColor);

        if (user.isAmbassador())
        {
            mMedalImage.load(currentLevel.getMedalImageUrl(), R.color.black_alpha0);
            // The bar appears only for an ambassador who has not just reached a new level and
            // still has a level above. At the top level, where nextLevel is null, it is hidden.
            ViewHelper.toggleViews(!user.hasReachedNewAmbassadorLevel() && nextLevel != null, mHeaderProgress);
            ViewHelper.toggleViews(user.hasReachedNewAmbassadorLevel(), mHeaderSubtitle);

            // setAllCaps(false) is applied explicitly here and in the non-ambassador branch. The
            // plain-level branch instead sets an all-caps style and upper-cases the level name
            // itself.
            if (user.hasReachedNewAmbassadorLevel())
            {
                mHeaderTitle.setTextAppearance(R.style.TextStyle2_WhiteAlpha80_Regular_Center);
                mHeaderTitle.setAllCaps(false);
                mHeaderTitle.setText(user.getAmbassadorCongratsMessage());

                mHeaderSubtitle.setTextAppearance(R.style.TextStyle3_White_Bold_Center_AllCaps);
                mHeaderSubtitle.setTextRes(R.string.got_it);
                // The tap only clears the flag on the user and nothing here redraws, so the header
                // keeps the congratulation until populateViews runs again.
                mHeaderSubtitle.setOnClickListener(v -> user.clearAmbassadorNewLevelReached());
            }
            else
            {
                mHeaderTitle.setTextAppearance(R.style.TextStyle2_White_Bold_Center_AllCaps);
                mHeaderTitle.setText(currentLevel.getName().toUpperCase());

                mHeaderProgress.setProgress(user.getNextAmbassadorLevelProgress());
            }
        }
        else
        {
            // The subtitle must be shown explicitly here because an earlier ambassador draw may
            // have hidden it through the toggle above.
            ViewHelper.removeViews(mHeaderProgress);
            ViewHelper.showViews(mHeaderSubtitle);

            mMedalImage.load(network.getAmbassadorImageUrl(), R.color.black_alpha0);
            mHeaderTitle.setTextAppearance(R.style.TextStyle2_White_Bold_Center);
            mHeaderTitle.setAllCaps(false);
            mHeaderTitle.setText(network.getAmbassadorProgramTitle());
            mHeaderSubtitle.setTextAppearance(R.style.TextStyle3_White_Alpha60_Medium_Center);
            mHeaderSubtitle.setText(network.getAmbassadorProgramDescription());
        }

        // Both conditions are needed. A non-ambassador, or an ambassador with a blank host
        // message, gets no rewards section at all.
        if (StringUtils.isNotBlank(user.getAmbassadorHostMessage()) && user.isAmbassador())
        {
            ViewHelper.showViews(mRewardsLayout);
            mRewardsSubtitle.setText(user.getAmbassadorHostMessage());

            // The listener is reattached on every populate, and setOnClickListener replaces the
            // previous one rather than adding another.
            mRewardsCollapsedLayout.setOnClickListener(v -> toggleRewards());
        }
        else
        {
            ViewHelper.removeViews(mRewardsLayout);
        }

        mReferredMembersCountTextView.setTextColor(accentColor);
        // The count is shortened by minifyNumber, while the label below passes the raw count to
        // pick the plural form. Both come from the same getReferralCount value.
        mReferredMembersCountTextView.setText(StringUtil.minifyNumber(user.getReferralCount()));
        mReferredMembersCountTextView.setOnClickListener(new ActionClickListener(this, 2));

        mReferredMembersTextView.setText(StringUtil.getPluralString(getViewContext(), R.plurals.member_joined_title, user.getReferralCount()));

        // With a next level, the count shows how many members unlock it and the label names that
        // level. At the top level (nextLevel null), the count slot switches style and shows an
        // emoji template instead of a number.
        if (nextLevel != null)
        {
            mMembersToNextLevelCountTextView.setTextAppearance(R.style.AmbassadorMemberCount);
            mMembersToNextLevelCountTextView.setTextColor(accentColor);
            mMembersToNextLevelCountTextView.setText(StringUtil.minifyNumber(user.getNextAmbassadorLevelUnlockCount()));

            mMembersToNextLevelTextView.setText(resolveString(R.string.ambassador_next_level_template, nextLevel.getName()));
        }
        else
        {
            mMembersToNextLevelCountTextView.setTextAppearance(R.style.AmbassadorTopLevelEmojiStyle);
            mMembersToNextLevelCountTextView.setTextTemplateRes(R.string.emoji_party_popper);
            mMembersToNextLevelTextView.setTextRes(R.string.ambassador_top_level);
        }

        // Reset to the stored link before fetching, so the field still shows a link if the request
        // fails; its error callback is empty.
        this.referralLink = user.getReferralLink();
        // A new request is sent on every populateViews call, including the redraw after refresh.
        // Each success overwrites referralLink and the link text.
        NetworkPresenter.getReferralLink(this, Network.current().getId(),
            referralLinkData ->
            {
                this.referralLink = referralLinkData.referralLink;
                mAmbassadorCodeLink.setText(referralLink);
            }, error -> {});

        mAmbassadorCodeTitle.setText(resolveString(R.string.ambassador_code_title_template, user.getFirstName()));

        ColorPainter.paintBackground(mAmbassadorCodeLinkLayout, MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));

        mAmbassadorCodeSubtitle.setTextTemplateRes(R.string.ambassador_share_prompt_template);
        mAmbassadorCodeLink.setText(referralLink);
        ColorPainter.paintBackground(mAmbassadorCodeLinkCopyButton, accentColor);
        ColorPainter.paintBackground(mShareButton, accentColor);
    }

    /** Stores the fetched referral link and shows it in the code field. */
    public static void onReferralLinkLoaded(AmbassadorFragment fragment, com.syrino.android.data.json.ReferralLinkData referralLinkData)
    {
        fragment.referralLink = referralLinkData.referralLink;
        fragment.mAmbassadorCodeLink.setText(fragment.referralLink);
    }

    /**
     * The first call after the screen opens expands the message, because rewardsExpanded starts
     * false.
     */
    public void toggleRewards()
    {
        if (rewardsExpanded)
        {
            rewardsExpanded = false;
            ViewHelper.removeViews(mRewardsSubtitle);
            mRewardsIcon.setImageResource(R.drawable.arrow_tip_down);
        }
        else
        {
            rewardsExpanded = true;
            ViewHelper.showViews(mRewardsSubtitle);
            mRewardsIcon.setImageResource(R.drawable.arrow_tip_up);
        }
    }

    @OnClick(R.id.ambassador_code_link_copy_button)
    public void copyToClipboard()
    {
        // Copies the link as of the tap, which is still the stored one if the fetch has not
        // returned yet.
        AppUtil.setClipboardText(this.referralLink);
    }

    @OnClick(R.id.share_button)
    public void invite()
    {
        ExternalServiceHelper.share(this, referralLink);
    }

    @Override
    public boolean canScrollUp()
    {
        // Direction -1 checks for content above, so true means the scroll view is not at its top.
        return this.mScrollView.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollDown()
    {
        return this.mScrollView.canScrollVertically(1);
    }
}
