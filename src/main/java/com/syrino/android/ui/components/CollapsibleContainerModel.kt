/*
 * Holds the state of a collapsible container: header text, expanded flag, content summary,
 * contrast style, an optional custom header and two listeners. Changing isExpanded to a new value
 * raises pendingExpandCollapseAnimation, and signalExpansionEvent lowers it and then reports the
 * current state to expansionListener. Callers therefore change the state first and signal
 * afterwards. The pre-expansion listener lets outside code decide the expanded state through a
 * consumer that writes back into isExpanded.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

open class CollapsibleContainerModel<M> : BaseComponentModel<CollapsibleContainerModel<M>>() {

  var headerText: MNString = MNString.EMPTY

  fun setHeaderText(@StringRes headerTextResId: Int): CollapsibleContainerModel<M> {
    headerText = MNString.fromStringRes(headerTextResId)
    return this
  }

  var isExpanded: Boolean = false
    set(value) {
      // Only a real change raises the animation flag, so assigning false while already collapsed
      // leaves any pending flag as it was.
      if (value != field) {
        pendingExpandCollapseAnimation = true
        field = value
      }
    }

  var contentSummary: String = ""

  /**
   * isBlank means a summary made only of spaces counts as no summary.
   */
  fun hasContentSummary(): Boolean = !contentSummary.isBlank()

  fun hasCustomHeaderComponent(): Boolean = customHeaderComponent != null

  fun hasPreExpansionListener(): Boolean = preExpansionListener != null

  var contrastStyle: Int = ContrastStyle.DARK

  var customHeaderComponent : BaseComponent<*, *>? = null

  // Set whenever the expanded state changes, cleared once the expansion event has been signalled
  var pendingExpandCollapseAnimation : Boolean = isExpanded
    private set

  /**
   * For hiding an existing content summary.
   */
  fun clearContentSummary() : M {
    contentSummary = ""
    return this as M
  }

  fun collapseAndSetContentSummary(summaryText : String) {
    // This goes through the isExpanded setter, so collapsing an expanded container marks the
    // collapse animation as pending.
    isExpanded = false
    contentSummary = summaryText
    markDirty()
  }

  var preExpansionListener : MNAction? = null

  /**
   * Sets a pre-expansion listener that is given the state being entered and a consumer that
   * settles the expanded state.
   */
  fun setPreExpansionListener(listener: (Boolean, MNConsumer<Boolean>) -> Unit) {
    // The wrapped action reads isExpanded when it runs, not when it is set, and the consumer
    // writes through the setter, so a changed value raises the pending animation flag.
    preExpansionListener = MNAction { listener(isExpanded, MNConsumer { isExpanded = it }) }
  }

  var hasHeaderError : Boolean = false

  var expansionListener: MNBiConsumer<M, Boolean>? = null

  fun signalExpansionEvent() {
    // The flag is cleared before the listener runs, so a listener that reads it sees false.
    pendingExpandCollapseAnimation = false
    expansionListener?.accept(this as M, isExpanded)
  }

}
