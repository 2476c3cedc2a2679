package com.syrino.android.app.utils

import android.annotation.SuppressLint

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.SmallDialog

import app.actions8.OpenSettingsAction

import kotlin.jvm.JvmStatic

@SuppressLint("BinaryOperationInTimber")
object ZoomHandler {
    //region Public

    @JvmStatic
    fun startCall(event: EventPassData) {
        // With the Zoom app installed, the meeting link is opened directly and the app is expected
        // to pick it up.
        if (OsUtil.isAppInstalled("us.zoom.videomeetings")) {
            AppUtil.launchBrowser(event.externalEventLink)
        } else {
            // Without Zoom, the user can still join in the browser, or use the second choice,
            // which opens the Zoom store page.
            val builder = SmallDialog.SmallDialogBuilder()
            builder.withTitle(R.string.error_install_zoom)
            builder.withSubtitle(R.string.install_zoom_to_join_meeting)
            builder.withGutters(
                ActionWithTitle(R.string.join_meeting) { AppUtil.launchBrowser(event.externalEventLink) },
                ActionWithTitle(R.string.install_zoom) { OpenSettingsAction(2).run() }
            )
            builder.show()
        }
    }

    //endregion Public
}
