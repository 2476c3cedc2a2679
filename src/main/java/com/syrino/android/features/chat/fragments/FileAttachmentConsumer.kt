/*
 * Either starts a system file chooser from a conversation screen and hands the chosen Uri to a
 * consumer, or toggles touch interception on a collection's recycler, depending on kind. The file
 * path works in two steps. It installs an activity-result handler on the fragment and then
 * launches the chooser. The handler later checks the returned request code against the one
 * generated here.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNTriConsumer
import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment

import java.io.Serializable

import timber.log.Timber

class FileAttachmentConsumer(
    @JvmField val fragment: FullComponentFragment,
    @JvmField val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(
        first: Any?,
        second: Any?
    )
    {
        when (kind)
        {
            0 ->
            {
                val conversationFragment = fragment as BaseConversationDetailFragment
                @Suppress("UNCHECKED_CAST")
                val consumer = second as MNConsumer<Any?>

                Timber.d("File Attachment Button Clicked...")

                // The intent accepts any MIME type and asks only for openable content.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"

                // A fresh request code per click lets the handler ignore results that belong to
                // other requests.
                val requestCode = IdFactory.generateActivityResultRequestCode()

                FullScreenContainerDialog.getInstance()
                // The handler is installed before startActivityForResult, so it is in place when
                // the result arrives. It replaces any handler set earlier on the fragment.
                conversationFragment.activityResultHandler = MNTriConsumer { code, resultCode, data ->
                    if (resultCode == Activity.RESULT_OK && requestCode == code)
                    {
                        // A cancelled pick never reaches the consumer. A successful result without
                        // data passes a null Uri.
                        val uri: Uri? = data?.data
                        MNCallback.safeInvoke(consumer, uri)
                    }
                }
                conversationFragment.startActivityForResult(intent, requestCode)
            }
            else ->
            {
                val collectionFragment = fragment as FlexSpaceCollectionFragment
                // For other kinds, second must be a non-null Boolean, which becomes the new
                // touch-intercept state.
                collectionFragment.recyclerComponent.toggleTouchIntercept(second as Boolean)
            }
        }
    }

}
