/*
 * Wraps one checklist item's data together with its observable completion flag. dataId and
 * dataType come from whichever of post, flex space or suggestion the data holds, checked in that
 * order. updateProgress sets completed optimistically, sends the change to the server, and
 * restores the previous value if the request fails.
 */
package com.syrino.android.features.welcomechecklist.models.data

import androidx.databinding.BaseObservable
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.welcomechecklist.models.json.body.WelcomeChecklistItemBody
import com.syrino.android.features.welcomechecklist.models.json.data.CustomSuggestionData
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemData
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

class WelcomeChecklistItem(private val checklistItemData: WelcomeChecklistItemData) : BaseObservable() {
    /**
     * The flag starts from the data's value, but later changes are kept only in this field. The
     * setter notifies observers only when the value actually changes.
     */
    var completed: Boolean = checklistItemData.completed
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(1)
            }
        }

    val id: String
        get() = checklistItemData.id

    /**
     * The result is -1 when the data holds none of the three kinds.
     */
    val dataId: Long
        get() = when {
            data.isPost -> data.post.getId()
            data.isFlexSpace -> data.flexSpace.id
            data.isSuggestion -> data.suggestion.id
            else -> -1L
        }

    val data: WelcomeChecklistItemData
        get() = checklistItemData

    val dataType: String
        get() = when {
            data.isPost -> ItemType.POST.type
            data.isFlexSpace -> ItemType.SPACE.type
            // Custom suggestions report the custom pointer type and other suggestions the plain
            // pointer type. Data of no known kind gets an empty type.
            data.isSuggestion -> when (data.suggestion) {
                is CustomSuggestionData -> ItemType.CUSTOM_ONBOARDING_POINTER.type
                else -> ItemType.ONBOARDING_POINTER.type
            }
            else -> ""
        }

    fun updateProgress(
        handler: SubscriptionHandler,
        completed: Boolean,
        onSuccess: MNAction = RxUtil.getEmptyAction(),
        onError: MNConsumer<CommandError> = RxUtil.getEmptyConsumer(),
    ) {
        // The previous value is captured before the optimistic set so that the error path can
        // restore it. The request body is built after the set, from this item and the new flag.
        val previous = this.completed
        this.completed = completed
        NetworkPresenter.updateWelcomeChecklistItemProgress(
            handler,
            WelcomeChecklistItemBody.create(this, completed),
            { onSuccess.run() },
            { error ->
                // Revert the optimistic update when the request fails
                this.completed = previous
                onError.accept(error!!)
            }
        )
    }
}
