/*
 * Binds the live broadcast layout, whose root FrameLayout is itself the fragment container, so
 * both fields point at the same view. inflate builds the layout and passes the root to bind, which
 * only checks it for null and casts it.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

public final class ActivityLiveBroadcastBinding implements ViewBinding
{
    @NonNull
    public final FrameLayout activityLiveBroadcastById;
    @NonNull
    public final FrameLayout activityFragmentContainer;

    public ActivityLiveBroadcastBinding(@NonNull FrameLayout rootView,
                                        @NonNull FrameLayout activityFragmentContainer)
    {
        this.activityLiveBroadcastById = rootView;
        this.activityFragmentContainer = activityFragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return activityLiveBroadcastById;
    }

    @NonNull
    public static ActivityLiveBroadcastBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLiveBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent)
    {
        // The layout is inflated detached and added to parent afterwards; when attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_live_broadcast, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLiveBroadcastBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
        {
            throw new NullPointerException("rootView");
        }

        // No lookup by id happens here; a root that is not a FrameLayout makes this cast throw
        // ClassCastException.
        FrameLayout activityFragmentContainer = (FrameLayout) rootView;

        return new ActivityLiveBroadcastBinding((FrameLayout) rootView, activityFragmentContainer);
    }
}
