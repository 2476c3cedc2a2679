/*
 * Click handler that ends the whole process through System.exit with status 1, whatever view was
 * clicked.
 */
package com.syrino.android.ui.dialogs;

import android.view.View;

public final class ExitOnClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        System.exit(1);
    }
}
