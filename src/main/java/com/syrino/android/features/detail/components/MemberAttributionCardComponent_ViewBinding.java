/*
 * Connects MemberAttributionCardComponent's view fields to the views in its layout, and later lets
 * them go. The constructor looks up each required view by id and type and assigns it to the
 * matching field. unbind nulls those fields so the component keeps no view references; it may run
 * once per binding, and a second call throws IllegalStateException.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;

public class MemberAttributionCardComponent_ViewBinding implements Unbinder
{
    /**
     * Nulled by unbind, which is how a repeated call is detected.
     */
    public MemberAttributionCardComponent target;

    @UiThread
    public MemberAttributionCardComponent_ViewBinding(MemberAttributionCardComponent target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type; the quoted
        // field name appears in that error.
        target.mAvatarPlaceholder = Utils
                .findRequiredViewAsType(source, R.id.avatar_placeholder, "field 'mAvatarPlaceholder'", AsyncCircularImageView.class);
        target.mAvatarImage = Utils
                .findRequiredViewAsType(source, R.id.avatar_image, "field 'mAvatarImage'", AsyncCircularImageView.class);
        target.mNameTextView = Utils
                .findRequiredViewAsType(source, R.id.name_text, "field 'mNameTextView'", CustomTextView.class);
        target.mSegmentTextView = Utils
                .findRequiredViewAsType(source, R.id.segment_text, "field 'mSegmentTextView'", CustomTextView.class);
        target.mBioTextView = Utils
                .findRequiredViewAsType(source, R.id.bio_text, "field 'mBioTextView'", CustomTextView.class);
        target.mActionLayout = Utils
                .findRequiredViewAsType(source, R.id.action_layout, "field 'mActionLayout'", LinearLayout.class);
        target.mFollowButton = Utils
                .findRequiredViewAsType(source, R.id.follow_button, "field 'mFollowButton'", CustomButton.class);
        target.mChatButton = Utils
                .findRequiredViewAsType(source, R.id.chat_button, "field 'mChatButton'", CustomButton.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        // Copied to a local so the binding's own reference is cleared before the component's
        // fields are.
        MemberAttributionCardComponent target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarPlaceholder = null;
        target.mAvatarImage = null;
        target.mNameTextView = null;
        target.mSegmentTextView = null;
        target.mBioTextView = null;
        target.mActionLayout = null;
        target.mFollowButton = null;
        target.mChatButton = null;
    }
}
