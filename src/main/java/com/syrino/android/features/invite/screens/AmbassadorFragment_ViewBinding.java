/*
 * Connects AmbassadorFragment's annotated fields and click methods to views in an inflated layout,
 * and undoes that link on unbind. The constructor looks up each view by id and assigns it to the
 * fragment. It then hooks the copy and share buttons to copyToClipboard and invite through
 * debouncing listeners, keeping those two views so their listeners can be removed later. unbind
 * clears the fragment fields and both listeners, and it may run only once per binding.
 */
package com.syrino.android.features.invite.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class AmbassadorFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. Null means this binding has already been
   * released.
   */
  public AmbassadorFragment target;

  /**
   * Kept only so unbind can remove the click listener, since the fragment's own button field is
   * nulled separately.
   */
  public View copyButtonView;

  public View shareButtonView;

  @UiThread
  public AmbassadorFragment_ViewBinding(final AmbassadorFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: Utils throws if the id is missing from source or the view is not of
    // the given type. The description string names the field in that error.
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", LinearLayout.class);
    target.mMedalImage = Utils.findRequiredViewAsType(source, R.id.header_medal, "field 'mMedalImage'", AsyncImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mHeaderTitle'", CustomTextView.class);
    target.mHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.header_subtitle, "field 'mHeaderSubtitle'", CustomTextView.class);
    target.mHeaderProgress = Utils.findRequiredViewAsType(source, R.id.header_progress, "field 'mHeaderProgress'", ProgressBar.class);
    target.mRewardsLayout = Utils.findRequiredViewAsType(source, R.id.rewards_layout, "field 'mRewardsLayout'", LinearLayout.class);
    target.mRewardsCollapsedLayout = Utils.findRequiredViewAsType(source, R.id.rewards_collapsed_layout, "field 'mRewardsCollapsedLayout'", LinearLayout.class);
    target.mRewardsTitle = Utils.findRequiredViewAsType(source, R.id.rewards_title, "field 'mRewardsTitle'", CustomTextView.class);
    target.mRewardsIcon = Utils.findRequiredViewAsType(source, R.id.rewards_icon, "field 'mRewardsIcon'", ImageView.class);
    target.mRewardsSubtitle = Utils.findRequiredViewAsType(source, R.id.rewards_subtitle, "field 'mRewardsSubtitle'", CustomTextView.class);
    target.mMemberInfoLayout = Utils.findRequiredViewAsType(source, R.id.member_info_layout, "field 'mMemberInfoLayout'", ConstraintLayout.class);
    target.mReferredMembersCountTextView = Utils.findRequiredViewAsType(source, R.id.referred_members_count_text_view, "field 'mReferredMembersCountTextView'", CustomTextView.class);
    target.mReferredMembersTextView = Utils.findRequiredViewAsType(source, R.id.referred_members_text_view, "field 'mReferredMembersTextView'", CustomTextView.class);
    target.mMembersToNextLevelCountTextView = Utils.findRequiredViewAsType(source, R.id.members_to_next_level_count_text_view, "field 'mMembersToNextLevelCountTextView'", CustomTextView.class);
    target.mMembersToNextLevelTextView = Utils.findRequiredViewAsType(source, R.id.members_to_next_level_text_view, "field 'mMembersToNextLevelTextView'", CustomTextView.class);
    target.mAmbassadorCodeLayout = Utils.findRequiredViewAsType(source, R.id.ambassador_code_layout, "field 'mAmbassadorCodeLayout'", LinearLayout.class);
    target.mAmbassadorCodeTitle = Utils.findRequiredViewAsType(source, R.id.ambassador_code_title, "field 'mAmbassadorCodeTitle'", CustomTextView.class);
    target.mAmbassadorCodeSubtitle = Utils.findRequiredViewAsType(source, R.id.ambassador_code_subtitle, "field 'mAmbassadorCodeSubtitle'", CustomTextView.class);
    target.mAmbassadorCodeLink = Utils.findRequiredViewAsType(source, R.id.ambassador_code_link, "field 'mAmbassadorCodeLink'", CustomTextView.class);
    // The copy button is looked up once and serves both as the field and as the click target, so
    // the lookup description names the field and the method together.
    view = Utils.findRequiredView(source, R.id.ambassador_code_link_copy_button, "field 'mAmbassadorCodeLinkCopyButton' and method 'copyToClipboard'");
    target.mAmbassadorCodeLinkCopyButton = Utils.castView(view, R.id.ambassador_code_link_copy_button, "field 'mAmbassadorCodeLinkCopyButton'", CustomTextView.class);
    copyButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // rapid repeated taps do not each run the method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyToClipboard();
      }
    });
    target.mAmbassadorCodeLinkLayout = Utils.findRequiredViewAsType(source, R.id.ambassador_code_link_layout, "field 'mAmbassadorCodeLinkLayout'", LinearLayout.class);
    target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mShareTitle'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'invite'");
    target.mShareButton = Utils.castView(view, R.id.share_button, "field 'mShareButton'", CustomTextView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AmbassadorFragment target = this.target;
    // A second unbind fails here because the first one nulled target. Nulling this.target before
    // clearing anything else makes that check hold even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding views of a layout being torn down.
    // Fragment code that touches them after unbind sees null.
    target.mTopBarLayout = null;
    target.mScrollView = null;
    target.mHeaderLayout = null;
    target.mMedalImage = null;
    target.mHeaderTitle = null;
    target.mHeaderSubtitle = null;
    target.mHeaderProgress = null;
    target.mRewardsLayout = null;
    target.mRewardsCollapsedLayout = null;
    target.mRewardsTitle = null;
    target.mRewardsIcon = null;
    target.mRewardsSubtitle = null;
    target.mMemberInfoLayout = null;
    target.mReferredMembersCountTextView = null;
    target.mReferredMembersTextView = null;
    target.mMembersToNextLevelCountTextView = null;
    target.mMembersToNextLevelTextView = null;
    target.mAmbassadorCodeLayout = null;
    target.mAmbassadorCodeTitle = null;
    target.mAmbassadorCodeSubtitle = null;
    target.mAmbassadorCodeLink = null;
    target.mAmbassadorCodeLinkCopyButton = null;
    target.mAmbassadorCodeLinkLayout = null;
    target.mShareTitle = null;
    target.mShareButton = null;

    // Listeners are removed through the kept views because the matching fragment fields were
    // already nulled above.
    copyButtonView.setOnClickListener(null);
    copyButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
