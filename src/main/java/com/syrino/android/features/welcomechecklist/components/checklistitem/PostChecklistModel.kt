/*
 * Turns the wrapped Post into display data for a row. A "tip" post uses its text as the title;
 * other posts use their title. With no image URL, an icon is chosen by post type, poll type and
 * question tag. The checkbox flag is kept in a private field that starts at true.
 */
package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.ifDarkLight

class PostChecklistModel : ChecklistItemModel<PostChecklistModel>() {
    var post = Post()

    val description: String
        get() = post.postData.simpleText

    /**
     * Blank covers empty and whitespace-only text, so either one hides the description.
     */
    val hasDescription: Boolean
        get() = !description.isBlank()

    val title: String
        get() = if (post.type == "tip") post.text else post.title

    val hasImageUrl: Boolean
        get() = !imageUrl.isBlank()

    val imageUrl: String
        get() = post.mainImageUrl

    val fallbackImageResId: Int
        get() =
            when {
                // Poll posts are matched first. For example, a "continuous" poll gets the hot/cold
                // icon and an unknown poll type the question icon. A non-poll post with a question
                // tag gets that same question icon; anything else gets the menu icon.
                post.type == "poll" -> when (post.pollType) {
                    "list" -> R.drawable.poll_multichoice_circle_24
                    "continuous" -> R.drawable.poll_hotcold_circle_24
                    "percentage" -> R.drawable.poll_percent_circle_24
                    else -> R.drawable.poll_question_circle_24
                }

                post.hasQuestionTag() -> R.drawable.poll_question_circle_24
                else -> R.drawable.menu_show_24
            }

    override val checkBoxUnselectedColor: MNColor
        get() = ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)

    override val spinnerColor: Int
        get() = 1

    /**
     * Starts true, so a new model shows its checkbox until told otherwise.
     */
    private var showCheckbox: Boolean = true

    override var shouldShowCheckbox: Boolean
        get() = showCheckbox
        set(value) {
            showCheckbox = value
        }
}
