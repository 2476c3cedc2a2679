/*
 * Turns an activity-result style triple of request code, result code and Intent into one optional
 * video status, which is passed to the wrapped consumer.
 */
package media.upload

import android.content.Intent

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.data.models.VideoStatus

import java.io.Serializable

class VideoStatusResultConsumer(val onResult: MNConsumer<MNOptional<VideoStatus>>): MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(o: Any?, o1: Any?, o2: Any?) {
        val requestCode = o as Int?
        val resultCode = o1 as Int?
        val data = o2 as Intent?
        val result = data?.extras?.get("result_status") as VideoStatus?
        MNCallback.safeInvoke(onResult, MNOptional(result))
    }
}
