/*
 * Container dialog that inflates the small container layout, binds its views with ButterKnife and
 * then runs setupDialog.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syrino.android.R;

public abstract class SmallContainerDialog extends BaseContainerDialog
{
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.container_small_dialog, container, false);

        // Binding before setupDialog lets it use the bound views; MBDialog's onDestroyView unbinds
        // them.
        mUnbinder = ButterKnife.bind(this, view);

        setupDialog();

        return view;
    }
}
