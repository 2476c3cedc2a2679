/*
 * Serializable three-argument callback that receives an activity result as untyped objects and
 * forwards a picked file to the stored consumer. It acts only when the request code matches, the
 * result is RESULT_OK and the intent is non-null. In that case the data URI becomes a
 * LocalFileInfo, which is passed on through MNCallback.safeInvoke. In every other case, including
 * a null URI or a null info, it ends after the debug log.
 */
package com.syrino.android.features.chat.fragments;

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

public final class ActivityResultConsumer implements MNTriConsumer, Serializable
{
    public final int requestCode;
    public final MNConsumer callback;

    public ActivityResultConsumer(int requestCode, MNConsumer callback)
    {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public final void accept(Object requestCodeOriginal, Object resultCodeOriginal, Object dataOriginal)
    {
        // The arguments must be Integer, Integer and Intent, or null; any other type throws
        // ClassCastException before logging.
        Integer requestCode = (Integer)requestCodeOriginal;
        Integer resultCode = (Integer)resultCodeOriginal;
        Intent data = (Intent)dataOriginal;
        Timber.d("Got Activity Result: " + requestCode + ", " + resultCode + ", " + IntentUtil.toDebugString(data));
        if (requestCode != null && requestCode == this.requestCode && resultCode != null && resultCode == Activity.RESULT_OK && data != null)
        {
            Uri uri = data.getData();
            if (uri != null)
            {
                LocalFileInfo info = LocalFileInfo.Companion.fromUri(uri);
                if (info != null)
                    MNCallback.safeInvoke(callback, info);
            }
        }
    }
}
