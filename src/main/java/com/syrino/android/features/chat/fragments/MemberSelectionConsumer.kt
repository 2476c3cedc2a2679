/*
 * Two-argument callback with three behaviours picked by kind, each casting owner and the untyped
 * arguments to its own types. Kind 0 deselects the avatar's person from a conversation member list
 * and refreshes that list. Kind 1 passes a scroll amount to a feed model, and other kinds enable
 * the sign-up button.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable

public class MemberSelectionConsumer(
    val owner: Any?,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(avatarBarModel: Any?, avatar: Any?) {
        when (kind) {
            0 -> {
                owner as ConversationMemberFragment
                avatarBarModel as AvatarBarModel?
                avatar as Avatar?
                if (avatar != null) {
                    // A null avatar leaves the selection and the list untouched; the adapter is
                    // refreshed only after a deselection.
                    owner.deselectMember(avatar.person)
                    owner.adapter.notifyDataSetChanged()
                }
                return
            }

            1 -> {
                owner as FeedComposite
                avatarBarModel as RecyclerModel?
                avatar as Int
                (owner.model as FeedModel).signalOnScrolledFromTop(avatar)
                return
            }

            else -> {
                owner as ExternalSignUpFragmentModel
                avatarBarModel as EditModel?
                avatar as Boolean?
                owner.createAccountButtonModel.markEnabled(true)
                return
            }
        }
    }
}
