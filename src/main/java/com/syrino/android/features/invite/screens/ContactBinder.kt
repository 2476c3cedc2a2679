/*
 * Turns each ContactBody into a NavigationButtonComponent row for the invite list. createComponent
 * builds a blank row and populateComponent fills it with the contact's photo or a grey default
 * avatar, name, phone and an invite badge. Tapping the row starts an SMS intent whose body is the
 * text held in referralLink. canBind returns true for every contact, so this binder handles all
 * rows it is offered.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.models.strings.MNString
import android.content.Intent
import android.net.Uri

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.extensions.contactToBitmap
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class ContactBinder(
        val fragment: InviteContactsFragment,
        val referralLink: String,
) : ComponentBinder<ContactBody>
{
    override fun canBind(data: ContactBody): Boolean = true

    override fun createComponent() = NavigationButtonComponent(NavigationButtonModel())

    override fun populateComponent(component: BaseComponent<*, *>, data: ContactBody)
    {
        (component as NavigationButtonComponent).apply {
            // Resolved to pixels against the fragment's context and used for both width and
            // height, so the thumbnail is decoded square; requireContext throws if the fragment is
            // detached.
            val avatarSize = MNDimen.fromDimensionRes(R.dimen.pixel_64dp).get(fragment.requireContext())
            val bitmap = Uri.parse(data.photoThumbnailUri).contactToBitmap(fragment.requireContext(), avatarSize, avatarSize)
            // contactToBitmap can yield null, such as when the contact has no usable thumbnail, in
            // which case the greyed default drawable is shown instead.
            val avatarItem: AvatarItem = bitmap?.let { AvatarBitmapItem(it) }
                    ?: AvatarDrawableResItem(R.drawable.greyed_default_avatar)
            model.apply {
                avatars = arrayListOf(avatarItem)
                title = MNString.fromString(data.name)
                subtitle = MNString.fromString(data.phone)
                titleMaxLines = 2
                badge = BadgeModel.createInviteButtonBadge()
                showChevron = false
                style = 3
                // Opens an SMS to the contact with the invite message filled in
                setOnClickHandler {
                    fragment.startActivity(
                            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${data.phone}"))
                                    .putExtra("sms_body", referralLink))
                }
            }
            // Called once, after every model field is assigned, so the change is flagged with the
            // complete set of values.
            model.markDirty()
        }
    }
}
