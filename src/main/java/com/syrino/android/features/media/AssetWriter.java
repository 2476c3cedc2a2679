package com.syrino.android.features.media;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.syrino.android.contexts.MBApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * A helper class used for writing assets to, and removing them from, the Android file system.
 */
public class AssetWriter
{

    /**
     * Creates a photo URI.
     *
     * @param photoUri the photo uri
     *
     * @return the content uri.
     */
    @Nullable
    public static Uri createPhotoURI(String photoUri)
    {
        // A blank path returns null instead of a uri.
        if (StringUtils.isBlank(photoUri))
        {
            Timber.w("file path is empty");
            return null;
        }

        try
        {
            File photoFile = new File(photoUri);
            Uri imageUri = FileProvider.getUriForFile(MBApplication.getMainActivity(),
                    "com.syrino.mindbodyone.provider",
                    photoFile);

            imageUri.toString();
            return imageUri;
        }
        catch (IllegalArgumentException e)
        {
            Uri imageUri = Uri.parse(photoUri);
            imageUri.toString();
            return imageUri;
        }
    }

    /**
     * Delete a file from the device
     *
     * @param filename path to the file to be deleted.
     */
    public static void deleteFile(String filename)
    {
        // Missing files and blank paths are ignored without error.
        if (StringUtils.isBlank(filename))
        {
            Timber.w("file path is empty");
            return;
        }

        File file = new File(filename);
        if (file.exists())
        {
            file.delete();
        }
    }

    /**
     * Converts bmp to png or jpeg and wite it to file
     *
     * @param bmp             bmp to be used
     * @param filePath        path to store file musy contain file extension
     */
    public static boolean saveBmpToDeviceStorage(Bitmap bmp, String filePath)
    {
        // Writes nothing without external storage or with a null or recycled bitmap.
        if (StringUtils.isBlank(filePath))
        {
            Timber.w("file path is empty");
            return false;
        }

        boolean hasExternalDeviceStorage = AssetUtil.hasExternalDeviceStorage();

        if (!hasExternalDeviceStorage || bmp == null || bmp.isRecycled())
        {
            return false;
        }

        final File file = new File(filePath);
        // Any existing file is removed first so the new image fully replaces it.
        if (file.exists())
        {
            file.delete();
        }

        try
        {
            if (!file.exists())
            {
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists())
                {
                    // Only the immediate parent is created; a deeper missing directory makes the
                    // open below fail and be logged.
                    parentDir.mkdir();
                }
            }

            try (final FileOutputStream outStream = new FileOutputStream(file))
            {
                if (bmp.hasAlpha())
                {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                }
                else
                {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                }

                outStream.flush();
                outStream.close();
            }
            return true;
        }
        catch (IOException | IllegalStateException e)
        {
            Timber.e("Fail to save file \"%s\": %s", filePath, e.getMessage());
        }

        // A failed write returns false.
        return false;
    }
}
