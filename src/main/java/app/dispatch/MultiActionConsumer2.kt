/*
 * Runs one of six follow-up steps chosen by type once an asynchronous result arrives, using first
 * and second as that step's context and arg as the result. The steps gate a user refresh on a
 * session result, append paged chat members or live attendees to a selectable list, open or build
 * a conversation, store a post's root comments, and hand a payment response back to
 * PaymentController. The casts in each branch define which objects the creator must supply in
 * which slot, so a mismatched pair fails with ClassCastException only when the result arrives.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PaymentResponseData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.data.start.ChatSelectableMembers
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.features.media.MediaDeferredAction
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import app.handlers2.ResponseConsumer

import java.io.Serializable

import timber.log.Timber

class MultiActionConsumer2 : MNConsumer<Any?>, Serializable {
    // Selects which of the callbacks below this instance runs
    val type: Int
    /**
     * Untyped context slots whose expected classes depend on type; the casts at the top of each
     * branch state them.
     */
    val first: Any?
    val second: Any?

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    /**
     * Puts onSuccess in first and detail in second, the order in which case 3 casts them back.
     */
    constructor(detail: PostDetail, onSuccess: MNAction) : this(
        3,
        onSuccess,
        detail
    )

    override fun acceptThrows(arg: Any?) {
        when (this.type) {
            0 -> {
                val refreshUserAction = this.first as MNAction
                val onComplete = this.second as MNConsumer<Any?>
                val sessionResult = arg as AppSessionResult
                // On failure the refresh action is skipped and onComplete receives the failed
                // result instead.
                if (sessionResult.isSuccess) {
                    refreshUserAction.run()
                } else {
                    Timber.w("Failed to refresh network. Not attempting user refresh.")
                    MNCallback.safeInvoke(onComplete, sessionResult)
                }
                return
            }
            1 -> {
                val startMembers = this.first as ChatSelectableMembers
                val onSuccess = this.second as MNConsumer<Any?>
                val listData = arg as ListData<MemberData>
                Timber.d("Fetched ${listData.items.size} Members...")
                // A non-empty page means more may follow: a page of 20 sets hasNext true, appends
                // 20 models and reports 20; an empty page sets it false, appends nothing and
                // reports 0. The startMembers list must support addAll.
                startMembers.hasNext = !listData.items.isEmpty()
                (startMembers.startMembers as MutableList<Any?>).addAll(
                    listData.items.map{ data: MemberData -> ChatSelectableMemberModel.create(data) })
                MNCallback.safeInvoke(onSuccess, listData.items.size)
                return
            }
            2 -> {
                val fragment = this.first as ConversationMemberFragment
                val selectedPersons = this.second as MutableList<Avatar>
                val data = arg as ConversationData
                // Any id other than -1 is looked up through Conversations.getOrFetch; -1 instead
                // builds a partial conversation locally from the selection.
                if (data.id != -1L) {
                    Conversations.getOrFetch(
                        fragment,
                        data.id,
                        MultiCaseConsumer(4),
                        ResponseConsumer(3)
                    )
                } else {
                    // The current user is added to the caller's own list, so with two people
                    // selected memberCount becomes 3 and users lists all three.
                    selectedPersons.add(Avatar.createForPerson(User.current().toPersonThin()))
                    data.memberCount = selectedPersons.size
                    data.users = selectedPersons.map { avatar: Avatar -> avatar.person }
                    PairConversationDetailFragment.launchForPartialConversation(data)
                }
                return
            }
            3 -> {
                val onSuccess = this.first as MNAction
                val detail = this.second as PostDetail
                val data = arg as ListData<*>
                Timber.d("Fetched ${data.size()} default comment thread")
                @Suppress("UNCHECKED_CAST") detail.setRootComments(data as ListData<com.syrino.android.data.json.CommentData>)
                MNCallback.safeInvoke(onSuccess)
                return
            }
            4 -> {
                val startMembers = this.first as LiveSelectableAttendees
                val onSuccess = this.second as MNConsumer<Any?>
                val memberList = arg as List<LiveAttendeeData>
                Timber.d("Fetched ${memberList.size} Members...")
                // Same paging rule as case 1, but the result arrives as a plain List rather than
                // ListData.
                startMembers.hasNext = !memberList.isEmpty()
                (startMembers.startMembers as MutableList<Any?>).addAll(
                    memberList.map { data: LiveAttendeeData -> LiveSelectableAttendeeModel.create(data) })
                MNCallback.safeInvoke(onSuccess, memberList.size)
                return
            }
        }
        // Any type outside 0 to 4 lands here; arg must be a PaymentResponseData, and the fragment
        // and button model are handed to PaymentController inside a MediaDeferredAction.
        val ownerFragment = this.first as SettingsPlanFragment
        val buttonModel = this.second as LegacyButtonModel
        val response = arg as PaymentResponseData
        PaymentController.onBundleBuyOrCancel(MediaDeferredAction(1, ownerFragment, buttonModel))
    }
}
