/*
 * Serializable MNConsumer that casts its argument to CommandError and hands it, with the stored
 * DeepLinkContext, to ComposeDeepLinkUtil.signalDeepLinkError. The stored code picks a switch
 * branch, but both branches make that same call.
 */
package app.dispatch11;

import app.listeners.ComposeDeepLinkUtil;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.deeplink.DeepLinkContext;
import com.syrino.android.app.navigation.deeplink.DeepLinkRouter;
import com.syrino.android.app.network.CommandError;

import java.io.Serializable;

public final class DeepLinkFailureConsumer implements MNConsumer, Serializable {

    /**
     * Only chooses the switch branch. Since both branches act alike, its value does not change the
     * outcome.
     */
    public final int code;
    public final DeepLinkContext context;

    public DeepLinkFailureConsumer(DeepLinkContext deepLinkContext, int code) {
        this.code = code;
        this.context = deepLinkContext;
    }

    @Override
    public final void acceptThrows(Object obj) {
        switch (code) {
            case 0:
                // Any argument that is not a CommandError throws ClassCastException here, and
                // nothing is signalled.
                CommandError error = (CommandError) obj;
                DeepLinkRouter deepLinkRouter = DeepLinkRouter.INSTANCE;
                // The context and the error are each paired with a label string, and the error
                // object fills two argument positions.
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
