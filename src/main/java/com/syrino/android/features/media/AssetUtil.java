/*
 * Builds storage paths for images and turns bitmaps into Base64 text. Paths use external storage
 * while it is mounted and fall back to the app's internal cache, and every path from buildFilePath
 * ends in ".jpg" whatever the image format.
 */
package com.syrino.android.features.media;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.time.DateTimeFormat;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.permission.DevicePermissionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class AssetUtil
{
    public enum StorageLocation
    {
        CACHE,
        PICTURES
    }

    public static final String EXTENSION_PNG = ".png";
    public static final String EXTENSION_JPG = ".jpg";

    /**
     * Creates a path used for file storage, if ext SDC is available uses ext storage.
     *
     * @return path.
     */
    public static String buildFilePath(StorageLocation storageLocation, String filename)
    {
        // A blank name becomes "tmp", so the result always has a file name before the extension.
        if (StringUtils.isBlank(filename))
        {
            filename = "tmp";
        }

        // PICTURES uses the public Pictures folder only when external storage is mounted,
        // otherwise the internal cache. CACHE and any other value use the external cache or,
        // failing that, the internal cache. For example, CACHE with "photo" gives "<external
        // cache>/photo.jpg".
        switch (storageLocation)
        {
            case PICTURES:
                return (hasExternalDeviceStorage() ? AssetUtil.getExternalPicturesPath() : AssetUtil.getInternalCachePath()) + "/" + filename + EXTENSION_JPG;
            default:
            case CACHE:
                return (hasExternalDeviceStorage() ? AssetUtil.getExternalCachePath() : AssetUtil.getInternalCachePath()) + "/" + filename + EXTENSION_JPG;
        }
    }

    /**
     * Generates an encoded string by compressing the image (PNG when it has alpha, otherwise JPEG)
     * then converting the byte array using Base64 lib.
     *
     * @param photo that needs to be encoded.
     *
     * @return the encoded string.
     */
    public static String generateEncodedFileData(Bitmap photo)
    {
        return generateEncodedFileData(photo, false);
    }


    public static String getDraftPostImageStoragePath()
    {
        // The network id is joined to the suffix with no separator, so id 42 gives
        // "42draft_post_image.jpg" in the cache, one draft image per network.
        return buildFilePath(StorageLocation.CACHE, Network.current().getId() + "draft_post_image");
    }

    public static String getExternalCachePath()
    {
        // Uses the first entry, the primary external cache directory, and falls back to an empty
        // string when the array is empty.
        File[] cacheDirs = ContextCompat.getExternalCacheDirs(MBApplication.getContext());
        if (cacheDirs.length > 0)
        {
            return cacheDirs[0].getAbsolutePath();
        }
        else
        {
            return "";
        }
    }

    public static String getExternalPicturesPath()
    {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return picturesDir.getAbsolutePath();
    }

    public static String getInternalCachePath()
    {
        File fileCacheDir = MBApplication.getContext().getCacheDir();
        return fileCacheDir.getAbsolutePath();
    }

    public static String getPhotoStoragePath()
    {
        // Saves to the public Pictures folder only when the storage permission is held, otherwise
        // to the cache; both names come from the current time in the image file name format.
        if (DevicePermissionHandler.hasPermission(DevicePermissionHandler.Permission.STORAGE))
        {
            return buildFilePath(StorageLocation.PICTURES,
                    TimeKeeper.formatNow(DateTimeFormat.IMAGE_FILENAME));
        }
        else
        {
            return buildFilePath(StorageLocation.CACHE,
                    TimeKeeper.formatNow(DateTimeFormat.IMAGE_FILENAME));
        }
    }


    public static boolean hasExternalDeviceStorage()
    {
        // Only the mounted state counts, so a read-only mount is treated as no external storage.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String generateEncodedFileData(Bitmap photo, boolean forceJpg)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Keeps PNG for bitmaps with alpha unless forceJpg is set, because JPEG cannot store
        // transparency; quality 100 is the JPEG maximum.
        if (photo.hasAlpha() && !forceJpg)
        {
            photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
        }
        else
        {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        }

        byte[] byteArray = bos.toByteArray();
        String encodedData = "";

        // Only the Base64 step is guarded: on OutOfMemoryError the error is logged and an empty
        // string is returned. Base64.DEFAULT inserts line breaks into the output.
        try
        {
            encodedData = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        catch (OutOfMemoryError outOfMemoryError)
        {
            Timber.e("Out of memory while trying to encoded image");
        }

        return encodedData;
    }
}
