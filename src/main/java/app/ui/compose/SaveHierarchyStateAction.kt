/*
 * Saves the state of the held view and its children into a new SparseArray and returns that array
 * as the result.
 */
package app.ui.compose

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.compose.ui.viewinterop.ViewFactoryHolder

class SaveHierarchyStateAction(
  val holder: ViewFactoryHolder<View>,
) : () -> Any? {
  override fun invoke(): Any? =
    SparseArray<Parcelable>().also { holder.typedView.saveHierarchyState(it) }
}
