/*
 * Keeps the editable state of a text draft that can carry one attachment: a link found in the
 * text, a newly uploaded image, file or video, or an existing attachment that a subclass supplies
 * through the abstract members. updateContent scans the text and sets pendingLink, and resolveLink
 * turns that into embeddedLinkData. setPendingAsset followed by uploadAsset moves a local file
 * into attachedAsset or attachedVideoAsset, through the video upload service or AssetHandler. The
 * resolvingLink and uploadingAsset flags make repeat calls return at once while work is running.
 * toAttachment chooses what to show from pending, new and existing state, and _isDirtyFlow
 * publishes isDirty() to observers.
 */
package com.syrino.android.features.content.shared.data

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.services.MNService
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.Embeddable
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.services.VideoUploadService
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

abstract class BaseDraft : Embeddable {
    /**
     * The delegate field is marked transient, so serializers that honour transient skip the flow;
     * the lazy block builds it again on first access, seeded with the current isDirty().
     */
    @delegate:Transient
    val _isDirtyFlow: MutableStateFlow<Boolean> by lazy { MutableStateFlow(isDirty()) }
    
    /**
     * Set by the video upload service through onCommandSetHandler, so cancelRequest has a command
     * to pass back to that service.
     */
    internal var pendingRequest: Command<*>? = null
    /**
     * Assigned only in onServiceConnected and cleared in onServiceDisconnected, so it is null
     * until the video upload service binds.
     */
    private var uploadService: VideoUploadService? = null
    private var bound = false
    /**
     * Run by notifyAssetChange, which updateAssetStatus calls after every status change.
     */
    var onAssetChanged: MNAction? = null

    @get:JvmName("isEditing")
    var isEditing = false
    @get:JvmName("isResolvingLink")
    var resolvingLink = false
        private set
    @get:JvmName("isUploadingAsset")
    var uploadingAsset = false
        internal set
    var uploadAssetProgressPercentage: Int = 0
        set(value) {
            field = value
            _isDirtyFlow.value = value !in 0..100
        }
    /**
     * When true, all the hasAny* checks ignore the subclass's existing attachment, and
     * toAttachment stops returning it.
     */
    var deleteExistingAttachment = false
    /**
     * A local file chosen but not yet uploaded; uploadAsset clears it on both success and error.
     */
    internal var pendingAsset: FileInfo = FileInfo.empty
    /**
     * Holds an uploaded image or file, or the thumbnail image that realtimeAssetUpdate builds for
     * a video.
     */
    internal var attachedAsset = AssetData()
    var embeddedLinkData = EmbeddedLinkData()
    var pendingLink: String = String.empty()
    var uploadProgressListener: MNConsumer<Int> = MNConsumer<Int> { }
    var suggestionsQuery = QueryToken(String.empty())
    /**
     * While an upload is running, the dirty flow is forced to false whatever the text is.
     */
    var content: String = ""
        set(value) {
            field = value
            _isDirtyFlow.value = if (uploadingAsset) false else isDirty()
        }
    /**
     * Maps a URL to true once the user has removed it or it has failed to resolve, so
     * updateContent skips it as a pending link.
     */
    val urlTrackingMap = mutableMapOf<String, Boolean>()

    val hasPendingAsset get()  = !pendingAsset.isEmpty

    /**
     * Covers uploaded images, files and videos, but not resolved links.
     */
    val hasUploadedAsset get() = attachedAsset.isNotEmpty() || attachedVideoAsset.isNotEmpty()

    override val hasAttachment: Boolean get() = hasAnyLink || hasAnyImage || hasAnyFile

    @get:JvmName("newAsset")
    val newAsset: AssetData get() = attachedAsset

    var attachedVideoAsset = AssetData()
    @get:JvmName("newVideoAsset")
    val newVideoAsset: AssetData get() = attachedVideoAsset

    @get:JvmName("hasContent")
    val hasContent: Boolean get() = content.isNotEmpty()

    val hasResolvedLink get() = !embeddedLinkData.isEmpty()

    val hasUploadedImageAsset get() = attachedAsset.isNotEmpty() && attachedAsset.isImage

    val hasPendingImageAsset get() = !pendingAsset.isEmpty && pendingAsset.isImage

    val hasAnyImage get() = hasUploadedImageAsset || (hasExistingImage && !deleteExistingAttachment)

    val hasUploadedFileAsset get() = attachedAsset.isNotEmpty() && !attachedAsset.isImage

    @get:JvmName("hasPendingFileAsset")
    val hasPendingFileAsset: Boolean get() = !pendingAsset.isEmpty && !pendingAsset.isImage

    val hasAnyFile get() = hasUploadedFileAsset || (hasExistingFile && !deleteExistingAttachment)

    /**
     * A pending video counts only if POST_NATIVE_VIDEO is on and the user is a host, a moderator
     * with MODERATOR_NATIVE_VIDEO_CREATION on, or anyone with MEMBER_NATIVE_VIDEO_CREATION on.
     * Otherwise the video falls under hasPendingFileAsset, because it is not an image, and uploads
     * as a plain file.
     */
    val hasPendingVideoAsset: Boolean
        get() = !pendingAsset.isEmpty && pendingAsset.isVideo &&
            (Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO) &&
                (User.current().isHost() ||
                    (Network.current().isFeatureFlagEnabled(FeatureFlag.MODERATOR_NATIVE_VIDEO_CREATION) && User.current().isModerator()) ||
                    Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_NATIVE_VIDEO_CREATION)))

    val hasUploadedVideoAsset get() = attachedVideoAsset.isNotEmpty()

    val hasAnyVideo get() = hasUploadedVideoAsset || (hasExistingVideo && !deleteExistingAttachment)

    /**
     * Counts only attachments made in this session, never the subclass's existing ones.
     */
    val hasNewAttachment get() = hasResolvedLink || hasUploadedImageAsset || hasUploadedFileAsset || hasUploadedVideoAsset

    val hasAnyLink get() = hasResolvedLink || (hasExistingLink && !deleteExistingAttachment)

    val hasPendingLink get() = !pendingLink.isBlank()

    val hasExistingAttachment get() = hasExistingLink || hasExistingFile || hasExistingImage || hasExistingVideo

    abstract val hasExistingFile: Boolean
    abstract val hasExistingImage: Boolean
    abstract val hasExistingLink: Boolean
    abstract val hasExistingVideo: Boolean

    abstract val existingFile: AssetData
    abstract val existingImage: AssetData
    abstract val existingLink: EmbeddedLinkData
    abstract val existingVideo: AssetData

    abstract val imageAssetStyle: String

    abstract val supportsVideoAttachment: Boolean

    abstract val supportsMainImageAsset: Boolean

    abstract fun isDirty(): Boolean

    /**
     * True while a link lookup or an upload is running; those two flags are the guards that
     * resolveLink and uploadAsset check.
     */
    val isPendingOperation get() = resolvingLink || uploadingAsset

    val newLink: EmbeddedLinkData get() = embeddedLinkData

    fun setAttachedAsset(assetData: AssetData) {
        attachedAsset = assetData
    }

    fun setPendingAsset(fileInfo: FileInfo) {
        pendingAsset = fileInfo
    }

    fun deletePendingAsset() {
        pendingAsset = FileInfo.empty
    }

    open fun isAttachmentDirty(): Boolean = hasResolvedLink || hasUploadedAsset || deleteExistingAttachment

    fun isDirtyFlow(): Flow<Boolean> = _isDirtyFlow

    open fun deleteAttachment() {
        // The upload flag is cleared before cancelling, so a later uploadAsset call is not stopped
        // by its guard.
        uploadingAsset = false

        cancelRequest()
        Timber.d("Deleting Attachment...")

        // Any existing attachment, including an existing video, is marked for deletion.
        if (hasExistingLink || hasExistingImage || hasExistingFile || hasExistingVideo) {
            Timber.d("Marking flag to delete existing content attachment.")
            deleteExistingAttachment = true
        }

        // All new state is cleared, while existing attachments are only marked for deletion, since
        // they belong to the subclass.
        pendingAsset = FileInfo.empty
        if (embeddedLinkData.isNotEmpty()) {
            Timber.d("Contextual Blacklisting Link: ${embeddedLinkData.url}")
            // The link is recorded as declined under its URL so updateContent will not offer
            // the same URL again.
            urlTrackingMap[embeddedLinkData.url] = true
        }
        pendingLink = String.empty()

        embeddedLinkData = EmbeddedLinkData()

        attachedAsset = AssetData()
        attachedVideoAsset = AssetData()

        // Published here because the changes above go through plain fields, not through a setter
        // that updates the flow.
        _isDirtyFlow.value = isDirty()
    }

    fun checkAttachmentAssociatedToDraft(newMediaType: Int, onCancel: MNAction, onRemoveAndContinue: MNAction) {
        // Current media type codes: 1 video, 2 image, 3 file, 0 link
        val attachmentType = when {
            // Video is checked before the resolvingLink guard, so a draft with a video still shows
            // the dialog while a link is resolving. Example: a kept existing image with
            // newMediaType 1 shows the dialog with codes 2 and 1. A draft with nothing attached
            // runs onRemoveAndContinue at once, with no dialog.
            hasPendingVideoAsset || hasUploadedVideoAsset -> 1
            resolvingLink -> {
                Timber.d("Ignoring click event due to previous pending operation.")
                return
            }
            hasAnyImage || hasPendingImageAsset -> 2
            hasAnyFile || hasPendingFileAsset -> 3
            hasAnyLink || hasPendingLink -> 0
            else -> {
                onRemoveAndContinue.run()
                return
            }
        }

        DialogUtil.displayContentReplacementAlertDialog(attachmentType, newMediaType, onCancel, onRemoveAndContinue)
    }

    /**
     * If the cleaned text is exactly the resolved link's URL, the body becomes empty so the link
     * shows only as the attachment.
     */
    open fun finalizeContent(): String =
        StringUtil.removeJunk(content).let { if (embeddedLinkData.isNotEmpty() && it == embeddedLinkData.url) String.empty() else it }

    /**
     * Unlike deleteAttachment, this clears the deletion mark, records no declined URL, and leaves
     * uploadingAsset and the dirty flow unchanged.
     */
    fun resetAttachment() {
        cancelRequest()

        deleteExistingAttachment = false

        pendingAsset = FileInfo.empty
        pendingLink = String.empty()

        embeddedLinkData = EmbeddedLinkData()

        attachedAsset = AssetData()
        attachedVideoAsset = AssetData()
    }

    open fun updateContent(input: String) {
        content = HtmlUtil.replaceNewlineWithBreak(input).trim()

        // With an attachment already present, no URL in the text is offered as a link.
        if (hasAttachment) {
            pendingLink = ""
        } else {
            val globalUrls: List<String> = UrlUtil.findUrlsInString(content)

            if (globalUrls.isNotEmpty()) {
                // Entries for URLs no longer in the text are dropped, so a declined URL that is
                // deleted and typed again is offered again.
                urlTrackingMap.entries.retainAll { entry ->
                    globalUrls.contains(entry.key)
                }

                // Takes the first URL in text order that is not marked declined; a URL with no
                // entry counts as not declined.
                pendingLink = globalUrls.find { url ->
                    !HackUtil.getOrDefault(urlTrackingMap, url, false)
                } ?: ""
            } else {
                urlTrackingMap.clear()
                pendingLink = ""
            }
        }
    }

    fun notifyAssetChange() {
        onAssetChanged?.run()
    }

    fun realtimeAssetUpdate(payload: VideoThumbnailCapturedData) {
        // The video id checks are grouped by the && and || order: the new video's id must match,
        // or the existing video's id must match while it is not marked for deletion. The image
        // built from the payload goes into attachedAsset, where toAttachment picks it up as the
        // video thumbnail.
        if (hasAnyVideo && (newVideoAsset.id == payload.externalAssetId || !deleteExistingAttachment && existingVideo.id == payload.externalAssetId)) {
            setAttachedAsset(AssetData.Companion.createImageAssetFromRealtime(payload))
        }
    }

    fun resolveLink(handler: SubscriptionHandler, onComplete: MNAction) {
        // When there is nothing to resolve or a lookup is already running, onComplete is called at
        // once, so callers can always chain on it.
        if (resolvingLink || !hasPendingLink) {
            MNCallback.safeInvoke(onComplete)
        } else {
            Timber.d("Resolving Pending Link: $pendingLink...")
            resolvingLink = true

            // Both outcomes clear pendingLink and resolvingLink and then call onComplete, so the
            // next resolveLink call can start.
            NetworkPresenter.resolveEmbeddedLink(
                handler,
                pendingLink,
                "default",
                MNBiConsumer<String, EmbeddedLinkData> { _, linkData ->
                    embeddedLinkData = linkData
                    pendingLink = String.empty()
                    resolvingLink = false
                    MNCallback.safeInvoke(onComplete)
                },
                MNBiConsumer<String, CommandError> { _, _ ->
                    // A link that fails to resolve is not offered again
                    urlTrackingMap[pendingLink] = true
                    // This must come after the URL is recorded above, because pendingLink is the
                    // key used there.
                    pendingLink = String.empty()
                    resolvingLink = false
                    MNCallback.safeInvoke(onComplete)
                }
            )
        }
    }

    fun uploadAsset(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // As with resolveLink, onSuccess runs at once when there is nothing to upload or an upload
        // is already running.
        if (uploadingAsset || !hasPendingAsset) {
            MNCallback.safeInvoke(onSuccess)
        } else {
            // hasPendingVideoAsset is read before pendingAsset is cleared, so the result lands in
            // the video slot or the image and file slot to match what was uploaded.
            val successHandler = MNConsumer<AssetData> { asset ->
                if (hasPendingVideoAsset) attachedVideoAsset = asset else attachedAsset = asset
                pendingAsset = FileInfo.empty
                uploadingAsset = false
                onSuccess.run()
            }
            val errorHandler = MNConsumer<CommandError> { error ->
                pendingAsset = FileInfo.empty
                uploadingAsset = false
                onError.accept(error)
            }
            // Uses the kept existing video's id, or else the id of a video uploaded in this draft;
            // the image path below passes it only when it is above -1, and null otherwise.
            val existingAssetId =
                if (hasExistingVideo && !deleteExistingAttachment) existingVideo.id else attachedVideoAsset.id

            // Set before the upload starts, so a second call made while this one runs returns
            // through the guard above.
            uploadingAsset = true

            when {
                // The video path expects pendingAsset to be a LocalFileInfo. Its result handlers
                // are attached only once the service connects.
                hasPendingVideoAsset -> AppUtil.startVideoUpload(
                    pendingAsset as LocalFileInfo,
                    object : ServiceConnection {
                        override fun onServiceConnected(className: ComponentName, service: IBinder) {
                            val binder = service as MNService.LocalBinder
                            val videoService = binder.service as VideoUploadService

                            videoService.onSuccessHandler = successHandler
                            videoService.onProgressUpdateHandler = uploadProgressListener
                            // Stores each command the service issues, so cancelRequest can cancel
                            // it.
                            videoService.onCommandSetHandler = MNConsumer<Command<*>> { pendingRequest = it }
                            videoService.onErrorHandler = errorHandler
                            bound = true
                            uploadService = videoService
                        }

                        override fun onServiceDisconnected(className: ComponentName?) {
                            uploadService = null
                            bound = false
                        }
                    }
                )

                hasPendingImageAsset -> AssetHandler.uploadAsset(
                    handler,
                    pendingAsset,
                    imageAssetStyle,
                    supportsMainImageAsset,
                    if (existingAssetId > -1) existingAssetId else null,
                    successHandler,
                    errorHandler
                )

                else -> AssetHandler.uploadFile(
                    handler,
                    pendingAsset,
                    successHandler,
                    errorHandler
                )
            }
        }
    }

    /**
     * Pending assets come first so a preview shows during upload. The video branch comes before
     * the new-attachment branch, so a thumbnail held in attachedAsset is used as the video's
     * thumbnail and not shown as an image attachment of its own. Existing attachments come last,
     * and only if they are not marked for deletion.
     */
    override fun toAttachment(): BaseAttachment = when {
        hasPendingVideoAsset -> VideoAttachment.create(pendingAssetData())
        hasPendingImageAsset -> ImageAttachment.create(pendingAssetData())
        hasPendingFileAsset -> FileAttachment.create(pendingAssetData())
        // The thumbnail is the new image if there is one, else a kept existing image, else an
        // empty asset; a kept existing video is chosen over a new one.
        hasAnyVideo -> {
            val thumbnail = when {
                hasUploadedImageAsset -> newAsset
                hasExistingImage && !deleteExistingAttachment -> existingImage
                else -> AssetData()
            }
            if (hasExistingVideo && !deleteExistingAttachment) {
                VideoAttachment.create(existingVideo, thumbnail)
            } else {
                VideoAttachment.create(newVideoAsset, thumbnail)
            }
        }
        hasNewAttachment -> when {
            hasAnyImage -> ImageAttachment.create(newAsset)
            hasAnyFile -> FileAttachment.create(newAsset)
            hasAnyLink -> embeddedLinkData.toAttachment()
            else -> EmptyAttachment()
        }
        !deleteExistingAttachment -> when {
            hasExistingImage -> ImageAttachment.create(existingImage)
            hasExistingFile -> FileAttachment.create(existingFile)
            hasExistingLink -> existingLink.toAttachment()
            else -> EmptyAttachment()
        }
        else -> EmptyAttachment()
    }

    /**
     * Existing attachments get the status only when they are kept and no video was uploaded, and
     * then only the first of file, image or video that exists. Otherwise the uploaded video gets
     * it, or failing that attachedAsset.
     */
    fun updateAssetStatus(newStatus: String) {
        if (!deleteExistingAttachment && !hasUploadedVideoAsset) {
            when {
                hasExistingFile -> existingFile.status = newStatus
                hasExistingImage -> existingImage.status = newStatus
                hasExistingVideo -> existingVideo.status = newStatus
            }
        } else if (hasUploadedVideoAsset) {
            newVideoAsset.status = newStatus
        } else {
            newAsset.status = newStatus
        }
        notifyAssetChange()
    }

    /**
     * The status is applied only if the event's asset id matches the current video. The value -1
     * is used when neither video applies, so such events change nothing.
     */
    fun updateAssetStatusByRealtimeEvent(payload: VideoTranscodingFinishedData) {
        if (hasAnyVideo) {
            val currentVideoId = when {
                hasExistingVideo && !deleteExistingAttachment -> existingVideo.id
                hasUploadedVideoAsset -> newVideoAsset.id
                else -> -1L
            }
            if (currentVideoId == payload.assetId) {
                updateAssetStatus(payload.assetStatus)
            }
        }
    }

    /**
     * The stored command is passed to the bound video upload service; when no service is bound,
     * nothing is cancelled.
     */
    fun cancelRequest() {
        pendingRequest?.let {
            Timber.d("Canceling Request")
            uploadService?.cancelRequest(it)
        }
    }

    // Builds a placeholder asset for a local file that is still waiting to be uploaded
    private fun pendingAssetData(): AssetData {
        // Files that are not LocalFileInfo produce an empty asset, and toAttachment still uses
        // that for the preview.
        val file = pendingAsset
        return if (file is LocalFileInfo) {
            // The status "starting" marks the preview as not yet uploaded.
            file.toAssetData().also { it.status = "starting" }
        } else {
            AssetData()
        }
    }
}
