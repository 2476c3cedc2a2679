/*
 * Builds one row of the quiz results list: a status icon with an "N of M" position line, then the
 * question's optional attachment, its title, its choices and an optional correct-answer box.
 * onSetupComponents assembles this component tree once, with fixed styles and margins.
 * onPopulateView later fills the same children from the current QuizResultsItemModel and rebuilds
 * only the list of choices. Correctness throughout is decided by comparing the model's
 * selectedChoice index with its correctChoice index.
 */
package com.syrino.android.features.quiz.components

import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.IconView

class QuizResultsItemComponent(
  model: QuizResultsItemModel
) : BaseCompositeComponent<QuizResultsItemComponent, QuizResultsItemModel>(model) {

  private val countContainer = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
  private val answerContainer = ContainerComponent(ContainerModel())
  /**
   * Lazy, so the IconView is only built on first use, when viewContext is needed.
   */
  private val iconView by lazy { ViewComponent(IconView(viewContext)) }
  private val positionText = TextComponent(TextModel())
  private val attachmentComponent = MediaAttachmentComposite(MediaAttachmentModel())
  private val titleText = TextComponent(TextModel())
  private val choicesContainer = ContainerComponent(ContainerModel())
  private val correctAnswerContainer = ContainerComponent(ContainerModel())
  /**
   * Lives inside correctAnswerContainer and is refilled on every populate.
   */
  private val correctAnswerComponent = QuizAnswerComponent(QuizAnswerModel())

  override fun onRenderLayout() {}

  /**
   * Re-entrant: every child model is overwritten and the choice list is cleared before it is
   * refilled, so calling it again for a new model leaves nothing from the previous one.
   */
  override fun onPopulateView() {
    (iconView.wrappedView as IconView).apply {
      // correctChoice is nullable, so a question with no correct choice never equals the selected
      // index and always gets the warning icon.
      if (model.selectedChoice != model.correctChoice) {
        setImageResource(R.drawable.close_circle_fill_24)
        paintColor(ifDarkLight(MNColor.color_17, MNColor.iconWarningColor))
      } else {
        setImageResource(R.drawable.check_circle_fill_24)
        paintColor(ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor))
      }
    }

    // Fills the template with the one-based position and the total, e.g. position 3 and total 10
    // for the third of ten questions.
    positionText.model.text = MNString.fromStringRes(R.string.of_conjunction_template, model.position, model.total)
    // The count row is flagged after its child text changes.
    countContainer.model.markDirty()

    // The title is styled with the same right/wrong split as the icon.
    val textStyle = if (model.selectedChoice == model.correctChoice) {
      TextStyle.TEXT_STYLE_3_GREY_1_BOLD
    } else {
      TextStyle.TEXT_STYLE_3_COLOR_17_BOLD
    }

    // An EmptyAttachment hides the attachment view entirely rather than leaving an empty slot.
    if (model.attachment !is EmptyAttachment) {
      attachmentComponent.model.apply {
        attachment = model.attachment
        // Only video attachments get rounded corners.
        hasRoundedCorners = attachment is VideoAttachment
        (attachment as? ImageAttachment)?.let { imageAttachment ->
          setOnClickHandler { ViewImageDialog.createUsingUrl(imageAttachment.imageUrl).show() }
        }
      }
      // Only image attachments get a click handler, which opens the image URL in ViewImageDialog.
      attachmentComponent.model.show()
    } else {
      attachmentComponent.model.gone()
    }
    titleText.model.apply {
      setTextAsHtml(model.title)
      setStyle(textStyle)
    }

    // Prevents choices from a previous populate from stacking up.
    choicesContainer.clearChildren()
    model.choices.mapIndexed { i, option ->
      choicesContainer.addChild(
        QuizAnswerComponent(
          QuizAnswerModel().apply {
            text = MNString.fromString(option)
            // Marks only the choice at the user's selected index.
            selected = model.selectedChoice == i
            correct = model.correctChoice == model.selectedChoice
          }
        )
      )
    }

    // Hidden when correct answers are not shown or the given answer was already correct
    correctAnswerContainer.model.toggleGone(!model.showCorrectAnswer || model.correctChoice == model.selectedChoice)
    // Always drawn as selected and correct, and filled even while its container is hidden.
    correctAnswerComponent.model.apply {
      text = MNString.fromString(model.correctChoiceTitle)
      selected = true
      correct = true
    }
    answerContainer.model.markDirty()
  }

  /**
   * Runs the layout assembly: child order and margins are fixed here, while onPopulateView only
   * changes contents and visibility.
   */
  override fun onSetupComponents() {
    countContainer.model.setColumnWidth(4)
    (iconView.wrappedView as IconView).setIconSize(24)
    countContainer.setLeftComponent(iconView)
    positionText.model.setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
    // The position text sits to the right of the icon with an 8dp gap.
    countContainer.setRightComponent(positionText.withLeftMarginRes(R.dimen.pixel_8dp))
    countContainer
      .withDefaultHorizontalMargins()
      .withTopMarginRes(R.dimen.pixel_16dp)
      .let(::addComponent)

    choicesContainer.clearChildren()
    answerContainer.apply {
      style = 0
      withDefaultHorizontalMargins()
      withTopMarginRes(R.dimen.pixel_8dp)
      // Vertical order inside the answer block: attachment, title, choices, correct-answer box,
      // then a short divider.
      addChild(attachmentComponent)
      addChild(titleText.withBottomMarginRes(R.dimen.pixel_16dp))
      addChild(choicesContainer)
      addChild(correctAnswerContainer)
      addChild(
        DividerComponent(
          DividerModel().apply {
            height = MNDimen.fromDimensionRes(R.dimen.pixel_2dp)
            width = MNDimen.fromDimensionRes(R.dimen.pixel_160dp)
            showLine(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
          }
        ).withTopMarginRes(R.dimen.pixel_24dp).withBottomMarginRes(R.dimen.pixel_19dp)
      )
    }
    addComponent(answerContainer)

    // The correct-answer box is a padded, light-coloured panel with a "correct answer" heading
    // above correctAnswerComponent.
    correctAnswerContainer.apply {
      model.setLightColor(true)
      style = 20
      withPaddingRes(R.dimen.pixel_16dp)
      withTopMarginRes(R.dimen.pixel_21dp)
      addChild(
        TextComponent.create(R.string.correct_answer, TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
          .withBottomMarginRes(R.dimen.pixel_16dp)
      )
      addChild(
        correctAnswerComponent
      )
    }
  }
}
