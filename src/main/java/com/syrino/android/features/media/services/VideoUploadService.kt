/*
 * Runs one video upload for each start request. parseMessage copies the file info from the intent
 * into the message, and handleMessage passes it to VideoAssetHandler for the current network's
 * space. The asset, any error, progress and the in-flight command are forwarded to handlers held
 * by the base service. Success or failure stops the service for that start id, while a cancel
 * stops it outright.
 */
package com.syrino.android.features.media.services

import android.content.Intent
import android.os.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.app.services.MNUploadService
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.video.VideoAssetHandler

class VideoUploadService : MNUploadService()
{
    /**
     * msg.obj holds whatever parseMessage stored for this start request.
     */
    override fun handleMessage(msg: Message) {
        VideoAssetHandler.uploadVideoAsset(
            handler = null,
            spaceId = Network.current().id,
            fileInfo = msg.obj as LocalFileInfo,
            onNext = { assetData -> onUploadComplete(msg, assetData) },
            onError = { error -> onUploadError(msg, error) },
            onProgress = { progress -> onUploadProgress(progress) },
            onCommandSet = { command -> setCommandRequest(command) }
        )
    }

    // The result goes to the handler first; stopSelf(arg1) then stops the service only if no newer
    // start request has arrived since.
    private fun onUploadComplete(msg: Message, assetData: AssetData) {
        onSuccessHandler.accept(assetData)
        stopSelf(msg.arg1)
    }

    private fun onUploadError(msg: Message, error: CommandError) {
        onErrorHandler.accept(error)
        stopSelf(msg.arg1)
    }

    private fun onUploadProgress(progress: Int) {
        onProgressUpdateHandler.accept(progress)
    }

    // The in-flight command is handed on so the bound caller can cancel it.
    private fun setCommandRequest(command: Command<*>) {
        onCommandSetHandler.accept(command)
    }

    override fun cancelRequest(commandRequest: Command<*>) {
        super.cancelRequest(commandRequest)
        // Unlike the success and error paths, stopSelf() without a start id stops the service even
        // if newer start requests are pending.
        stopSelf()
    }

    /**
     * If the process is killed mid-upload, the system restarts the service and delivers the last
     * intent again, so the upload runs again.
     */
    override fun getStartCommandFlag(): Int = START_REDELIVER_INTENT

    override fun parseMessage(msg: Message, intent: Intent?) {
        msg.obj = intent?.getParcelableExtra<LocalFileInfo>(FILE_INFO_EXTRA) ?: FileInfo.empty
    }

    companion object {
        const val FILE_INFO_EXTRA = "fileInfo"
    }
}
