/*
 * A serializable MNAction whose runThrows picks a step by the kind fixed at construction. Kind 1
 * writes a debug log that session resolution started, kind 2 opens the Play Store page for the
 * package us.zoom.videomeetings, and any kind other than 0, 1 or 2 calls
 * AppUtil.launchAppSettings. Kind 0 does nothing.
 */
package app.actions8;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.CommandExecutor;
import com.syrino.android.app.utils.ZoomHandler;

import java.io.Serializable;

import timber.log.Timber;

public final class OpenSettingsAction implements MNAction, Serializable {

    public final int kind;

    public OpenSettingsAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void runThrows() {
        switch (kind) {
            case 0: break;
            case 1: {
                CommandExecutor executor = CommandExecutor.INSTANCE;
                Timber.d("Session Resolution Started");
                break;
            }
            case 2: {
                ZoomHandler handler = ZoomHandler.INSTANCE;
                AppUtil.launchPlayStorePage("us.zoom.videomeetings");
                return;
            }
            default: AppUtil.launchAppSettings(); return;
        }
    }

}
