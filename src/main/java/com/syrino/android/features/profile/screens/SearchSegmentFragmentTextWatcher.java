/*
 * Text watcher that the view binding registers on the segment edit box. Only afterTextChanged
 * acts, passing each completed edit to the fragment's onTextChanged, which restarts the segment
 * search.
 */
package com.syrino.android.features.profile.screens;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchSegmentFragmentTextWatcher implements TextWatcher
{
    public final SearchSegmentFragment fragment;

    public SearchSegmentFragmentTextWatcher(SearchSegmentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        this.fragment.onTextChanged(editable);
    }

    /**
     * Required by TextWatcher; searching waits for afterTextChanged.
     */
    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count)
    {
        // do nothing
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
        // do nothing
    }
}
