/*
 * Renders the completion footer for one coursework post: a spinner, an optional pass-criteria row,
 * and a box holding the action card, a divider and the next-post navigation card.
 * onSetupComponents builds this tree, marks the model busy and requests the post's completion
 * status. onShowSpinner shows the spinner and hides the box while busy, and the reverse when idle.
 * onPopulateView chooses between an error card, fetching the next lesson, or refreshViews, which
 * sets the action card's text, button and click handler from the model's flags and fills the
 * navigation card. For quizzes, the latest attempt is loaded in a coroutine and one of the
 * populate methods finishes the card, while an event-bus subscription refreshes the post's card
 * when its quiz is updated.
 */
package com.syrino.android.features.feed.components.coursework

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.coursework.CourseworkQuizLaunchConsumer
import app.dispatch7.SwitchDataAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.fragments.MultiTargetAction
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.realtime.QuizUpdatedEvent
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class CourseworkComposite(model: CourseworkCompositeModel) :
    BaseCompositeComponent<CourseworkComposite, CourseworkCompositeModel>(model)
{

    // Components
    val passCriteriaContainer = ContainerComponent.create()
    /**
     * Normally holds the action bar, divider and navigation card; populateCourseError clears it
     * and puts lessonActionCard in their place.
     */
    val boxContainer            = ContainerComponent.createBox()
    val actionBarComponent      = ActionCardComponent(ActionCardModel())
    /**
     * Used only as the error card; onRenderLayout hides it and populateCourseError fills it and
     * makes it visible.
     */
    val lessonActionCard        = ActionCardComponent(ActionCardModel())
    val dividerComponent        = DividerComponent.spaceDivider10dp()
    val postNavigationCard      = PostNavigationCardComponent(PostNavigationCardModel())
    /**
     * Shown instead of boxContainer while the model is busy; its size is set to 24 on creation.
     */
    val coursesLoadingPlaceholder = SpinnerComponent(
        SpinnerModel().apply {
            this.size= 24
        }
    )

    /**
     * Spinner and box are always given opposite visibility, and each model is marked dirty right
     * after its own toggle.
     */
    override fun onShowSpinner(busy: Boolean) {
        coursesLoadingPlaceholder.model.toggleVisible(busy)
        coursesLoadingPlaceholder.model.markDirty()

        boxContainer.model.toggleVisible(!busy)
        boxContainer.model.markDirty()
    }

    override fun onPopulateView()
    {
        when {
            // A watched video on a post not marked completed gets an error card whose click
            // retries the completion. The listener must be stored first, because
            // populateCourseError returns early when it is null.
            model.isVideoCompleted && !model.isCompleted -> {
                model.pendingErrorClickListener = MNAction { triggerUpdatePostCompletion() }
                populateCourseError()
            }
            model.shouldFetchNextLesson -> {
                // The flag is cleared before the fetch so a later populate does not fetch again;
                // success and failure both call refreshViews, so the cards are drawn either way.
                model.shouldFetchNextLesson = false

                model.fetchNextLesson(
                    FragmentNavigator.subscriptionHandler,
                    { refreshViews() },
                    { refreshViews() }
                )
            }
            else -> refreshViews()
        }
    }

    /*****************************************************************************************
     * Lifecycle
     *****************************************************************************************/

    override fun onRenderLayout()
    {
        with(lessonActionCard){
            model.toggleVisible(false)
            model.markDirty()
        }

        // Only with shouldShowDivider does the divider get a 40dp height; otherwise it keeps the
        // 10dp height from spaceDivider10dp.
        if (model.shouldShowDivider) {
            with(dividerComponent) {
                model.setHeight(R.dimen.pixel_40dp)
                model.markDirty()
            }
        }
    }

    override fun onSetupComponents()
    {
        // Busy is set before the status request, and both callbacks call markIdle, so the busy
        // state ends on success or failure. Only success also runs SwitchDataAction with this
        // component. The flag passed here is false, whereas the visited case in refreshViews
        // passes true.
        model.markBusy()

        model.updatePostCompletionStatus(
            FragmentNavigator.subscriptionHandler,
            false,
            { model.markIdle(); SwitchDataAction(this, 7).run() },
            { model.markIdle() }
        )

        with(passCriteriaContainer)
        {
            withTopMarginRes(R.dimen.pixel_40dp)
            withDefaultHorizontalMargins()
        }

        with(boxContainer){

            withTopMarginRes(R.dimen.pixel_40dp)
            withTopPaddingRes(R.dimen.pixel_40dp)
            withBottomPaddingRes(R.dimen.pixel_40dp)
            withLeftPaddingRes(R.dimen.pixel_16dp)
            withRightPaddingRes(R.dimen.pixel_16dp)

            model.setLightColor(false)
            addChild(actionBarComponent)
            addChild(dividerComponent)
            addChild(postNavigationCard)
        }

        // The right side shows minimumCorrectPercentage rounded to the nearest whole number, so
        // 66.4 shows as 66 and 79.5 as 80.
        if (model.shouldShowPassCriteria) {
            val passCriteriaLabel = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
            passCriteriaLabel.withVerticalMarginRes(R.dimen.pixel_4dp)
            passCriteriaLabel.setLeftComponent(
                TextComponent(
                    TextModel()
                        .setText(MNString.fromStringRes(R.string.pass_criteria))
                        .setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
                )
            )
            passCriteriaLabel.setRightComponent(
                TextComponent(
                    TextModel()
                        .setText(
                            MNString.fromStringRes(
                                R.string.symbol_percent_template,
                                model.courseItemCard.post.minimumCorrectPercentage.roundToInt()
                            )
                        )
                        .setStyle(TextStyle.TEXT_STYLE_4_GREY_1_BOLD)
                ).setHorizontalAlignment(2)
            )
            with(passCriteriaContainer) {
                // Separators above and below the label use grey_6 or borderColor, as picked by
                // ifDarkLight.
                addChild(DividerComponent.separator(ifDarkLight(MNColor.grey_6, MNColor.borderColor), true))
                addChild(passCriteriaLabel)
                addChild(DividerComponent.separator(ifDarkLight(MNColor.grey_6, MNColor.borderColor), true))
            }
            // Added before the spinner and box, so the pass-criteria row comes first among the
            // children.
            addComponent(passCriteriaContainer)
        }

        addComponent(coursesLoadingPlaceholder)
        addComponent(boxContainer)
        // The subscription is registered once, during setup.
        listenForQuizUpdated()
    }

    /**
     * The action card is filled only when shouldPopulateActionCard is set; otherwise the loading
     * dialog is closed. The navigation card below is updated in both cases.
     */
    internal fun refreshViews() {
        if (model.shouldPopulateActionCard) {
            with(actionBarComponent.model) {
                // The title comes from the course, given the current card, the next post and
                // whether quiz results are being shown.
                titleText = (
                    model.getCourse().getActionPromptTitle(
                        currentCard = model.courseItemCard,
                        nextPostData = model.nextPost,
                        isQuizResult = model.isQuizResults
                    )
                )
                showDivider = model.shouldShowDivider
                setThemeContext(model.space)
                markIdle()

                // Only the first matching branch runs, so a pending error outranks host, host
                // outranks quiz results, and a quiz outranks completion.
                when {
                    model.pendingErrorClickListener != null -> populateCourseError()
                    model.isHost -> subTitleText = MNString.fromStringRes(R.string.host_completion_subtitle)
                    model.isQuizResults -> {
                        markIdle()
                        buttonStyle = when {
                            model.isQuizPassed -> ActionCardModel.ButtonStyle.GREYED
                            else -> ActionCardModel.ButtonStyle.DEFAULT
                        }
                        buttonText = MNString.fromStringRes(R.string.retake)
                        setOnClickHandler { model.launchQuiz(null) }
                        markDirty()
                    }
                    model.isQuiz -> {
                        // The card stays busy until the coroutine finishes, and both populate
                        // methods call markIdle. A non-Success result is handled the same as
                        // having no attempt.
                        markBusy()
                        // Load the latest quiz attempt to decide between start, resume and results
                        lifecycleScope.launch {
                            val attempt = (model.fetchLatestQuizAttempt() as? SimpleResult.Success)?.data
                            if (attempt != null) {
                                populateWithAttempt(attempt)
                            } else {
                                populateWithoutAttempt()
                            }
                        }
                    }
                    model.isCompleted -> {
                        // With no next post, a completed lesson's card is disabled before its
                        // completed state is set.
                        if (model.nextPost.isEmpty) {
                            markDisabled()
                        }
                        setStateLessonCompleted(
                            courseId = model.courseId,
                            card = model.courseItemCard,
                            nextPostData = model.nextPost
                        )
                    }
                    else -> {
                        val nextText = MNString.fromStringRes(R.string.mark_as_complete)

                        // A visited post is marked complete automatically and the views refresh on
                        // success. A video post shows a stopwatch and no button. Any other
                        // criterion gets a mark-as-complete button.
                        when (model.courseItemCard.completionCriteria) {
                            "visited" ->
                                model.updatePostCompletionStatus(
                                    FragmentNavigator.subscriptionHandler,
                                    true,
                                    { refreshViews() },
                                    { model.markIdle() }
                                )
                            "video" -> {
                                pictureResId = R.drawable.stopwatch_24
                                removeButton()
                                pictureSize = ActionCardModel.PictureSize.SMALL
                            }
                            else ->
                                buttonText = nextText
                        }
                    }
                }

                // Every post that is neither completed nor a quiz gets the completion trigger as
                // its click handler, the host and error branches included.
                if (!model.isCompleted && !model.isQuiz) {
                    setOnClickHandler { triggerUpdatePostCompletion() }
                }

                // Quiz cards stay visible even when both texts are blank, since their button is
                // filled in later by the coroutine.
                toggleVisible(titleText.isNotBlank() || subTitleText.isNotBlank() || model.isQuiz)
            }
        } else {
            LoadingDialog.close()
        }

        if (model.nextPost.isEmpty) {
            with(postNavigationCard.model) {
                val lastCourseworkMessage = MNString.fromStringRes(R.string.reached_last_coursework)

                // With no next post, the navigation card switches to the last-item style and shows
                // the reached-last-coursework message.
                style = PostNavigationCardStyle.LAST
                message = lastCourseworkMessage

                markDirty()
            }
        } else {
            with(postNavigationCard.model) {
                setPostTitle(model.nextPost.title)
                setTimeUnlockedAsSubtitle(model.getCourse().getPostUnlockDate(model.nextPost.id))
                // The message is cleared so that text from an earlier LAST state does not remain.
                // The style follows the course's lock state for the next post.
                message = MNString.EMPTY

                if (model.getCourse().isLocked(model.nextPost.id)) {
                    style = PostNavigationCardStyle.LOCKED
                } else {
                    style = PostNavigationCardStyle.UNLOCKED
                }
                setOnClickHandler { model.openNextPost() }

                markDirty()
            }
        }
    }

    /**
     * There are three cases. A completed attempt shows view results. A force-canceled attempt
     * shows a one-time dialog, refreshes the card and offers start. Any other attempt offers
     * resume or start.
     */
    internal fun populateWithAttempt(attempt: QuizAttemptThinData) {
        with(actionBarComponent.model) {
            markIdle()
            if (attempt.isCompleted) {
                setupViewResultsButton(attempt.id)
            } else if (attempt.isForceCanceled) {
                // Tell the member once that the quiz changed and its attempt was canceled
                if (!model.quizUpdatedAlertViewed) {
                    // The flag is set before the dialog is built, so the alert appears only once
                    // for this model even if populate runs again.
                    model.quizUpdatedAlertViewed = true
                    val dialog = SmallDialog()
                    dialog.addOnDismissListener { }
                    SmallDialog.SmallDialogBuilder(dialog).apply {
                        withTitle(
                            MNString.fromStringRes(
                                R.string.quiz_updated_message_title_template,
                                model.space.hostSiloName,
                                model.siloName
                            )
                        )
                        withSubtitle(
                            MNString.fromStringRes(
                                R.string.quiz_updated_message_description_template,
                                model.siloName
                            )
                        )
                        withGutter(ActionWithTitle(R.string.okay))
                        show()
                    }
                    // The card is refreshed with the current fragment or, failing that, the main
                    // activity, using empty success and error callbacks.
                    model.courseItemCard.refresh(
                        FragmentNavigator.getCurrentFragment() ?: MBApplication.mainActivity,
                        RxUtil.getEmptyAction(),
                        RxUtil.getEmptyConsumer()
                    )
                }
                buttonText = MNString.fromStringRes(R.string.start)
                setOnClickHandler { model.launchQuiz(null) }
            } else {
                // A quiz with no question ids is disabled, but it still gets its button text and
                // handler.
                if (model.courseItemCard.quizQuestionIds.isEmpty()) {
                    markDisabled()
                }
                // A non-empty attempt shows resume and an empty one shows start; either way the
                // attempt is passed to launchQuiz.
                buttonText = (
                    MNString.fromStringRes(
                        if (!attempt.isEmpty() && !attempt.isForceCanceled) R.string.resume else R.string.start
                    )
                )
                setOnClickHandler { model.launchQuiz(attempt) }
            }
        }
        actionBarComponent.model.markDirty()
    }

    /**
     * Used when no attempt exists or the fetch did not succeed; the quiz then launches with no
     * attempt.
     */
    internal fun populateWithoutAttempt() {
        with(actionBarComponent.model) {
            markIdle()
            buttonText = MNString.fromStringRes(R.string.start)
            setOnClickHandler { model.launchQuiz(null) }
        }
        actionBarComponent.model.markDirty()
    }

    /**
     * The title is cleared and the button opens the given attempt through
     * CourseworkQuizLaunchConsumer, built from this model and this composite.
     */
    private fun setupViewResultsButton(attemptId: Long) {
        actionBarComponent.model.apply {
            titleText = MNString.EMPTY
            buttonText = MNString.fromStringRes(R.string.view_results)
            setOnClickHandler(CourseworkQuizLaunchConsumer(this, this@CourseworkComposite, attemptId))
        }.markDirty()
    }

    /*****************************************************************************************
     * Subscriptions
     *****************************************************************************************/

    private fun listenForQuizUpdated() {
        // Nothing is subscribed when there is no current fragment. Collection is tied to that
        // fragment's lifecycle at the RESUMED state.
        FragmentNavigator.getCurrentFragment()?.let {
            it.collectOnLifecycle(it.eventBus.subscribe(), Lifecycle.State.RESUMED) { event ->
                when (event) {
                    is QuizUpdatedEvent -> if (event.quizId == model.courseItemCard.postId) {
                        model.courseItemCard.refresh(it, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer())
                    }
                }
            }
        }
    }

    /*****************************************************************************************
     * Actions
     *****************************************************************************************/

    internal fun populateCourseError() {
        // The model is marked idle even when no listener is pending and the method returns early.
        model.markIdle()
        val pendingErrorClickListener = model.pendingErrorClickListener ?: return

        // Clearing the box removes the action bar, divider and navigation card, so the error card
        // becomes its only child.
        boxContainer.clearChildren()

        with(lessonActionCard) {
            // The click replays the stored retry listener, which onPopulateView sets to
            // triggerUpdatePostCompletion.
            model.setOnClickHandler({ pendingErrorClickListener.invoke() })
            model.titleText = MNString.fromStringRes(R.string.something_went_wrong_reload)
            model.subTitleText = MNString.fromStringRes(R.string.reload)
            model.showDivider = false
            model.markIdle()
            model.toggleVisible()
            model.markDirty()
        }

        boxContainer.addChild(lessonActionCard)
    }

    /**
     * Marks the current post as completed.
     */
    private fun triggerUpdatePostCompletion() {
        // Serves both as the action card's click handler and as the retry behind the error card.
        MultiTargetAction(this, 3).run()
    }

}
