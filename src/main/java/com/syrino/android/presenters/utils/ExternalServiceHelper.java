/*
 * Static helpers that open outside apps and pickers: camera, gallery, email, SMS, the share
 * chooser and the calendar, plus the invite flows for spaces. Each picker method first registers a
 * ComposerAttachAction wrapping the caller's callback as the fragment's result handler, then
 * starts the picker. getFileFromActivityResult and handleFileChooserResult turn a returned Intent
 * into a LocalFileInfo. The invite overloads either open the in-app invite screen for the current
 * network or the web invite tab for another space, loading that space first when only its id is
 * known.
 */
package com.syrino.android.presenters.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNOptional;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.constants.AspectRatio;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.feed.models.EventCard;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.invite.screens.InviteFragment;
import com.syrino.android.features.media.AssetWriter;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.features.webui.WebUiNavigator;
import com.syrino.android.features.webui.WebUrls;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.fragments.MBFragment;

import app.async.tasks.ComposerAttachAction;

import org.apache.commons.lang3.StringUtils;

import app.network.consumers.ErrorSwitchConsumer;

import app.consumers.ActionRunnerConsumer;

public class ExternalServiceHelper
{
    /**
     * Returns null when the Intent or its URI is missing, when the result is not OK, or when the
     * request code is neither the image picker's nor 1234, the code openCameraToRecordVideo uses.
     * A picker result is rebuilt through AssetWriter.createPhotoURI, granted read and write access
     * for the app package and broadcast for media scanning. A video result wraps the returned URI
     * as is.
     */
    @Nullable
    public static LocalFileInfo getFileFromActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Checked before any branch, because the picker branch calls data.getData().toString().
        if (data == null || data.getData() == null)
        {
            return null;
        }

        // ImagePicker.REQUEST_CODE: image picker result, 1234: video capture result
        if (requestCode == ImagePicker.REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            Uri resultUri = AssetWriter.createPhotoURI(data.getData().toString());

            Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScan.setData(resultUri);

            Context context = MBApplication.getContext();
            // Both flags are combined in one grant, so the same URI can be read and written
            // afterwards.
            context.grantUriPermission(AppConfig.getPackageName(), resultUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MBApplication.getMainActivity().sendBroadcast(mediaScan);

            return resultUri != null ? LocalFileInfo.fromUri(resultUri) : null;
        }
        else if (requestCode == 1234 && resultCode == Activity.RESULT_OK)
        {
            return LocalFileInfo.fromUri(data.getData());
        }

        return null;
    }

    /**
     * Passes the current network id as both ids, so the overload below takes the same-space
     * branch. It shows no loading dialog, and both callbacks are no-ops.
     */
    public static void invite()
    {
        invite(Network.current().getId(), Network.current().getId(), RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer());
    }

    /**
     * The capture Intent is started only if some activity resolves it; otherwise nothing starts
     * and the callback is not called here. Request code 1234 pairs with the video branch of
     * getFileFromActivityResult.
     */
    public static void openCameraToRecordVideo(MBDialog fragment, MNConsumer<MNOptional<LocalFileInfo>> callback)
    {
        fragment.setActivityResultHandler(new ComposerAttachAction(callback));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(fragment.requireActivity().getPackageManager()) != null)
        {
            fragment.startActivityForResult(intent, 1234);
        }
    }

    /**
     * Camera-only capture through ImagePicker, with no resolve check before starting.
     */
    public static void openCameraToTakePhoto(MBDialog fragment, MNConsumer<MNOptional<LocalFileInfo>> callback)
    {
        fragment.setActivityResultHandler(new ComposerAttachAction(callback));
        ImagePicker.Companion
                .with(fragment)
                .cameraOnly()
                .start();
    }

    /**
     * The bare "mailto:" URI with ACTION_SENDTO lets only email apps handle it. If none resolves,
     * a warning toast is shown instead.
     */
    public static void openEmailApp(String body, String subject)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (emailIntent.resolveActivity(AppUtil.getPackageManager()) != null)
        {
            AppUtil.startActivity(emailIntent);
        }
        else
        {
            ToastUtil.showWarning(R.string.ambassador_no_email_app_invite);
        }
    }

    /**
     * The gallery offers only the MIME types passed in mediaTypes.
     */
    public static void openMediaGallery(String[] mediaTypes, MBDialog fragment, MNConsumer<MNOptional<LocalFileInfo>> callback)
    {
        fragment.setActivityResultHandler(new ComposerAttachAction(callback));
        ImagePicker.Companion
                .with(fragment)
                .galleryMimeTypes(mediaTypes)
                .galleryOnly()
                .start();
    }

    /**
     * Same as the MBDialog overload further down, but the handler is registered on an MBFragment.
     */
    public static void openPhotoGallery(MBFragment fragment, MNConsumer<MNOptional<LocalFileInfo>> callback)
    {
        fragment.setActivityResultHandler(new ComposerAttachAction(callback));
        ImagePicker.Companion
                .with(fragment)
                .galleryMimeTypes(AppConfig.getSupportedImageTypes())
                .galleryOnly()
                .start();
    }

    /**
     * An empty phone number makes openSmsApp keep the plain "sms:" URI with no recipient.
     */
    public static void openSmsApp(String body)
    {
        openSmsApp(body, "");
    }

    /**
     * A null or empty link picks the network template with no arguments. Otherwise the link fills
     * the ambassador template.
     */
    public static void share(SubscriptionHandler caller, String shareLink)
    {
        MNString templateString;
        if(StringUtils.isNotEmpty(shareLink))
            templateString = MNString.fromStringRes(R.string.ambassador_invite_template, shareLink);
        else
            templateString = MNString.fromStringRes(R.string.network_invite_template);
        share(caller, templateString);
    }

    /**
     * phoneNumber must not be null, since isEmpty is called on it. Nothing is launched unless a
     * default SMS app is reported; otherwise a warning toast is shown.
     */
    public static void openSmsApp(String body, String phoneNumber)
    {
        if (AppUtil.getDefaultSmsAppPackageName() != null)
        {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("sms:"));

            if (!phoneNumber.isEmpty())
            {
                // The number is URI-encoded, so "+1 555" becomes "%2B1%20555" after "smsto:".
                smsIntent.setData(Uri.parse("smsto:" + Uri.encode(phoneNumber)));
            }

            smsIntent.putExtra("sms_body", body);
            AppUtil.startActivity(smsIntent);
        }
        else
        {
            ToastUtil.showWarning(R.string.ambassador_no_sms_app_invite);
        }
    }

    /**
     * The template is resolved against the handler and sent as plain text through a chooser, whose
     * title comes from a string resource.
     */
    public static void share(SubscriptionHandler fragment, MNString template)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, template.get(fragment));
        fragment.launchActivity(Intent.createChooser(shareIntent, fragment.getViewContext().getString(R.string.share_via_ellipsis)));
    }

    /**
     * When both ids match, the current network is invited directly and onLoaded runs right after;
     * onError is not used on that path. Otherwise a dark loading dialog is shown and the browsed
     * space is fetched, with onLoaded and onError wrapped in the consumers passed to getOrFetch.
     */
    public static void invite(long currentSpaceId, long browsedSpaceId, MNAction onLoaded, MNConsumer<CommandError> onError)
    {
        // Only used as the first argument to getOrFetch in the other-space branch.
        MBFragment fragment = FragmentNavigator.getCurrentFragment();

        if (currentSpaceId == browsedSpaceId)
        {
            invite(Network.current(), onLoaded);
        }
        else
        {
            LoadingDialog.showDark();
            OwnableSpace.Companion
                    .getOrFetch(
                            fragment,
                            browsedSpaceId,
                            new ActionRunnerConsumer(4, onLoaded),
                            new ErrorSwitchConsumer(4, (MNConsumer) onError));
        }
    }

    /**
     * The maximum file size is cast to int and then divided by 1024 for compress. For example,
     * 5242880 bytes gives 5120. The crop box takes its width and height units from cropRatio.
     */
    public static void openPhotoGallery(MBFragment fragment, AspectRatio cropRatio, MNConsumer<MNOptional<LocalFileInfo>> callback)
    {
        fragment.setActivityResultHandler(new ComposerAttachAction(callback));
        ImagePicker.Companion
                .with(fragment)
                .compress(((int) AppConfig.getMaximumFileSize()) / 1024)
                .galleryMimeTypes(AppConfig.getSupportedImageTypes())
                .crop(cropRatio.getWidthUnit(), cropRatio.getHeightUnit())
                .galleryOnly()
                .start();
    }

    /**
     * Opens the native InviteFragment when the space is the current network, and the web UI invite
     * tab inside that space otherwise. completedCallback runs synchronously after either screen is
     * shown.
     */
    public static void invite(OwnableSpace space, MNAction completedCallback)
    {
        if (Network.isCurrent(space.getId()))
        {
            InviteFragment
                    .createForSpace(space.getId())
                    .show();
        }
        else
        {
            WebUiNavigator
                    .inSpace(space)
                    .invite(WebUrls.InviteTab.INVITE_TAB)
                    .show();
        }

        completedCallback.run();
    }

    public static void openPhotoGallery(MBDialog fragment, MNConsumer<MNOptional<LocalFileInfo>> callback)
    {
        fragment.setActivityResultHandler(new ComposerAttachAction(callback));
        ImagePicker.Companion
                .with(fragment)
                .galleryMimeTypes(AppConfig.getSupportedImageTypes())
                .galleryOnly()
                .start();
    }

    /**
     * When shareSingleInstance is true, card must be an EventCard, or the cast throws
     * ClassCastException.
     */
    public static void sharePost(Context context, PostCard card, boolean shareSingleInstance)
    {
        // A single instance of a recurring event shares that instance's link.
        if (shareSingleInstance)
        {
            AppUtil.launchShareEventInstanceCard(context, (EventCard) card);
        }
        else
        {
            AppUtil.launchShareCard(context, card);
        }
    }

    public static void addEventToCalendar(Event event)
    {
        // The export data is fetched first; the loading dialog is closed on both paths.
        LoadingDialog.showDark();
        // The request is tied to the current subscription handler from FragmentNavigator.
        NetworkPresenter.getEventExportData(FragmentNavigator.getSubscriptionHandler(), event.getId(),
                exportData -> {
                    LoadingDialog.close();
                    AppUtil.launchCalendarToAdd(event, exportData);
                },
                error -> {
                    LoadingDialog.close();
                    DialogUtil.showError(error);
                });
    }

    /**
     * Unlike getFileFromActivityResult, this checks no request code, never returns null and calls
     * callback exactly once per call.
     */
    public static void handleFileChooserResult(MBDialog dialog, int resultCode, Intent data, MNConsumer<MNOptional<LocalFileInfo>> callback)
    {
        // A cancelled pick or a result without a URI reports an empty optional.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
        {
            callback.accept(MNOptional.of(LocalFileInfo.fromUri(data.getData())));
        }
        else
        {
            callback.accept(MNOptional.empty());
        }
    }
}
