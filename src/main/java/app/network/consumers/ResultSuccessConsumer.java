/*
 * Consumer that discards its input and runs the success action given at construction. Both switch
 * branches on mode do the same thing, so mode 0, mode 5 or any other value leads to one run.
 */
package app.network.consumers;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.NetworkPresenter;

import java.io.Serializable;

public final class ResultSuccessConsumer implements MNConsumer, Serializable
{
    public final MNAction onSuccess;
    public final int mode;

    public ResultSuccessConsumer(int mode, MNAction onSuccess)
    {
        this.mode = mode;
        this.onSuccess = onSuccess;
    }

    @Override
    public void acceptThrows(Object o)
    {
        switch (mode)
        {
            case 0:
            {
                NetworkPresenter presenter = NetworkPresenter.INSTANCE;
                // No null guard on onSuccess; a null action would throw here.
                onSuccess.run();
                break;
            }
            default:
            {
                NetworkPresenter presenter = NetworkPresenter.INSTANCE;
                onSuccess.run();
                break;
            }
        }
    }
}
