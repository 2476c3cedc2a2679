/*
 * Maps a full post on top of PostThinAssetData: counters, comment settings and inline comments,
 * tags, creator and attributed user, address parts, poll and quiz settings. It derives a feed key
 * from id, picks the space tag from the tags, and tells question posts apart by type and
 * answerType. A negative id marks the post as empty, which also blanks the feed key.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.isEqualAny
import kotlin.jvm.JvmField

open class PostData : PostThinAssetData()
{
    @SerializedName("public_answers")
    @JvmField
    var areAnswersPublic = false

    @SerializedName("attributed_user_count")
    @JvmField
    var attributedUserCount = 0

    @SerializedName("cheer_count")
    @JvmField
    var cheerCount = 0

    @SerializedName("comment_count")
    @JvmField
    var commentCount = 0

    @SerializedName("has_visible_children")
    @JvmField
    var hasVisibleChildren = false

    @SerializedName("is_trending")
    var isTrending = false

    @SerializedName("max_value")
    var maxValue = 0

    @SerializedName("min_value")
    var minValue = 0

    @SerializedName("root_comment_count")
    @JvmField
    var rootCommentCount = 0

    @SerializedName("position")
    @JvmField
    var position = DEFAULT_LONG

    @SerializedName("answer_type")
    var answerType = DEFAULT_STRING

    @SerializedName("tags")
    @JvmField
    var tags = mutableListOf<TagData>()

    @SerializedName("predicted_completion_time")
    @JvmField
    var predictedCompletionTime = DEFAULT_STRING

    @SerializedName("link")
    @JvmField
    var link = DEFAULT_STRING

    @SerializedName("cheers_enabled")
    @JvmField
    var cheersEnabled = true

    @SerializedName("location")
    @JvmField
    var location = DEFAULT_STRING

    @SerializedName("street")
    var street = DEFAULT_STRING

    @SerializedName("city")
    var cityAndZip = DEFAULT_STRING

    @SerializedName("created_at")
    @JvmField
    var createdAt = DEFAULT_STRING

    @SerializedName("last_activity_at")
    @JvmField
    var lastActivityAt = DEFAULT_STRING

    @SerializedName("last_edited_at")
    @JvmField
    var lastEditedAt = DEFAULT_STRING

    @SerializedName("comments_enabled")
    @JvmField
    var commentsEnabled = true

    @SerializedName("comment_prompt")
    var commentPrompt = DEFAULT_STRING

    @SerializedName("comments")
    @JvmField
    var comments = mutableListOf<CommentData>()

    @SerializedName("header_title")
    var headerTitle = DEFAULT_STRING

    @SerializedName("simple_text")
    @JvmField
    var simpleText = DEFAULT_STRING

    @SerializedName("text")
    @JvmField
    var text = DEFAULT_STRING

    @SerializedName("poll_treatment")
    @JvmField
    var pollType = DEFAULT_STRING

    @SerializedName("creator")
    @JvmField
    var creator = MemberData()

    @SerializedName("attributed_user")
    @JvmField
    var attributedUser = MemberData()

    @SerializedName("attributed_user_avatar_urls")
    @JvmField
    var attributedUserAvatarUrls = emptyList<String>()

    @SerializedName("attributed_user_id")
    @JvmField
    var attributedUserId = DEFAULT_LONG

    @SerializedName("trigger_complete_video_id")
    @JvmField
    var triggerCompleteVideoId = DEFAULT_INT

    @SerializedName("attribution_display_name")
    @JvmField
    var attributionDisplayName = DEFAULT_STRING

    @SerializedName("attribution_display_name_with_counts")
    @JvmField
    var attributionDisplayNameWithCounts = DEFAULT_STRING

    // Quiz
    @SerializedName("quiz_question_ids")
    @JvmField
    var quizQuestionIds = emptyList<Long>()

    // Quiz
    @SerializedName("minimum_correct_percentage")
    @JvmField
    var minimumCorrectPercentage = DEFAULT_FLOAT

    // Quiz
    @SerializedName("show_correct_choices")
    @JvmField
    var showCorrectChoices = true

    override fun isEmpty(): Boolean
    {
        return id < 0
    }

    /**
     * A non-empty post gets "post_" plus its id, so id 42 gives "post_42"; an empty post gets
     * DEFAULT_STRING.
     */
    val feedId : String
        get()
        {
            return if (isEmpty())
            {
                DEFAULT_STRING
            }
            else
            {
                "post_$id"
            }
        }

    /**
     * Takes the first tag whose type passes isEqualAny for "Network" or "FlexSpace" and wraps it
     * with Tag.create; later matches are ignored, and with no match or no tags it falls back to
     * Tag.create() with no argument.
     */
    val spaceTag : Tag
        get()
        {
            return tags.firstOrNull {
                it.type.isEqualAny("Network", "FlexSpace")
            }?.let {
                Tag.create(it)
            } ?: Tag.create()
        }

    /**
     * Both checks must hold: a "tip" post whose answerType is anything other than "text" is not a
     * question.
     */
    fun isQuestion() : Boolean
    {
        return type == "tip" && answerType == "text"
    }

    /**
     * Widens clone to public and passes straight to the superclass's clone, which may throw
     * CloneNotSupportedException as declared.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone() = super.clone()
}
