package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrino.android.R;
import com.syrino.android.ui.utils.ViewHelper;

import butterknife.ButterKnife;

/**
 * Container dialog that fills most of the screen: its container starts getMarginTop() pixels
 * below the top of the window (none by default).
 */
public abstract class LargeContainerDialog extends BaseContainerDialog
{
    public int getMarginTop()
    {
        return 0;
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.container_large_dialog, container, false);

        // mUnbinder being set is what makes isViewAvailable report true for this dialog.
        mUnbinder = ButterKnife.bind(this, view);

        ViewHelper.alterMargins(mLayout, null, getMarginTop(), null, null);
        setupDialog();

        return view;
    }
}
