package com.syrino.android.presenters.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import permissions.PermissionRequestCallback

object DevicePermissionHandler
{
    // Shared across all calls; each request gets a fresh code so its callback can be told apart.
    private var requestCode = 0

    enum class Permission(val devicePermission : String, @StringRes private val friendlyNameResId : Int)
    {
        CALENDAR(Manifest.permission.WRITE_CALENDAR, R.string.permission_calendar),
        CAMERA(Manifest.permission.CAMERA, R.string.permission_camera),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_location),
        PHONE(Manifest.permission.CALL_PHONE, R.string.permission_phone),
        CONTACTS(Manifest.permission.READ_CONTACTS, R.string.permission_contacts),
        STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_storage),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, R.string.permission_record_audio),
        @SuppressLint("InlinedApi")
        NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS, R.string.permission_notifications),
        ;

        val friendlyName : MNString
            get() = MNString.fromStringRes(friendlyNameResId)
    }

    /**
     * Triggers the request for permission to use the given [permissions] and executes the given callback [MNConsumer]
     * when and if all the permissions are granted.
     */
    @JvmStatic
    fun handlePermission(onNext : MNConsumer<Boolean>, vararg permissions : Permission)
    {
        // The short form always allows a prompt.
        handlePermission(true, onNext, *permissions)
    }

    /** @return `true` if the given [permission] has already been granted. */
    @JvmStatic
    fun hasPermission(permission : Permission): Boolean
    {
        val activity = MBApplication.getMainActivity()
        return activity.checkSelfPermission(permission.devicePermission) == PackageManager.PERMISSION_GRANTED
    }

    /** @return `true` if the given [permissions] have already been granted. */
    @JvmStatic
    fun hasPermissions(vararg permissions : Permission): Boolean
    {
        // With no permissions given this returns true.
        for (permission in permissions)
        {
            if (!hasPermission(permission)) return false
        }
        return true
    }

    /**
     * Triggers the request for permission to use the given [permissions] and executes the given callback [MNConsumer]
     * when and if all the permissions are granted.
     *
     * Takes in a boolean indicating whether to allow showing a prompt or not.
     */
    @JvmStatic
    fun handlePermission(showPrompt: Boolean, onNext: MNConsumer<Boolean>, vararg permissions: Permission)
    {
        // Only permissions not yet granted are asked for, though the callback still receives the
        // full list.
        val requestPermissions = permissions
            .filter { permission : Permission -> MBApplication.getMainActivity().checkSelfPermission(permission.devicePermission) != PackageManager.PERMISSION_GRANTED }
            .map { permission: Permission -> permission.devicePermission }.toTypedArray()
        if (requestPermissions.isEmpty())
        {
            // Nothing left to request, so the callback runs at once with true and no prompt is
            // shown.
            onNext.accept(true) //already granted
        }
        else
        {
            // Reset to 0 so the pre-increment below yields 1 and never wraps to a negative code.
            if (requestCode >= Int.MAX_VALUE) requestCode = 0 //reset before the counter overflows
            MBApplication.getMainActivity()
                .requestPermission(
                ++requestCode, PermissionRequestCallback(showPrompt, onNext, arrayOf(*permissions)), *requestPermissions
            )
        }
    }
}
