/*
 * Binds the segment search screen's views. The constructor looks up four required views by id into
 * the fragment's fields and attaches a text watcher to the edit box, keeping both the view and the
 * watcher so unbind can detach them. unbind clears the fields and removes the watcher, and may run
 * only once per binding.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class SearchSegmentFragment_ViewBinding implements Unbinder
{
    public SearchSegmentFragment target;

    public View segmentEditView;
    public SearchSegmentFragmentTextWatcher segmentEditTextWatcher;

    @UiThread
    public SearchSegmentFragment_ViewBinding(final SearchSegmentFragment target, View source)
    {
        this.target = target;

        View view;
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mListView    = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'mListView'", ListView.class);
        // Fetched as a plain View first so the same instance can be cast to the fragment's field
        // type and kept for removing the listener.
        view                = Utils.findRequiredView(source, R.id.segment_edit, "field 'mEditText' and method 'onTextChanged'");
        target.mEditText    = Utils.castView(view, R.id.segment_edit, "field 'mEditText'", CustomEditText.class);
        this.segmentEditView = view;
        // The watcher instance is kept because removing a listener needs the same object that was
        // added.
        this.segmentEditTextWatcher = new SearchSegmentFragmentTextWatcher(target);
        ((TextView)view).addTextChangedListener(this.segmentEditTextWatcher);
        target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SearchSegmentFragment target = this.target;

        // A second unbind throws instead of doing nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, which is what makes a repeated call hit the check above.
        this.target = null;

        target.mTopBarLayout = null;
        target.mListView     = null;
        target.mEditText     = null;
        target.mSearchIcon   = null;

        ((TextView) this.segmentEditView).removeTextChangedListener(this.segmentEditTextWatcher);
        // Dropping both references after removal lets them be released together with the binding.
        this.segmentEditTextWatcher = null;
        this.segmentEditView = null;
    }
}
