/*
 * Handles an image attachment click by opening the image chooser dialog and passing its result to
 * the consumer given as the second argument.
 */
package com.syrino.android.features.feed.screens;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ImageAttachmentClickHandler implements MNBiConsumer, Serializable {

    @Override
    public final void accept(Object composerModel, Object callback) {
        // The first argument is ignored; a callback that is not an MNConsumer makes the cast throw
        // ClassCastException.
        MNConsumer consumer = (MNConsumer) callback;
        Timber.d("Image Attachment Button Clicked...");
        DialogUtil.showImageChooserDialog(result -> consumer.accept(result));
    }
}
