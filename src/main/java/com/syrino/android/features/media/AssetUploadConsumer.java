/*
 * Uploads a local file after its size has been validated. It receives the open descriptor from
 * AssetHandler.validateFileSize and sends the file as a multipart part through
 * NetworkPresenter.uploadAssetMultipart, using the handler, flags and callbacks captured at
 * construction.
 */
package com.syrino.android.features.media;

import android.os.ParcelFileDescriptor;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.features.media.data.FileInfo;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.presenters.network.InputStreamRequestBody;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import app.actions.FragmentResultConsumer;

import java.io.FileInputStream;
import java.io.Serializable;

import app.actions11.ActionConsumer;

import okhttp3.MultipartBody;

public final class AssetUploadConsumer implements MNConsumer<ParcelFileDescriptor>, Serializable
{
    public final FileInfo fileInfo;
    public final SubscriptionHandler handler;
    /**
     * Holds the successMessage passed to AssetHandler.uploadAsset, which is sent as the upload's
     * asset name.
     */
    public final String assetName;
    public final boolean allowVideo;
    public final Long sizeLimit;
    public final MNConsumer<AssetData> consumer;
    public final MNConsumer<CommandError> errorConsumer;

    public AssetUploadConsumer(SubscriptionHandler handler,
            FileInfo fileInfo,
            String assetName,
            boolean allowVideo,
            Long sizeLimit,
            MNConsumer<AssetData> consumer,
            MNConsumer<CommandError> errorConsumer)
    {
        this.fileInfo = fileInfo;
        this.handler = handler;
        this.assetName = assetName;
        this.allowVideo = allowVideo;
        this.sizeLimit = sizeLimit;
        this.consumer = consumer;
        this.errorConsumer = errorConsumer;
    }

    /**
     * fileInfo must be a LocalFileInfo, or the casts throw ClassCastException; AssetHandler builds
     * this consumer only for that type. The request body reads from fileInfo, while the stream
     * over the descriptor goes only into finalAction.
     */
    @Override
    public void acceptThrows(ParcelFileDescriptor parcelFileDescriptor)
    {
        FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
        MediaDeferredAction finalAction = new MediaDeferredAction(0, fileInputStream, parcelFileDescriptor);

        InputStreamRequestBody inputStreamRequestBody = new InputStreamRequestBody((LocalFileInfo) fileInfo);

        MultipartBody.Part file = MultipartBody.Part.createFormData(AssetHandler.ASSET_FILE,
                ((LocalFileInfo) fileInfo).getFilename(), inputStreamRequestBody);

        // The same finalAction, which holds the stream and the descriptor, goes to both the
        // success and the failure consumer, so whichever outcome runs receives them.
        NetworkPresenter.uploadAssetMultipart(this.handler,
                this.assetName,
                file,
                this.allowVideo,
                this.sizeLimit,
                new ActionConsumer(5, finalAction, this.consumer),
                new FragmentResultConsumer(finalAction, (MNConsumer) this.errorConsumer));
    }
}
