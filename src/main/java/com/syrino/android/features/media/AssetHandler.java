/*
 * Validates, downloads and uploads media assets through static helpers. Downloads are queued with
 * the Android DownloadManager into the public Downloads folder, and the storage permission is
 * requested first only below Android Q. Local uploads go through validateFileSize, which opens a
 * read-only descriptor through the content resolver, checks its size against the AppConfig limits
 * and hands the still-open descriptor to an AssetUploadConsumer. External files are uploaded by
 * their source URL, and the deprecated bitmap path writes a temporary image file before sending it
 * as multipart data. Failures reach the caller's failure consumer as CommandError values.
 */
package com.syrino.android.features.media;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.extensions.BitmapUtil;
import com.syrino.android.extensions.UriKt;
import com.syrino.android.features.chat.fragments.ChatResultConsumer;
import com.syrino.android.features.media.data.ExternalFileInfo;
import com.syrino.android.features.media.data.FileInfo;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.OsUtil;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import app.dispatch.TerminateFailureConsumer;
import app.dispatch.NetworkResultConsumer;

import app.dispatch3.ResultDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.callbacks4.ComposerAttachAction;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

import app.dispatch11.ForwardingConsumer;

import app.network.consumers.FragmentActionConsumer;
import app.network.consumers.ResultMappingConsumer;
import app.network.consumers.FeedResultConsumer;

import timber.log.Timber;

public class AssetHandler
{
    /**
     * Mode string passed to ContentResolver.openFileDescriptor; "r" opens the descriptor for
     * reading only.
     */
    public static String FILE_READ_ONLY_MODE = "r";

    /**
     * Multipart form field name for the file bytes, shared with AssetUploadConsumer so both
     * multipart upload paths send under the same field.
     */
    protected static final String ASSET_FILE = "asset_file";

    public static void downloadFileInBackground(AssetData asset)
    {
        // A null asset, a blank URL or a blank name ends the call here with a warning toast, and
        // no download request is made.
        if (asset == null || StringUtils.isEmpty(asset.assetUrl) || StringUtils.isEmpty(asset.name))
        {
            Timber.w("Attempted to download a file asset that was null or with missing information!");
            ToastUtil.showWarning(R.string.error_download_failed);
            return;
        }

        // Keeps only the last path segment of the name, so "docs/report.pdf" is saved as
        // "report.pdf" directly inside Downloads; "." and ".." are rejected next because they name
        // directories rather than files.
        String fileName = new File(asset.name).getName();
        if (StringUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName))
        {
            Timber.w("Attempted to download a file asset with an invalid file name!");
            ToastUtil.showWarning(R.string.error_download_failed);
            return;
        }

        Uri source = Uri.parse(asset.assetUrl);

        // Allows Wi-Fi and mobile data but not roaming, lists the entry in the system downloads UI
        // and keeps the notification after completion; the full asset name is the title, while the
        // stripped name is the file on disk.
        DownloadManager.Request request = new DownloadManager.Request(source)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(asset.name)
                .setDescription(TechDebt.resolveString(R.string.downloading_file_ellipsis))
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        MNConsumer<Object> consumer = new ComposerAttachAction(1, asset, request);

        // From Android Q the public Downloads folder can be written without the storage
        // permission, so the consumer runs at once with true; on older versions it runs only
        // through the STORAGE permission flow.
        if (OsUtil.isAndroidQOrAbove())
        {
            consumer.accept(true);
        }
        else
        {
            DevicePermissionHandler.handlePermission(new ChatResultConsumer(2, consumer),
                    DevicePermissionHandler.Permission.STORAGE);
        }
    }

    /**
     * Checks against the general file limit only, never the video limit.
     */
    public static boolean isValidFileSize(long fileSize)
    {
        return isValidFileSize(fileSize, false);
    }

    /**
     * checkVideoSize must not be null, because unboxing it throws a NullPointerException. The
     * video limit applies only when the flag is true and the current network allows video uploads;
     * otherwise the general limit is used. The bound is inclusive, so a file exactly at the limit
     * passes.
     */
    public static boolean isValidFileSize(long fileSize, Boolean checkVideoSize)
    {
        long maxSize = AppConfig.getMaximumFileSize();
        return fileSize <= (checkVideoSize && Network.current().canUploadVideos() ? AppConfig.getMaximumVideoSize() : maxSize);
    }

    /**
     * Returns null when the content cannot be found, after logging the exception. A non-null
     * descriptor belongs to the caller, who must close it, for example with
     * safelyCloseParcelFileDescriptor.
     */
    @Nullable
    public static ParcelFileDescriptor openFileDescriptor(Uri uri)
    {
        try
        {
            ContentResolver resolver = MBApplication.getContext().getContentResolver();
            return resolver.openFileDescriptor(uri, FILE_READ_ONLY_MODE);
        }
        catch (FileNotFoundException e)
        {
            Timber.e(e);
        }

        return null;
    }

    /**
     * Accepts null and logs an IOException instead of throwing it, so cleanup code can call it
     * without its own try block.
     */
    public static void safelyCloseInputStream(InputStream inputStream)
    {
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                Timber.e(e);
            }
        }
    }

    /**
     * Same contract as safelyCloseInputStream: null is ignored, and an IOException on close is
     * logged rather than rethrown.
     */
    public static void safelyCloseParcelFileDescriptor(ParcelFileDescriptor parcelFileDescriptor)
    {
        if (parcelFileDescriptor != null)
        {
            try
            {
                parcelFileDescriptor.close();
            }
            catch (IOException e)
            {
                Timber.e(e);
            }
        }
    }

    /**
     * Chooses the upload route by the runtime type of fileInfo. A local file is size-checked
     * first, and if it fits, its open descriptor goes to an AssetUploadConsumer built from these
     * arguments. An external file is sent by its source URL with no local size check, and
     * videoSizeLimit is not passed on that route. A null fileInfo or any other FileInfo type falls
     * to the last branch, because instanceof is false for null.
     */
    public static void uploadAsset(SubscriptionHandler handler,
                                   FileInfo fileInfo,
                                   String successMessage,
                                   boolean checkVideoSize,
                                   Long videoSizeLimit,
                                   MNConsumer<AssetData> successConsumer,
                                   MNConsumer<CommandError> failureConsumer)
    {
        if (fileInfo instanceof LocalFileInfo)
        {
            ((LocalFileInfo)fileInfo).getMediaType();
            ((LocalFileInfo)fileInfo).getFilename();
            Uri uri = ((LocalFileInfo)fileInfo).getUri();
            MNConsumer<ParcelFileDescriptor> validConsumer =
                    new AssetUploadConsumer(handler, fileInfo, successMessage, checkVideoSize, videoSizeLimit,
                            successConsumer, failureConsumer);

            // Failures from the size check reach failureConsumer through this wrapper; the raw
            // casts only bridge the generic types.
            MNConsumer<CommandError> errorConsumer = (MNConsumer) new ForwardingConsumer(4, (MNConsumer) failureConsumer);
            validateFileSize(uri, validConsumer, errorConsumer);

        }
        else if (fileInfo instanceof ExternalFileInfo)
        {
            String sourceUrl = ((ExternalFileInfo)fileInfo).getSourceUrl();
            // The bitmap argument is null here because the content is identified by sourceUrl and
            // the input type rather than by bytes.
            NetworkPresenter.uploadAsset(handler, successMessage, null, sourceUrl,
                    ((ExternalFileInfo)fileInfo).getInputType(), checkVideoSize,
                    new ResultMappingConsumer(2, (MNConsumer) successConsumer),
                    new FeedResultConsumer(2, (MNConsumer) failureConsumer));
        }
        else
        {
            Timber.e("FileInfo format not found.");
            // Reports a generic error instead of throwing, so the caller still gets a failure
            // callback for an unsupported FileInfo.
            MNCallback.safeInvoke(failureConsumer, CommandError.genericError());
        }
    }

    public static void uploadFile(SubscriptionHandler handler, FileInfo fileInfo, MNConsumer<AssetData> successConsumer,
            MNConsumer<CommandError> failureConsumer)
    {
        // Uses fixed arguments: "file" as the asset name, no video-size check and -1 as the video
        // size limit.
        uploadAsset(handler, fileInfo, "file", false, -1L, successConsumer, failureConsumer);
    }

    @Deprecated
    public static void uploadImage(final SubscriptionHandler handler, String successMessage, Bitmap bmpToUpload, final MNConsumer<AssetData> successConsumer, final MNConsumer<CommandError> failureConsumer)
    {
        // An unusable bitmap ends the call without invoking either consumer.
        if (!BitmapUtil.isSafeToUse(bmpToUpload))
        {
            return;
        }

        boolean hasExternalDeviceStorage = AssetUtil.hasExternalDeviceStorage();
        if (hasExternalDeviceStorage)
        {
            // Builds "<external cache>/<successMessage>.png" for bitmaps with alpha and ".jpg"
            // otherwise, so successMessage "avatar" gives ".../avatar.png". The same hasAlpha test
            // later picks the matching media type, and saveBmpToDeviceStorage uses it to choose
            // PNG or JPEG.
            String fileName = String.format("%s%s%s%s", AssetUtil.getExternalCachePath(), File.separator, successMessage,
                    bmpToUpload.hasAlpha() ? AssetUtil.EXTENSION_PNG : AssetUtil.EXTENSION_JPG);

            AssetWriter.saveBmpToDeviceStorage(bmpToUpload, fileName);

            final File imageFile = new File(fileName);
            // The written file is checked against the general limit only, and an oversized file is
            // reported before any request is made.
            if (!isValidFileSize(imageFile.length()))
            {
                MNCallback.safeInvoke(failureConsumer, CommandError.fileSizeExceeded());
                return;
            }

            MediaType type = bmpToUpload.hasAlpha() ? MediaType.parse("image/png") : MediaType.parse("image/jpeg");
            RequestBody fileBody = RequestBody.create(type, imageFile);

            MultipartBody.Part file = MultipartBody.Part.createFormData(ASSET_FILE, imageFile.getName(), fileBody);
            // The image file is handed to both outcome consumers along with the caller's consumer.
            NetworkPresenter.uploadAssetMultipart(handler, successMessage, file, false, null,
                    new FragmentActionConsumer(4, imageFile, successConsumer),
                    new ResultDispatcher(6, imageFile, failureConsumer));
        }
        else
        {
            // Without external storage no file is written; the bitmap itself is passed, with an
            // empty source URL.
            NetworkPresenter.uploadAsset(handler, successMessage, bmpToUpload, "", null, false, new TerminateFailureConsumer(1, (MNConsumer) successConsumer),
                    new NetworkResultConsumer(4, (MNConsumer) failureConsumer));
        }
    }

    /**
     * The video flag comes from UriKt.isVideo, so a video URI is checked against the video limit
     * when the network allows video uploads.
     */
    public static void validateFileSize(Uri uri,
            MNConsumer<ParcelFileDescriptor> validConsumer, MNConsumer<CommandError> invalidConsumer)
    {
        validateFileSize(uri, validConsumer, invalidConsumer, UriKt.isVideo(uri));
    }

    public static void validateFileSize(Uri uri,
                                        MNConsumer<ParcelFileDescriptor> validConsumer, MNConsumer<CommandError> invalidConsumer,
                                        Boolean checkVideoSize)
    {
        // There are three outcomes. No descriptor reports badResponse. A descriptor whose
        // getStatSize exceeds the limit is closed here and reports fileSizeExceeded. Otherwise the
        // open descriptor is passed on, and closing it becomes validConsumer's job; validConsumer
        // is called directly, so it must not be null.
        ParcelFileDescriptor pfd = AssetHandler.openFileDescriptor(uri);
        if (pfd == null)
        {
            MNCallback.safeInvoke(invalidConsumer, CommandError.badResponse());
            return;
        }

        if (!isValidFileSize(pfd.getStatSize(), checkVideoSize))
        {
            AssetHandler.safelyCloseParcelFileDescriptor(pfd);
            MNCallback.safeInvoke(invalidConsumer, CommandError.fileSizeExceeded(checkVideoSize));
            return;
        }

        validConsumer.accept(pfd);
    }
}
