/*
 * Wraps LoadingDialog.close() as a Runnable so closing can be passed where a Runnable is expected.
 */
package com.syrino.android.ui.dialogs;

public final class CloseLoadingRunnable implements Runnable
{
    @Override
    public final void run()
    {
        LoadingDialog.close();
    }
}
