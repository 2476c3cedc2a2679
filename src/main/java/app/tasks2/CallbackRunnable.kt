package app.tasks2

import android.location.Location
import androidx.core.util.Consumer
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.data.DraftPost
import app.listeners.EditClickListener

class CallbackRunnable(val mDown : Int, val mLeft : Any, val mRight : Any) :
        Runnable
{
    override fun run()
    {
        when (mDown)
        {
            0 -> (mLeft as Consumer<Location>).accept((mRight as Location))
            else ->
            {
                (mRight as ComposerComponent)
                (mLeft as DraftPost<*>).updateContent(mRight.binding.contentEditText.textWithMentionAnchors)
                val cm : ComposerComponentModel = mRight.model as ComposerComponentModel
                // A link preview is looked up only when the draft has no image or file attached
                // and a link is still pending.
                if (cm.draftPost.hasAnyImage)
                {
                    return
                }

                if (cm.draftPost.hasAnyFile)
                {
                    return
                }

                val cmt2 : ComposerComponentModel = mRight.model as ComposerComponentModel
                if (!cmt2.draftPost.hasPendingLink)
                {
                    return
                }

                // The spinner is shown before the lookup starts; the listener given to the lookup
                // is tied to this component.
                mRight.binding.linkSpinner.visible()
                cmt2.draftPost.resolveLink(mRight, EditClickListener(mRight, 1))
            }
        }
    }

}
