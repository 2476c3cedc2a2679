/*
 * Shows one question of a quiz whose state lives in a view model shared across the host activity.
 * Each screen has a count line, then a white container holding the question's optional attachment,
 * its title and one checkbox per choice. The position argument set by create picks this fragment's
 * question id, data and saved answer. onSetupComponents adds the two body components once, and
 * onResume loads the question the first time and rebuilds the container's children on every
 * resume. Ticking a checkbox passes the choice id to QuizAnswerToggleListener.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.quiz.QuizAnswerToggleListener
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNull
import com.syrino.android.features.content.posts.services.PostServiceImpl
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.features.quiz.services.AnswerServiceImpl
import com.syrino.android.features.quiz.services.AttemptServiceImpl
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

class QuizQuestionFragment : FullComponentFragment() {
    /**
     * Read back from the value create stores; without arguments the fragment falls back to
     * position 0, the first question.
     */
    val position: Int by lazy { arguments?.getInt("position") ?: 0 }

    /**
     * activityViewModels gives every question fragment of the same activity one QuizViewModel
     * instance, so question ids, answers and the continue flag are shared; the factory runs only
     * when that instance does not exist yet.
     */
    internal val viewModel: QuizViewModel by activityViewModels {
        QuizViewModel.Factory(
            GetQuestionDataUseCaseImpl(PostServiceImpl()),
            AnswerServiceImpl(),
            AttemptServiceImpl()
        )
    }

    private val countTextComponent = TextComponent(TextModel())
    private val containerComponent = ContainerComponent(ContainerModel())
    /**
     * One attachment component is kept for the fragment's life and re-added after each
     * clearChildren instead of being rebuilt.
     */
    private val attachmentComponent = MediaAttachmentComposite(MediaAttachmentModel())

    override fun getPrimarySpaceContext(): OwnableSpace {
        return Network.current()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // position must be a valid index into quizQuestionIds, or this lookup throws before the
        // screen is built.
        LegacyAnalytics.sendEvent(
            "viewed post",
            "read",
            "post",
            viewModel.quizQuestionIds[position].toString(),
            viewModel.quizData.postId,
            SpaceContext.getPrimaryNonDialogSpace().id
        )
    }

    override fun onResume() {
        super.onResume()
        // A null courseItem means no successful load yet; once set, later resumes skip the fetch
        // and only redraw.
        if (courseItem.isNull()) {
            lifecycleScope.launch {
                when (val result = viewModel.getQuestionData(position)) {
                    is SimpleResult.Success -> {
                        courseItem = result.data
                        // The user may continue only if an answer is already stored for this
                        // question's post.
                        viewModel.toggleUserCanContinue(viewModel.hasAnswer(courseItem?.postId))
                        updateCountText()
                        refreshContent()
                    }
                    is SimpleResult.Failure -> {
                        Timber.e(result.error)
                        // courseItem stays null on failure, so the next onResume tries the load
                        // again.
                        DialogUtil.showError(result.error)
                    }
                }
            }
        } else {
            viewModel.toggleUserCanContinue(viewModel.hasAnswer(courseItem?.postId))
            updateCountText()
            refreshContent()
        }
    }

    /**
     * Holds the loaded question; it is null until getQuestionData succeeds.
     */
    var courseItem: CourseItemCard? = null

    /**
     * The add order fixes the layout: count text above the container.
     */
    override fun onSetupComponents() {
        with(countTextComponent) {
            withTopMarginRes(R.dimen.pixel_16dp)
            withLeftMarginRes(R.dimen.pixel_20dp)
        }

        with(containerComponent) {
            model.setWhiteColor()
            setStyle(0)
            withDefaultHorizontalMargins()
        }

        addBodyComponent(countTextComponent)
        addBodyComponent(containerComponent)
    }

    /**
     * With position 0 and a quiz of 5 questions, the template gets 1 and 5.
     */
    private fun updateCountText() {
        countTextComponent
            .model
            .setText(
                MNString.fromStringRes(
                    R.string.question_count_template,
                    position + 1,
                    viewModel.quizQuestionCount
                )
            )
        // Marking the model dirty is what makes the new text show.
        countTextComponent.model.markDirty()
    }

    /**
     * Clearing first keeps repeated resumes from stacking duplicate attachments, titles and
     * choices.
     */
    private fun refreshContent() {
        with(containerComponent) {
            clearChildren()

            courseItem?.let { item ->
                if (item.post?.hasAttachment == true) {
                    // Video attachments get rounded corners, and only image attachments get a tap
                    // handler that opens the image in a dialog.
                    with(attachmentComponent) {
                        withTopMarginRes(R.dimen.pixel_8dp)
                        val attachment = item.postAttachment
                        model.let { model ->
                            model.hasRoundedCorners = attachment is VideoAttachment
                            if (attachment is ImageAttachment) {
                                model.setOnClickHandler { ViewImageDialog.createUsingUrl(attachment.imageUrl).show() }
                            }
                            model.attachment = attachment
                        }
                    }
                    addChild(attachmentComponent)
                }
            }

            // Falls back to an empty title when the question has not loaded.
            val title: String = courseItem?.postTitle ?: String.empty()
            // The stored answer is compared with each choice id, so only the matching checkbox
            // starts checked; with no stored answer none is.
            val answer = viewModel.getAnswer(position)
            // A question without choices yields an empty list and so no checkboxes.
            val radioGroupItems = courseItem?.choices?.rawDataList?.map {
                RadioGroupItem(it.id, it.text)
            } ?: emptyList()

            // A new listener is built on each refresh and bound to this fragment.
            val quizAnswerListener = QuizAnswerToggleListener(this@QuizQuestionFragment)
            val checkBoxGroup = CheckboxGroup(radioGroupItems.map {
                CheckBoxComponent(
                    CheckBoxModel()
                        .setThemeContext(viewModel.space)
                        .setTextAsHtml(it.title.get(this@QuizQuestionFragment), true)
                        .setDescription(it.description.get(this@QuizQuestionFragment))
                        .setDataTag(it.id)
                        .toggleChecked(it.id == answer)
                        .setStyle(1)
                        .setColorStyle(7)
                        .setTextStyle(R.style.TextStyle2_Grey4_Medium)
                        .setTextColorStyle(ifDarkLight(4, 5))
                        .setTextStyleDisabled(false)
                )
            }).setToggleHandler { group ->
                // The chosen checkbox carries its choice id as data tag.
                group.selectedCheckbox?.let { quizAnswerListener.accept(it, it.model.dataTag as String) }
            }

            // Children go in after the attachment, so the order is attachment, title, then
            // choices.
            addChild(TextComponent.create(title, TextStyle.TEXT_STYLE_3_BLACK_BOLD).withBottomMarginRes(R.dimen.pixel_25dp))
            checkBoxGroup.allCheckboxes.forEach { addChild(it) }
            // Redraws the container with the rebuilt children.
            model.markDirty()
        }
    }

    companion object {
        /**
         * Builds a fragment whose only argument is its position in the quiz.
         */
        fun create(position: Int): QuizQuestionFragment {
            val fragment = QuizQuestionFragment()
            // Any existing arguments bundle is kept and extended rather than replaced.
            val arguments = fragment.arguments ?: Bundle()
            // Arguments are stored as serializable values
            val values = mutableMapOf<String, Serializable>()
            // The Int is boxed and stored as a Serializable under "position"; the position
            // property reads it back with getInt.
            values["position"] = position
            for ((key, value) in values) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
