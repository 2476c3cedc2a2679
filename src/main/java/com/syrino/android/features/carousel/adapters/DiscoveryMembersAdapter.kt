/*
 * The member list is built once from the group's items at construction, so later changes to the
 * group are not seen. Binding fills avatar and name, routes row taps through a switch click
 * listener with the member and code 2, and hides the more button for members already followed. The
 * follow action shows a dark loading dialog and hands both result callbacks back to this adapter,
 * so the follow ends in a redraw here.
 */
package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks3.SwitchClickListener
import app.consumers2.MultiTaskAction
import app.dispatch.SwitchObjectConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.DiscoveryMemberItemBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.data.DiscoveryGroup
import com.syrino.android.ui.adapters.holders.MNViewHolder
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.fragments.MBFragment

/**
 * The members row of discovery: a member's row opens the member, and its more button offers to
 * follow the member.
 */
class DiscoveryMembersAdapter(
    private val fragment: MBFragment?,
    val discovery: DiscoveryGroup
) : RecyclerView.Adapter<DiscoveryMembersAdapter.MemberViewHolder>() {
    /**
     * One row per group item, using its user; for example, a group with 3 items gives 3 rows.
     */
    private val members = discovery.getItems().map { it.user }

    inner class MemberViewHolder(val b: DiscoveryMemberItemBinding) : MNViewHolder(b.root)

    override fun getItemCount(): Int = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder =
        MemberViewHolder(DiscoveryMemberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        val member = members[position]
        holder.b.avatarImageView.load(member.avatarUrl)
        holder.b.nameTextView.text = member.fullName
        holder.b.smallProfileLayout.setOnClickListener(SwitchClickListener(member, 2))
        // A member already followed shows no more button; the redraw after a follow removes it.
        holder.b.moreButton.visible(!User.current().hasFollowedMember(member))
        // The icon is set on each bind, so every recycled row shows the same more icon.
        holder.b.moreButton.setImageResource(R.drawable.more_24)
        holder.b.moreButton.setOnClickListener { showMoreOptions(member) }
    }

    /**
     * A dialog with a single action, whose title names the member by first name.
     */
    private fun showMoreOptions(member: MemberData) {
        SmallDialog.SmallDialogBuilder().addAction(
            ActionWithTitle(MNString.fromStringRes(R.string.follow_name_template, member.firstName), MNAction {
                // The callbacks close the loading dialog, and redraw the row once the follow went
                // through.
                LoadingDialog.showDark()
                // The fragment is whatever DiscoveryAdapter held, and may be null when that
                // adapter was built without one.
                NetworkPresenter.followUser(fragment, member.id, MultiTaskAction(1, this, null), SwitchObjectConsumer(this, 2))
            })
        ).show()
    }
}
