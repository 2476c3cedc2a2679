/*
 * A Runnable that passes its captured latch, int value and listener to the static Branch.b when
 * run, so that call happens on whatever thread executes it.
 */
package io.branch.referral;

import java.util.concurrent.CountDownLatch;

public final class d_2 implements Runnable
{
    public final Branch d;

    public final CountDownLatch a;

    public final int b;

    public final Branch.b_2 c;

    public d_2(Branch branch, CountDownLatch latch, int value, Branch.b_2 listener)
    {
        d = branch;
        a = latch;
        b = value;
        c = listener;
    }

    @Override
    public final void run()
    {
        String str = Branch.C;
        Branch.b(a, b, c);
    }
}
