package media.upload

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.KalturaGrantData
import java.io.Serializable
import kotlin.jvm.internal.Ref

class UploadProgressForwarder(val onProgress: MNConsumer<Any>,
                              val grantData: Ref.ObjectRef<KalturaGrantData>,
                              val totalSize: Long,
) : MNConsumer<Any>, Serializable {

    /**
     * partialProgress is ignored; the value sent is always the overall figure across all chunks
     * against totalSize.
     */
    override fun acceptThrows(partialProgress: Any) {
        // The overall progress is derived from the grant data, not from the partial value
        val totalProgress = this.grantData.element.computeOverallProgress(this.totalSize)

        this.onProgress.accept(totalProgress)
    }

}
