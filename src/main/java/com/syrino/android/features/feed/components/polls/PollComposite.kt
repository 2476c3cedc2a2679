/*
 * Builds and fills a poll post card, either in the feed or in a detail view. onSetupComponents
 * creates every child component once, and onPopulateView clears the container and re-adds those
 * same instances in visual order on each fill. Subclasses supply the actual poll widget through
 * createPollComponent and renderPollComponent. A vote enters through onVoteSubmitted, which
 * requires membership in the owning space, ignores polls the user already answered, and marks the
 * poll model busy while the answer request runs. Completion and error callbacks then close the
 * loading dialog and redraw the poll.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView

abstract class PollComposite<C : PollComposite<C, M, PC>, M : PollCompositeModel<M, PC>, PC : PollCard> : PostCardComposite<C, M, PC>
{
    private lateinit var topBodySpacer: DividerComponent

    private lateinit var publicPollLabelComponent: ViewComponent<IconWithTextView>
    private lateinit var bodyTextComponent: TextComponent
    private lateinit var pollVoteInfoComponent: TextComponent
    /**
     * Created by the subclass during setup and rendered again on every populate; its model's busy
     * flag keeps a second vote from starting while one is in flight.
     */
    internal lateinit var pollComponent: BasePollComponent<*, *>
    private lateinit var bottomBodySpacer: DividerComponent

    constructor(model: M) : super(model)

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        val inflater = rootView.layoutInflater
        createAndAddContainer()
        createStory()
        createAttributionTitle()

        // Spacers and labels are built once here; onPopulateView only re-adds them, so it never
        // inflates views itself.
        topBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }

        publicPollLabelComponent = ViewComponent(
                IconWithTextView(viewContext).apply {
                    setIcon(R.drawable.eye_open)
                    setIconSize(16)
                    this.text = resolveString(R.string.public_responses_card_label).uppercase()
                    this.textIconMargin = resolveDimen(R.dimen.pixel_8dp)
                    this.textPosition = 1
                }
        ).apply {
            createView(inflater)
            withTopMarginRes(R.dimen.pixel_16dp)
            setHorizontalAlignment(1)
            (model as ViewComponentModel).setOnClickHandler { onAnswersVisibilityClick() }
        }

        bodyTextComponent = TextComponent(TextModel()).apply { createView(inflater) }
        pollVoteInfoComponent = TextComponent(TextModel()).apply { createView(inflater) }

        // The subclass receives containerComponent, so createAndAddContainer must already have run
        // above.
        pollComponent = createPollComponent(containerComponent).apply { createView(inflater) }

        bottomBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }

        createTags()
        // onPopulateView makes the same detail-mode choice, since it can only add the bar that was
        // created here.
        if (isDetailMode) createCheerBar() else createActionBar()
    }

    abstract fun createPollComponent(container: ContainerComponent) : BasePollComponent<*, *>


    override fun onPopulateView()
    {
        // Clearing first lets a repeated populate re-add the reused children without duplicating
        // them.
        containerComponent.clearChildren()

        val pollCard = model.cardModel as PollCard

        setHeight(model.height.get(this))
        setMinimumHeight(model.minimumHeight.get(this))

        // Box style
        containerComponent.setStyle(10).model.markDirty()

        // In detail mode the card colours the whole host background, and in the feed only its own
        // container takes the poll's colours.
        if(isDetailMode) {
            model.feedHost.setHostBackgroundColor(model.cardModel.backgroundColor.get(this))
        }else{
            containerComponent.model.setColorFromPoll(model.cardModel as PollCard)
        }

        addStory()
        addAttributionTitle()

        // Detail mode shows tags right under the attribution title, while the feed adds them near
        // the end, just before the action bar.
        if(isDetailMode) addTags()

        // List polls go without the spacers around the body
        if (pollCard.pollType != "list") containerComponent.addChild(topBodySpacer)

        if (pollCard.areAnswersPublic)
        {
            publicPollLabelComponent.wrappedView.apply {
                val themeTextColor = model.cardModel.contextTheme.textOnButtonColor
                setIconColor(themeTextColor)
                setOverrideTextColor(themeTextColor)
                setTextStyle(R.style.TextStyle5)
            }

            containerComponent.addChild(publicPollLabelComponent)
        }

        bodyTextComponent.model
            .setTextAsHtml(pollCard.postTitle)
            .setThemeContext(pollCard.contextTheme)
            .setOnClickHandler { onCardClicked() }
            .setStyle(when(pollCard.contrastStyle){
                1 -> TextStyle.POST_BODY_DARK

                2 -> TextStyle.POST_BODY_THEME

                else -> TextStyle.POST_BODY_LIGHT
            }
            )
            .setUseThemeForLinks(false)
        bodyTextComponent
            .withDefaultHorizontalMargins()
            .withTopMarginRes(R.dimen.pixel_10dp)
            .setHorizontalAlignment(1)
        containerComponent.addChild(bodyTextComponent)

        // The same call runs again in onAnswerComplete, so the vote info text is rebuilt after an
        // answer.
        model.cardModel.setupPollInfoText(pollVoteInfoComponent, isDetailMode)
        containerComponent.addChild(pollVoteInfoComponent)

        renderPollComponent(pollComponent)
        containerComponent.addChild(pollComponent)

        if (pollCard.pollType != "list")
        {
            // The weight is set on each populate before the reused spacer goes back into the
            // container.
            bottomBodySpacer.model.setWeight(1f)
            containerComponent.addChild(bottomBodySpacer)
        }

        if(isDetailMode) addCheerBar() else { addTags(); addActionBar() }
    }

    abstract fun renderPollComponent(component: BasePollComponent<*, *>)

    /**
     * Nothing is done at layout time, because all views are placed during setup and populate.
     */
    override fun onRenderLayout() = Unit

    override fun onSetupTitle(titleModel : TitleModel)
    {
        super.onSetupTitle(titleModel)

        titleModel.setColorStyle(TitleColorStyle.THEME_BUTTON)
        titleModel.setThemeContext(postCard.contextTheme)
    }

    private fun onAnswersVisibilityClick()
    {
        // Puts the owning space's name into the description template and shows it in an info
        // dialog.
        DialogUtil
            .showInfo(MNString.fromStringRes(R.string.public_responses_description_template,
                postCard.owningSpaceTag.name))
    }

    /**
     * Entry point for a chosen answer.
     */
    fun onVoteSubmitted(choice: ChoiceBodyData)
    {
        val owningSpaceTag = model.cardModel.owningSpaceTag

        if (!User.current().isMemberOf(owningSpaceTag))
        {
            // After joining, the callback re-enters this method, so membership and the answered
            // check run again before voting.
            DialogUtil.showJoinOwningSpaceDialog(owningSpaceTag) { onUserJoinedOwningSpace(choice) }
            return
        }

        // An already answered poll returns silently with no dialog.
        if (User.current().hasAnsweredPoll(model.cardModel.postId)) return
        if (!pollComponent.model.isBusy)
        {
            // Busy is marked before the request starts, so taps arriving while it runs are dropped
            // by the check above.
            pollComponent.model.markBusy()
            LoadingDialog.showDark()
            model.cardModel.answerPoll(this, choice, { onAnswerComplete() }, { onAnswerError() })
        }
    }

    private fun onUserJoinedOwningSpace(choice: ChoiceBodyData) = onVoteSubmitted(choice)

    private fun onAnswerComplete()
    {
        LoadingDialog.close()
        // Marking the poll dirty makes it redraw to show the submitted answer.
        pollComponent.model.markDirty()
        model.cardModel.setupPollInfoText(pollVoteInfoComponent, isDetailMode)
    }

    private fun onAnswerError()
    {
        // Clears the busy flag so the user can try voting again, then closes the dialog and
        // redraws the poll.
        pollComponent.model.markIdle()
        LoadingDialog.close()
        pollComponent.model.markDirty()
    }
}
