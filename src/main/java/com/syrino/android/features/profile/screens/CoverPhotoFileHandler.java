/*
 * Takes a picked local file for the cover-photo dialog and shows a dark loading dialog. It then
 * sends the file one of three ways. Non-images and files without a URI go straight to a follow-up
 * action. Oversize images show an error first and then run that action. Valid images are loaded as
 * a bitmap asynchronously, and the same action is handed on inside a background-switching
 * consumer.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.extensions.UriKt;
import com.syrino.android.features.media.AssetHandler;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.dispatch11.MultiAction;
import app.network.consumers.BackgroundSwitchConsumer;

public final class CoverPhotoFileHandler implements Function1
{
    public final CoverPhotoDialog fragment;

    public CoverPhotoFileHandler(CoverPhotoDialog coverPhotoDialog)
    {
        this.fragment = coverPhotoDialog;
    }

    @Override
    public final Object invoke ( Object value)
    {
        // Unchecked cast: callers must pass a LocalFileInfo, or a ClassCastException is thrown.
        return handleFile((LocalFileInfo) value);
    }

    public final Unit handleFile ( final LocalFileInfo localFileInfo)
    {
        // One action is shared by all three branches, so each outcome ends at the same step.
        final MNAction multiAction = new MultiAction(this.fragment, 10);

        LoadingDialog.showDark();

        // This check runs before the size test, which needs a non-null URI to query the content
        // resolver.
        if (!localFileInfo.isImage() || localFileInfo.getUri() == null)
        {
            multiAction.run();
        }
        else if (!AssetHandler.isValidFileSize(UriKt.targetFileSize(localFileInfo.getUri(), this.fragment.getViewContext().getContentResolver())))
        {
            DialogUtil.showError(CommandError.fileSizeExceeded());
            multiAction.run();
        }
        else
        {
            // Here the action is given to the wrapping consumer instead of being run, so it
            // follows the asynchronous load.
            AppUtil.loadLocalBitmapAsync(this.fragment, localFileInfo.getUri().toString(), new BackgroundSwitchConsumer(4, multiAction));
        }

        return Unit.INSTANCE;
    }
}
