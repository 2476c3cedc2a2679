/*
 * Routes one selection callback to one of two targets, chosen by the responseId fixed at
 * construction: a member list adapter or a screening questions composite. Both the target and the
 * incoming object are cast to the types that branch expects, so a mismatched pairing throws
 * ClassCastException when the callback fires.
 */
package com.syrino.android.features.members.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsComposite
import java.io.Serializable

// Shared consumer: 0 selects a member row, anything else signals a screening question focus change
class SelectionConsumer : MNConsumer<Any>, Serializable {
    private val position: Int
    private val target: Any
    private val responseId: Int

    constructor(target: Any, position: Int, responseId: Int) {
        this.target = target
        this.position = position
        this.responseId = responseId
    }

    override fun acceptThrows(obj: Any) {
        when (responseId) {
            0 -> {
                val adapter: SpaceMembersListFragment.RecyclerViewAdapter =
                    target as SpaceMembersListFragment.RecyclerViewAdapter
                val entryComponent = obj as MemberListComponent
                val fragment = adapter.fragment
                // Only the row at position ends up expanded. The previously expanded row is
                // refreshed first, once expandedPosition moves away from it, unless it is this
                // same row, which would otherwise be notified twice.
                if (fragment.expandedPosition != position)
                    fragment.mRecyclerView.adapter!!.notifyItemChanged(fragment.expandedPosition)

                fragment.expandedPosition = position
                fragment.mRecyclerView.adapter!!.notifyItemChanged(position)
            }
            else -> {
                val composite = target as InternalScreeningQuestionsComposite
                val answerModel = obj as InternalQuestionAnswerModel
                // The model receives only the stored row position, not anything read from the
                // incoming object.
                composite.model.signalOnFocusChanged(position)
            }
        }
    }

}
