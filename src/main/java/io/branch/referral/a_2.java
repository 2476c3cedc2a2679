/*
 * A key listener for an AnimatedDialog that calls the dialog's a() method on the back key and
 * returns true for every key event it receives.
 */
package io.branch.referral;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class a_2 implements DialogInterface.OnKeyListener
{
    public final AnimatedDialog a;

    public a_2(AnimatedDialog animatedDialog)
    {
        a = animatedDialog;
    }

    @Override
    public final boolean onKey(DialogInterface object, int keyCode, KeyEvent event)
    {
        // 4 is the back key
        if (keyCode == 4)
        {
            int ignored = AnimatedDialog.c;
            a.a();
        }
        return true;
    }
}
