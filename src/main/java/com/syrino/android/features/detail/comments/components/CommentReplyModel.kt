/*
 * Builder-style model for a reply row that holds text, depth, style and avatar URL. Each setter
 * returns this for chaining. The String and string-resource setText overloads convert their input
 * to MNString and pass it to the MNString overload.
 */
package com.syrino.android.features.detail.comments.components

import androidx.annotation.StringRes

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CommentReplyModel : BaseComponentModel<CommentReplyModel>() {
    var text = MNString.EMPTY
        private set
    var depth = 0
        private set
    var style = 0
        private set
    var avatarUrl = ""
        private set

    fun setAvatarUrl(url : String) : CommentReplyModel {
        avatarUrl = url
        return this
    }

    /**
     * Reads User.current() once, when called, and stores that avatarUrl string, so later changes
     * to the current user do not update this model.
     */
    fun setCurrentUserAvatar() : CommentReplyModel {
        return setAvatarUrl(User.current().avatarUrl)
    }

    fun setDepth(value: Int) : CommentReplyModel {
        this.depth = value
        return this
    }

    fun setStyle(value: Int) : CommentReplyModel {
        this.style = value
        return this
    }

    fun setText(value: MNString): CommentReplyModel {
        this.text = value
        return this
    }

    fun setText(value: String) : CommentReplyModel {
        return this.setText(MNString.fromString(value))
    }

    /**
     * The resource id is wrapped with MNString.fromStringRes rather than resolved here.
     */
    fun setText(@StringRes stringId: Int) : CommentReplyModel {
        return this.setText(MNString.fromStringRes(stringId))
    }
}
