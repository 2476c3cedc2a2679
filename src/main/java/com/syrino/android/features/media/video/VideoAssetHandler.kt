/*
 * Uploads a local video through three dependent network steps that a ChainedExecutor runs in
 * order. It requests an upload grant sized for the file, sends the file to the grant's upload URL,
 * then stores the upload for the space. The grant and the resulting asset live in local variables
 * shared by the task closures. Each task writes its value before calling complete, so the next
 * task reads the filled value. The stored asset reaches onNext only after the last task completes,
 * and the caller receives the upload command through onCommandSet.
 */
package com.syrino.android.features.media.video

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.extensions.targetFileSize
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.network.InputStreamRequestBody
import okhttp3.MultipartBody
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler

class VideoAssetHandler : AssetHandler() {
    companion object {
        fun uploadVideoAsset(
            handler: SubscriptionHandler?,
            spaceId: Long,
            fileInfo: LocalFileInfo,
            onNext: MNConsumer<AssetData>,
            onError: MNConsumer<CommandError>,
            onProgress: MNConsumer<Int>,
            onCommandSet: MNConsumer<Command<*>>
        ) {
            // These are placeholders until the first task fills grantData and the last task fills
            // assetData, so a task may only run after the one before it has called complete.
            var grantData: KalturaGrantData = KalturaGrantData()
            var assetData: AssetData = AssetData()

            // Without a uri the size is -1, and that -1 is the size the grant request sends.
            val fileSize: Long =
                fileInfo.uri?.let { it.targetFileSize(MBApplication.context.contentResolver) } ?: -1L

            ChainedExecutor().apply {
                // A grant failure is passed to fail, which hands it to the executor's error path,
                // here onError.
                addTask(ChainedExecutor.ChainedTask("Request Kaltura Session", true) { complete, fail ->
                    NetworkPresenter.getKalturaUploadGrant(
                        handler,
                        spaceId,
                        fileSize,
                        { grant ->
                            grantData = grant
                            complete.run()
                        },
                        { error -> fail.accept(error) }
                    )
                })

                // The in-flight command is forwarded so the caller can cancel it; the file goes up
                // whole to the grant's upload URL. Errors here go straight to onError without failing the task, so the
                // chain does not continue.
                addTask(ChainedExecutor.ChainedTask("Pre Upload Video", true) { complete, _ ->
                    onCommandSet.accept(NetworkPresenter.uploadKalturaVideoAsset(
                        handler,
                        MultipartBody.Part.createFormData("fileData", fileInfo.filename, InputStreamRequestBody(fileInfo)),
                        grantData.uploadUrl,
                        { complete.run() },
                        { error -> onError.accept(error ?: CommandError.genericError()) }
                    ))
                })

                // Reads uploadId, uploadUrl and kalturaSession from the grant stored by the first
                // task.
                addTask(ChainedExecutor.ChainedTask("Kaltura Store Upload", true) { complete, fail ->
                    NetworkPresenter.kalturaStoreUpload(
                        handler,
                        spaceId,
                        grantData.uploadId, grantData.uploadUrl, grantData.kalturaSession,
                        { asset ->
                            assetData = AssetData().apply { id = asset.assetId; assetUrl = asset.videoUrl; status = asset.status }
                            // Only the response's assetId, videoUrl and status are copied.
                            // complete then lets the executor's success path pass this object to
                            // onNext.
                            complete.run()
                        },
                        { error -> fail.accept(error) }
                    )
                })
            }.execute(
                { onNext.accept(assetData) },
                onError
            )
        }
    }
}
