/*
 * Connects the popup's layout to its fields and click methods. The constructor looks up three
 * required views and wires the left and right action buttons to debounced listeners that call
 * close and postAnyway. unbind undoes all of this exactly once.
 */
package com.syrino.android.features.content.posts.screens;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public class MembersNotMentionedPopup_ViewBinding implements Unbinder
{
    public MembersNotMentionedPopup target;

    /**
     * Kept so unbind can detach the listener; same for postAnywayButton.
     */
    public View closeButton;

    public View postAnywayButton;

    @UiThread
    public MembersNotMentionedPopup_ViewBinding(MembersNotMentionedPopup target, View source)
    {
        this.target = target;

        View view;
        // Butter Knife's required lookup throws if the id is missing or the view has the wrong
        // type; the quoted text names the field in that error.
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'mTitleText'", CustomTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MNRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.left_action_button, "method 'close'");
        closeButton = view;
        view.setOnClickListener(new CloseClickListener(target));
        view = Utils.findRequiredView(source, R.id.right_action_button, "method 'postAnyway'");
        postAnywayButton = view;
        view.setOnClickListener(new PostAnywayClickListener(target));
    }

    @Override
    @CallSuper
    public void unbind()
    {
        MembersNotMentionedPopup target = this.target;
        // A second unbind finds target already null and throws instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarLayout = null;
        target.mTitleText = null;
        target.mRecyclerView = null;

        // Removing the listeners drops their references to the fragment, so the buttons stop
        // calling into it.
        closeButton.setOnClickListener(null);
        closeButton = null;
        postAnywayButton.setOnClickListener(null);
        postAnywayButton = null;
    }
}
