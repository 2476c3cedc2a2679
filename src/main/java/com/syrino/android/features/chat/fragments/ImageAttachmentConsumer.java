/*
 * Serializable two-argument callback for the composer's image attachment button. It logs the click
 * and opens the image chooser dialog, routing the chosen result to the given consumer through a
 * ResultRoutingConsumer built with the constant 5. The second argument must be an MNConsumer.
 */
package com.syrino.android.features.chat.fragments;

import app.dispatch.ResultRoutingConsumer;
import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.content.shared.ComposerBarModel;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ImageAttachmentConsumer implements MNBiConsumer, Serializable
{
	@Override
	public final void accept(Object model, Object consumer)
	{
		ComposerBarModel buttonModel = (ComposerBarModel)model;
		MNConsumer callback = (MNConsumer)consumer;
		Timber.d("Image Attachment Button Clicked...");
		DialogUtil.showImageChooserDialog(new ResultRoutingConsumer(5, callback));
	}
}
