/*
 * Handles view clicks by switching on kind and casting target to the object that kind expects; the
 * clicked view itself is not read. Kind 0 signals expansion of a table-of-contents item, kind 1
 * copies a clipboard field's text and shows its success toast, and kind 2 runs a plain action. Any
 * other kind launches navigation from a search result.
 */
package app.handlers3

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.extensions.empty
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.navigateToSpaceCoroutine
import com.syrino.android.models.utils.ToastUtil
import kotlinx.coroutines.launch

/** View click handlers, one per [kind]. */
class ClickDispatcher(
    val target: Any?,
    val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (kind) {
            0 -> {
                val component = target as TableOfContentItemComponent
                component.model.signalExpandItemClickListener()
            }
            1 -> {
                val field = target as ClipboardFieldComponent
                val clipboardModel = field.model as ClipboardFieldModel
                // The after-copy callback runs before the text reaches the clipboard and before
                // the toast is shown.
                clipboardModel.onAfterCopied.run()

                AppUtil.setClipboardText(clipboardModel.textToCopy, String.empty(), false)
                ToastUtil.showSuccess(clipboardModel.successMessage)
            }
            2 -> {
                val cb = target as MNAction
                cb.run()
            }
            else -> {
                val component = target as SearchResultEventPageComponent
                // The coroutine belongs to the component's lifecycleScope, so it is cancelled when
                // that lifecycle ends. The function returned by navigateToSpaceCoroutine is
                // invoked with the launched coroutine's scope.
                component.lifecycleScope.launch {
                    navigateToSpaceCoroutine(component)(this)
                }
            }
        }
    }

}
