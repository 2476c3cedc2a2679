/*
 * Handles an activity result. Only when the request code matches the one given at construction and
 * the result is RESULT_OK does it turn the returned Intent's Uri into a LocalFileInfo and pass
 * that to the stored callback. Every other result is dropped, with at most a debug log.
 */
package com.syrino.android.features.feed.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.extensions.IntentUtil;
import com.syrino.android.features.media.data.LocalFileInfo;

import java.io.Serializable;

import timber.log.Timber;

public final class LocalFileResultHandler implements MNTriConsumer, Serializable {

    /**
     * Results carrying any other request code are ignored.
     */
    public final int requestCode;

    public final MNConsumer callback;

    public LocalFileResultHandler(int requestCode, MNConsumer callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public final void accept(Object requestCode, Object resultCode, Object data) {
        // The arguments arrive as Object and are cast; a value of another type throws
        // ClassCastException.
        Integer resultRequestCode = (Integer) requestCode;
        Integer resultResultCode = (Integer) resultCode;
        Intent resultData = (Intent) data;

        Timber.d("Got Activity Result: " + requestCode + ", " + resultCode + ", " + IntentUtil.toDebugString(resultData));

        // Null is checked first because comparing an Integer to an int with == unboxes it, which
        // throws on null.
        if (resultRequestCode != null && resultRequestCode == this.requestCode) {
            if (resultResultCode != null && resultResultCode == Activity.RESULT_OK) {
                // A null Intent is handled the same way as an Intent that has no data Uri.
                Uri attachmentFileUri = resultData == null
                        ? null
                        : resultData.getData();

                if (attachmentFileUri == null) {
                    Timber.d("Cannot create LocalFileInfo from null Uri");
                } else {
                    LocalFileInfo file = LocalFileInfo.Companion.fromUri(attachmentFileUri);
                    if (file == null) {
                        Timber.d("Cannot create LocalFileInfo from null Uri");
                    } else {
                        MNCallback.safeInvoke(callback, file);
                    }
                }
            }
        }
    }
}
