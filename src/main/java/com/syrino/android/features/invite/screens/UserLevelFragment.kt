/*
 * Lists the current network's ambassador levels as white cards, each holding one navigation
 * button, below a header card that shows the user's progress. onCreate turns the network levels
 * into AmbassadorLevel items, marks each one achieved from User.current(), and registers one
 * binder that fills every card. onSetupContainer creates the layout manager, and onSetupComponents
 * builds the header and gives the adapter and layout manager to the recycler. onSetupComponents
 * reads two lateinit fields, so it fails unless onCreate and onSetupContainer have already run.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import app.handlers.FeatureActionConsumer
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.invite.adapters.models.Levels
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.AmbassadorSummaryModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class UserLevelFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Computed once, on first access: the "space" argument that create stores, or the current
     * network's id when that argument is missing.
     */
    internal val spaceId by lazy<Long> {
        val currentNetworkId = Network.current().id
        this.getArgumentSafe("space", currentNetworkId)
    }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    private val summaryComponent = AmbassadorSummaryComponent(AmbassadorSummaryModel())
    private val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    private val textComponent = TextComponent(TextModel())
    private val containerComponent = ContainerComponent.createWhiteCard()

    /**
     * Assigned only in the max-level branch of onSetupComponents; reading it in any other case
     * throws.
     */
    private lateinit var lineStatusDivider : DividerComponent
    private lateinit var ambassadorLevelAdapter: LegacyComponentAdapter<AmbassadorLevel>
    private lateinit var recyclerLayoutManager : LinearLayoutManager

    override fun canBodyScroll() = false
    /**
     * The body itself never scrolls, so scroll state comes from the recycler: 1 checks downward
     * and -1 checks upward.
     */
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1)
    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1)

    override fun isPopupNavigation() = true

    override public fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recyclerComponent.withBottomMarginRes(R.dimen.pixel_4dp)

        /* Set up recycler with levels */
        val levels = Network.current()
            .ambassadorLevels
            .map {
                // Each network level is wrapped, and the current user is read again for every
                // level inside apply.
                AmbassadorLevel(it)
                    .apply {
                        val user = User.current()
                        // The user's achieved-level record with the same id, or an empty
                        // AmbassadorCollectRewardData when there is none.
                        customRewardData = user
                            .ambassadorAchievedLevels
                            .firstOrNull { level -> level.id == it.id } ?: AmbassadorCollectRewardData()

                        // Ids are compared as numbers. With current level id 3, level 2 counts as
                        // achieved, while level 5 counts only if a reward record was found for it.
                        isAchieved = user.currentAmbassadorLevel.id >= it.id ||
                                customRewardData.isNotEmpty()
                    }
            }
            .toCollection(ArrayList())
            .let { Levels.create(it) }

        ambassadorLevelAdapter = LegacyComponentAdapter.create(this, levels, requireContext())
        ambassadorLevelAdapter.registerComponentBinder(object: ComponentBinder<AmbassadorLevel> {
            // Accepts every item, so this single binder handles the whole list.
            override fun canBind(data: AmbassadorLevel) = true

            // populateComponent depends on this layout: the card must contain exactly this button
            // at child index 0, or its casts fail.
            override fun createComponent() = ContainerComponent.createWhiteCard().apply {
                addChild(NavigationButtonComponent.forAmbassadorLevels())
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: AmbassadorLevel) {
                val navigationButton = (component as ContainerComponent)
                    .getChildAt(0) as NavigationButtonComponent
                // An empty or whitespace-only reward falls back to the template filled with the
                // level name.
                val reward = if (data.reward.isBlank()) {
                    MNString.fromStringRes(R.string.the_reward_badge_template, data.name)
                } else {
                    MNString.fromString(data.reward)
                }
                navigationButton.model.apply {
                    // A click is passed to the fragment as action 1, along with this level's data.
                    this.setOnClickHandler(FeatureActionConsumer(1, data, this@UserLevelFragment))
                    this.badge = BadgeModel.createAvatarBadge(data.imageUrl, false)
                    this.title = MNString.fromString(data.name)
                    // minimumReferral picks the plural form and is also the first format argument;
                    // the reward text is the second.
                    this.subtitle = MNString.fromPluralStringRes(
                        R.plurals.ambassador_refer_template,
                        data.minimumReferral,
                        data.minimumReferral,
                        reward,
                    )
                    // Allows a long reward text up to three lines before it is cut.
                    this.subtitleMaxLines = 3
                    // The achieved badge and the chevron both follow isAchieved both ways.
                    if (data.isAchieved) {
                        this.titleBadge = BadgeModel.createAchievedBadge()
                    } else {
                        this.titleBadge = null
                    }
                    this.showChevron = data.isAchieved
                    // Called only after every field is set, so that the whole update is marked at
                    // once.
                    markDirty()
                }
            }
        })
    }

    override public fun onSetupComponents() {
        withBodyBackgroundColor(MNColor.grey_7.ifDarkLight(
            MNColor.semantic_placeholder
        ).get(this))

        titleComponent.apply {
            this.model.apply {
                this.colorStyle = TitleColorStyle.DEFAULT_LIGHT
                this.setTitle(R.string.your_progress)
            }
        }.attachToFragment(this)

        containerComponent
            .apply {
                // An empty next level means the user has reached the top level. The card then
                // shows the reward status, a divider and a referral-count message; otherwise it
                // shows only the summary.
                if (User.current().nextAmbassadorLevel.isEmpty) {

                    // One width is shared by the reward status and the divider, so the two line
                    // up.
                    val rewardsSize = MNDimen.fromDimensionRes(R.dimen.pixel_250dp)

                    rewardStatusComponent
                        .apply {
                            model.apply {
                                size = rewardsSize
                                isClickable = false
                            }
                        }

                    lineStatusDivider = DividerComponent
                        .separator(MNColor.grey_7.ifDarkLight(
                            MNColor.semantic_placeholder
                        ), false)
                        .apply { model.width = rewardsSize }

                    textComponent
                        .apply {
                            model.apply {
                                // referralCount picks the plural form and also fills the message.
                                text = MNString.fromPluralStringRes(
                                    R.plurals.ambassador_max_level_message_template,
                                    User.current().referralCount,
                                    User.current().referralCount
                                )
                                setStyle(TextStyle.TEXT_STYLE_5_GREY_3_REGULAR)
                            }

                            horizontalAlignment = HorizontalAlignmentStyle.CENTER
                            withTopMarginRes(R.dimen.pixel_17dp)
                            withBottomMarginRes(R.dimen.pixel_16dp)
                            withHorizontalMarginsRes(R.dimen.pixel_24dp)
                        }

                    addChild(rewardStatusComponent)
                    addChild(lineStatusDivider)
                    addChild(textComponent)
                } else {
                    addChild(summaryComponent)
                }

                withBottomMarginRes(R.dimen.pixel_4dp)
                withTopMarginRes(R.dimen.pixel_2dp)
            }
            .let { ambassadorLevelAdapter.header.addChild(it) }

        recyclerComponent
            .apply {
                this.model.apply {
                    // Inserts 2dp of space between the list items.
                    this.itemDecorator = SpaceDecoration(
                        R.dimen.pixel_2dp,
                        false
                    )
                    this.adapter = ambassadorLevelAdapter
                    // This value is set in onSetupContainer, which must run before this point.
                    this.layoutManager = recyclerLayoutManager
                    // The list is built from local data, and pull-to-refresh is turned off.
                    this.isSwipeToRefreshEnabled = false
                }
            }
            .also { addBodyComponent(it) }
    }

    override fun onSetupContainer() {
        super.onSetupContainer()
        // Built from viewContext here, because onSetupComponents reads it later.
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    companion object {
        @JvmStatic
        fun create(spaceId: Long): UserLevelFragment = UserLevelFragment().apply {
            // Keeps any arguments already set and stores spaceId under "space", the key that
            // spaceId reads back.
            val args = this.arguments ?: Bundle()
            mutableMapOf<String, Serializable>("space" to spaceId)
                .forEach { (key, value) -> args.putSerializable(key, value) }
            arguments = args
        }
    }
}
