/*
 * Serializable MNConsumer that receives a CommandError and reports it against a stored
 * DeepLinkContext through ComposeDeepLinkUtil.signalDeepLinkError. The constructor stores a code
 * that selects a switch branch, and both branches make the same call with the same arguments.
 */
package app.dispatch11;

import app.listeners.ComposeDeepLinkUtil;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.deeplink.DeepLinkContext;
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter;
import com.syrino.android.app.network.CommandError;

import java.io.Serializable;

public final class DeepLinkErrorConsumer5 implements MNConsumer, Serializable {

    /**
     * Selects a branch in acceptThrows. Code 0 and every other value reach the same
     * signalDeepLinkError call.
     */
    public final int code;
    public final DeepLinkContext context;

    public DeepLinkErrorConsumer5(DeepLinkContext deepLinkContext, int code) {
        this.code = code;
        this.context = deepLinkContext;
    }

    @Override
    public final void acceptThrows(Object obj) {
        switch (code) {
            case 0:
                // The argument must be a CommandError, otherwise the cast throws
                // ClassCastException before anything is signalled.
                CommandError error = (CommandError) obj;
                DeepLinkRouter deepLinkRouter = DeepLinkRouter.INSTANCE;
                // Passes the stored context and the error together with their label strings. The
                // error is passed twice, as the fourth argument and again as the fifth.
                ComposeDeepLinkUtil.INSTANCE.signalDeepLinkError(this.context, "$context", error, "error", error);
                return;
            default:
                CommandError error2 = (CommandError) obj;
                DeepLinkRouter deepLinkRouter2 = DeepLinkRouter.INSTANCE;
                ComposeDeepLinkUtil.INSTANCE.signalDeepLinkError(this.context, "$context", error2, "error", error2);
                return;
        }
    }
}
