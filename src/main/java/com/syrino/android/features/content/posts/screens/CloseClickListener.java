/*
 * Debounced click listener for the popup's left action button that closes it, posting a false
 * result.
 */
package com.syrino.android.features.content.posts.screens;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CloseClickListener extends DebouncingOnClickListener
{
    public final MembersNotMentionedPopup target;

    public CloseClickListener(MembersNotMentionedPopup target)
    {
        this.target = target;
    }

    @Override
    public final void doClick(View view)
    {
        this.target.close();
    }
}
