/*
 * Action run after user changes are committed: it logs a debug line and, only when built with
 * dismissLoading true, closes the loading dialog.
 */
package app.consumers2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

import timber.log.Timber;

public final class CommitUserAction implements MNAction, Serializable {
    public final boolean dismissLoading;

    public CommitUserAction(boolean dismissLoading) {
        this.dismissLoading = dismissLoading;
    }

    @Override
    public final void runThrows() {
        User.Companion companion = User.Companion;
        Timber.d("Successfully committed user changes to the server.");
        // With false, any open loading dialog is left as it is.
        if (!this.dismissLoading) {
            return;
        }
        LoadingDialog.close();
    }
}
