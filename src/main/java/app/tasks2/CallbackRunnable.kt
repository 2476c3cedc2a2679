package app.tasks2

import android.location.Location
import androidx.core.util.Consumer
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.data.DraftPost
import app.listeners.EditClickListener

/**
 * Either hands a location to a consumer (kind 0) or, for any other kind, copies a composer's text
 * with mention anchors into a draft post and may start resolving a pending link; each branch casts
 * target and argument to the types it needs.
 */
class CallbackRunnable(val kind : Int, val target : Any, val argument : Any) :
        Runnable
{
    override fun run()
    {
        when (kind)
        {
            0 -> (target as Consumer<Location>).accept((argument as Location))
            else ->
            {
                (argument as ComposerComponent)
                (target as DraftPost<*>).updateContent(argument.binding.contentEditText.textWithMentionAnchors)
                val model : ComposerComponentModel = argument.model as ComposerComponentModel
                // The spinner is shown and resolution started only when the draft has no image, no
                // file and a pending link; if any one check fails, the run ends.
                if (model.draftPost.hasAnyImage)
                {
                    return
                }

                if (model.draftPost.hasAnyFile)
                {
                    return
                }

                if (!model.draftPost.hasPendingLink)
                {
                    return
                }

                argument.binding.linkSpinner.visible()
                model.draftPost.resolveLink(argument, EditClickListener(argument, 1))
            }
        }
    }

}
