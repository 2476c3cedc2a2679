/*
 * Gathers string keys that name kinds of tracked ids, such as cheers, comments, follows and muted
 * conversations, as constants under an annotation kept only in source.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class TrackedIDType {
    /**
     * Values mix hyphen and underscore separators, so each must be used exactly as written.
     */
    companion object {
        const val POST_CHEER = "post-cheer"
        const val POST_COMMENT = "post-comment"
        const val COMMENT_CHEER = "comment-cheer"
		const val COMMENT_REPLY = "comment-reply"
        const val POST_SAVED = "post_saved"
        const val FLEX_SPACE_HOST = "flex-space-host"
        const val FLEX_SPACE_MEMBER = "flex-space-member"
        const val FLEX_SPACE_MODERATOR = "flex-space-moderator"
        const val MEMBER_BLACKLIST = "member-blacklist"
        const val MEMBER_FOLLOW = "member-follow"
        const val MUTED_SPACE_CHAT_CONVERSATIONS = "muted-space-chat-conversations"
        const val NOTIFICATION_DISABLED_SPACE_IDS = "notification_disabled_space_ids"
    }
}
