/*
 * Debounced click listener for the popup's right action button, which posts a true result and
 * closes the popup.
 */
package com.syrino.android.features.content.posts.screens;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PostAnywayClickListener extends DebouncingOnClickListener
{
    public final MembersNotMentionedPopup target;

    public PostAnywayClickListener(MembersNotMentionedPopup target)
    {
        this.target = target;
    }

    @Override
    public final void doClick(View view)
    {
        this.target.postAnyway();
    }
}
