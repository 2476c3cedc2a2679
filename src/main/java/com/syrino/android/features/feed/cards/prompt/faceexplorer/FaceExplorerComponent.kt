/*
 * Binds a feed card of member faces and picks one of two layouts by member count. Fewer than six
 * members go into a horizontal snapping list where only the centred row shows details. Six or more
 * are placed as up to eleven circular avatars at percentage positions. In the avatar layout,
 * selectFace shuffles the visible slots and queues animations that move the tapped face to the top
 * centre and the others to detail positions; playAnimators then fills in name, job, location and
 * bio, or an invite panel, when the move ends. The follow or chat button state comes from the
 * current user's follow and private-chat status in both layouts, and populate relies on
 * onInitializeLayout having filled avatarViews first.
 */
package com.syrino.android.features.feed.cards.prompt.faceexplorer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PointF
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.actions6.FaceExplorerAutoplayAction
import app.actions6.FaceExplorerUsersClickListener
import app.actions6.InviteClickListener
import app.actions6.UnfollowUserClickListener
import app.clicks3.SwitchClickListener
import app.dispatch.ComponentAction
import app.dispatch11.MultiCaseAction
import app.dispatch13.BoundClickListener
import app.dispatch13.ListClickListener
import app.dispatch13.MemberActionListener
import app.dispatch13.RoutedClickListener
import app.ui.callbacks.MultiActionClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberList
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.databinding.HorizontalFaceItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.features.carousel.populators.PopulatorClickListener
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.FaceExploreConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper.removeViews
import com.syrino.android.ui.utils.ViewHelper.showViews
import com.syrino.android.ui.utils.ViewHelper.viewPost
import com.syrino.android.ui.views.AsyncCircularImageView
import com.syrino.android.ui.views.recycler.SnappyLinearLayoutManager
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.util.Collections
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Functional component to bind [FaceExplorerComponentModel] to a view.
 */
class FaceExplorerComponent(model: FaceExplorerComponentModel) : BaseComponent<FaceExplorerComponent, FaceExplorerComponentModel>(model) {

    /**
     * Built from rootView by AutoComponentViewBinding, so reading it assumes the layout has been
     * inflated. Every view lookup in this component goes through it.
     */
    private val b by AutoComponentViewBinding(this) { FeedCardFaceExploreLayoutBinding.bind(rootView) }
    /**
     * Read-only access to the same binding for code in this module outside the class.
     */
    internal val binding get() = b

    /**
     * Set only at the end of a populate call that got past the empty-members check. An empty list
     * leaves it false, so a later populate tries again.
     */
    private var populated = false

    /**
     * Created only on the short-list path (fewer than six members). It stays null in the avatar
     * layout, so callers must null-check.
     */
    internal var adapter: HorizontalFaceListAdapter? = null

    /**
     * Has the same lifecycle as adapter. It is also handed to the adapter, whose updateFollowState
     * reads currentPosition to pick the member.
     */
    internal var layoutManager: FacesSnappyLinearLayoutManager? = null

    /**
     * The avatar chosen by the latest selectFace, null until the first tap. Its tag holds the
     * MemberData assigned in populate, which playAnimators reads to fill the details.
     */
    internal var selectedAvatar: AsyncCircularImageView? = null

    /**
     * Counts taps handled by selectFace up to 2. Reaching 2 turns the pulse off through AppModel.
     */
    private var pulseCount = 0

    /**
     * The eleven avatar slots in the order added in onInitializeLayout. The first displayedCount
     * entries are the visible ones, and selectFace shuffles that prefix in place, so index order
     * changes after each new selection.
     */
    internal val avatarViews: MutableList<AsyncCircularImageView?> = ArrayList()

    /**
     * Centre point of every slot, measured once on the first selectFace call. A null slot
     * contributes (0,0).
     */
    internal val avatarCenters: MutableList<PointF> = ArrayList()

    /**
     * The x and y animators queued for the current layout animation. The list is cleared at the
     * start of each new selection and played together by playAnimators.
     */
    internal val animators: MutableList<ObjectAnimator> = ArrayList()

    /* Layout Methods */

    override fun getLayoutResource(): Int {
        return R.layout.feed_card_face_explore_layout
    }

    override fun onInitializeLayout(view: View) {
        // The order of these adds fixes the slot indices (avatar1 is index 0). The eleven slots
        // match the upper bound of displayedCount.
        avatarViews.add(b.avatar1)
        avatarViews.add(b.avatar2)
        avatarViews.add(b.avatar3)
        avatarViews.add(b.avatar4)
        avatarViews.add(b.avatar5)
        avatarViews.add(b.avatar6)
        avatarViews.add(b.avatar7)
        avatarViews.add(b.avatar8)
        avatarViews.add(b.avatar9)
        avatarViews.add(b.avatar10)
        avatarViews.add(b.avatar11)
        // Private-chat toggle events are handled while the lifecycle is at least STARTED, through
        // a handler that holds this component.
        TogglePrivateChatHandler().subscribeToEvent(this, Lifecycle.State.STARTED, FaceExplorerPrivateChatHandler(this))
    }

    override fun onPopulateView() {
        populate()
    }

    override fun onRenderLayout() {}

    /**
     * The body runs at most once per successful pass. A non-empty member list is required;
     * otherwise nothing is bound and populated stays false.
     */
    fun populate() {
        if (populated) return
        val members = (model.cardModel as FaceExplorerCard).users
        if (members.isEmpty()) {
            return
        }
        // Fewer than six members uses the scrolling list instead of the avatar layout. For
        // example, four members produce four list rows, and all eleven avatar slots are removed.
        if (members.size < 6) {
            val titleLabel = model.cardModel.prompt.getTitleWithFallback().get(this)
            bindTitle(titleLabel)
            for (v in avatarViews) removeViews(v)
            showViews(b.horizontalRecyclerview)
            // No position callback is passed, so a change of the snapped row is picked up only
            // through the idle-scroll rebind below.
            layoutManager = FacesSnappyLinearLayoutManager(viewContext, LinearLayoutManager.HORIZONTAL, false, null)
            adapter = HorizontalFaceListAdapter(members, layoutManager!!)
            b.horizontalRecyclerview.layoutManager = layoutManager
            b.horizontalRecyclerview.adapter = adapter
            b.horizontalRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // When a fling settles, every row is rebound. The row at
                    // layoutManager.currentPosition, updated during the fling, shows its details
                    // and follow controls, and the others collapse.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) adapter?.notifyDataSetChanged()
                }
            })
            adapter?.notifyDataSetChanged()

            removeViews(b.moreOverlay) // "more" overlay is not used for the horizontal face list
        } else {
            // Avatar path for six or more members. All slots are shown first and then trimmed to
            // displayedCount, so with eight members slots 8 to 10 are removed.
            for (v in avatarViews) {
                showViews(v)
            }
            removeViews(b.horizontalRecyclerview)

            if (populated) return
            val titleLabel = model.cardModel.prompt.getTitleWithFallback().get(this)
            bindTitle(titleLabel)

            for (i in avatarViews.indices) {
                if (i < displayedCount) {
                    showViews(avatarViews[i])
                } else {
                    removeViews(avatarViews[i])
                }
            }

            // Hide the selected avatar if it holds an invite placeholder or an empty member
            if (selectedAvatar?.tag != null) {
                // The tag is cast to MemberData, the type assigned to avatar tags in the
                // population loop below.
                val memberTag = selectedAvatar?.tag as MemberData
                if (memberTag.isInvitePlaceholder || memberTag.isEmpty()) {
                    removeViews(selectedAvatar)
                }
            }
            // Each starting point is an [x, y] pair of percentages of the card. The list must hold
            // at least displayedCount entries.
            val startingPoints = FaceExploreConfig.getInitialPositions(displayedCount)
            for (i in 0 until displayedCount) {
                val avatar = avatarViews[i]
                val params = avatar?.layoutParams as RelativeLayout.LayoutParams
                // The top margin is a percentage of the card height. With a 300 px card and y =
                // 40, it is 300 * 40 / 100 = 120 px.
                val yMargin = (resolveDimen(R.dimen.component_face_explorer_height) * startingPoints[i][1] / 100.toFloat()).toInt()
                // One horizontal percentage unit is a tenth of 30dp. The x values therefore map to
                // margins in that unit rather than to the card's width.
                val screenPercentage = (resolveDimen(R.dimen.pixel_30dp) / 10f).toFloat()
                var xLeftMargin = 0
                var xRightMargin = 0

                // The x value chooses the alignment. x = 50 centres the avatar. Above 50 it aligns
                // right with (100 - x) units of right margin, so x = 70 gives 30 units. Below 50
                // it stays left-aligned with x units of left margin, so x = 20 gives 20 units.
                when {
                    startingPoints[i][0] == 50 -> {
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                    }
                    startingPoints[i][0] > 50 -> {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                        xRightMargin = ((100 - startingPoints[i][0]) * screenPercentage).toInt()
                    }
                    else -> {
                        xLeftMargin = (startingPoints[i][0] * screenPercentage).toInt()
                    }
                }
                params.setMargins(xLeftMargin, yMargin, xRightMargin, 0)
                avatar?.layoutParams = params
                // The more overlay takes the last displayed avatar's layout params, so it sits
                // over that slot.
                if (i == displayedCount - 1 && model.shouldShowMoreMembers()) {
                    b.moreOverlay.layoutParams = params
                }

                // pulse setup
                if (AppModel.getInstance().shouldShowPulse() && i == 1) {
                    // The pulse is anchored to the second slot, centred horizontally and raised
                    // 50dp above that avatar's top margin.
                    showViews(b.pulseLayout)
                    val pulseParams = b.pulseLayout.layoutParams as RelativeLayout.LayoutParams
                    pulseParams.setMargins(0, yMargin - resolveDimen(R.dimen.pixel_50dp), 0, 0)
                    pulseParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                    b.pulseLayout.layoutParams = pulseParams
                    b.pulseLayout.start()
                }
            }
            // Face population
            for (i in 0 until displayedCount) {
                // Members are picked by index, wrapping around the member list
                val data = members[i % members.size]
                val avatar = avatarViews[i]

                // Each avatar gets a bordered image requested at 90dp square with crop scaling,
                // its member as tag, and a click listener bound to that member. The follow button
                // is updated on every pass, so after the loop it reflects the last displayed
                // member.
                if (avatar != null) {
                    avatar.setBorderOverlay(true)
                    avatar.setBorderColor(resolveColor(ifDarkLight(R.color.white_alpha60, R.color.semantic_placeholder)))
                    avatar.tag = data
                    updateFollowButton(data, avatar)

                    val size = resolveDimen(R.dimen.pixel_90dp)
                    avatar.load(ImgUtil.generateImagePath(data.avatarUrl, size, size, ImageScale.CROP))
                    avatar.setOnClickListener(
                        BoundClickListener(1, this, data))
                }
                // The autoplay preference defaults to true. When it is on, only the first member
                // is scheduled, 2500 ms after population.
                if (SharedPrefUtil.getBoolean("pref_autoplay_faceexplorer", true)) {
                    if (i == 0) {
                        runAfterDelay(AUTOPLAY_DELAY.toLong(), FaceExplorerAutoplayAction(this, data))
                    }
                }
            }
            rootView.setOnClickListener(RoutedClickListener(this, 2))

            // More overlay
            if (selectedAvatar == null && model.shouldShowMoreMembers()) {
                showViews(b.moreOverlay)
                ColorPainter.paintBackground(b.moreOverlay, ifDarkLight(R.color.grey_1_alpha50, R.color.semantic_placeholder))
                // The count is the number of members beyond the maximum shown. For example, 14
                // members with maxShownMembers of 11 reads "3+".
                b.moreCountTextview.text = String.format("%d+", members.size - model.maxShownMembers)
                b.moreOverlay.setOnClickListener(FaceExplorerUsersClickListener(this, members))
                b.seeAllButton.setOnClickListener(ListClickListener(1, this, members))
            } else {
                removeViews(b.moreOverlay)
            }

            // Queued on the root view rather than run inline.
            viewPost(rootView, ComponentAction(this, 1))
        }
        populated = true
    }

    /* Helpers */
    fun bindTitle(title: String?) {
        // A null title leaves the current text in place. A non-null title is parsed as HTML, so
        // markup in it renders as styled text.
        if (title != null) {
            b.faceTitleTextview.setText(Html.fromHtml(title))
        }
        // The location icon is repainted and the action button wired even when the title is null,
        // and both layouts go through here.
        ColorPainter.paint(b.locImageview,
                           ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
        b.actionButton.setOnClickListener(MultiActionClickListener(this, 1))
    }

    val displayedCount: Int
        get() {
            // Clamps the member count to the 6..11 range: 3 members give 6, 9 give 9, and 20 give
            // 11. The upper bound matches the eleven entries in avatarViews.
            return when {
                (model.cardModel as FaceExplorerCard).users.size < 6 -> 6
                (model.cardModel as FaceExplorerCard).users.size > 11 -> 11
                else -> (model.cardModel as FaceExplorerCard).users.size
            }
        }

    fun showAllAvatars() {
        for (v in avatarViews) {
            showViews(v)
        }
    }

    fun selectFace(data: MemberData?, avatarView: AsyncCircularImageView?) {
        // Stop showing the pulse once the faces have been tapped twice
        if (pulseCount < 2 && ++pulseCount == 2) {
            AppModel.getInstance().disablePulse()
            removeViews(b.pulseLayout)
        }
        // Centres are captured only while the list is still empty, so they reflect where the
        // avatars sat before any animation moved them.
        val firstSelection = avatarCenters.isEmpty()
        if (firstSelection) {
            avatarCenters.clear()
            for (avatar in avatarViews) {
                val center = PointF()
                if (avatar != null) {
                    // The centre is the top-left corner plus half the measured size, halved in
                    // integers. For example, a 91 px avatar at x = 100 gives 145.
                    center.x = avatar.x + avatar.measuredWidth / 2
                    center.y = avatar.y + avatar.measuredHeight / 2
                }
                avatarCenters.add(center)
            }
        }

        // Tapping on the same face twice will take the user to the Person Profile
        if (avatarView == selectedAvatar) {
            // Only real members open a profile. Invite placeholders and empty entries just consume
            // the second tap.
            if (data != null && !data.isInvitePlaceholder && data.isNotEmpty()) {
                Timber.d("Launching Member Profile %s", data.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(data.id))
            }
            return
        }

        // Tapping on a new face will run the layout animation
        selectedAvatar = avatarView
        // The follow-up action runs 100 ms after selection, while the title and overlay are
        // removed right away.
        runAfterDelay(AVATAR_DISPLAY_DELAY.toLong(), MultiCaseAction(this, 5))
        removeViews(b.faceTitleTextview)
        removeViews(b.moreOverlay)
        val positions: Array<IntArray> = FaceExploreConfig.getDetailPositions(displayedCount)
        // subList is a view, so shuffling it reorders avatarViews itself. Only the visible prefix
        // moves, and each new selection hands the detail positions to different faces.
        Collections.shuffle(avatarViews.subList(0, displayedCount))

        // Indexes into positions for non-selected faces only. The selected face uses no entry, so
        // positions needs at least displayedCount - 1 entries.
        var coordIndex = 0

        animators.clear()

        for (i in 0 until displayedCount) {
            val avatar = avatarViews[i]
            var xPos: Float
            var yPos: Float
            if (avatar == avatarView) {
                // The selected face targets half the width and 21% of the height; the others use
                // integer percentage maths. For a 1000x600 card, position [20, 70] gives (200,
                // 420), and the selected face goes to (500, 126).
                yPos = rootView.measuredHeight * .21f
                xPos = rootView.measuredWidth * .5f
            } else {
                xPos = (rootView.measuredWidth * positions[coordIndex][0] / 100).toFloat()
                yPos = (rootView.measuredHeight * positions[coordIndex][1] / 100).toFloat()
                coordIndex++
            }
            animateToPosition(avatar, xPos, yPos)
        }

        // pulse update
        if (AppModel.getInstance().shouldShowPulse()) {
            // Lifts the pulse by half its measured width above its container's top edge.
            val yMargin = (b.pulseLayout.measuredWidth / 2) * -1
            val pulseParams = b.pulseLayout.layoutParams as RelativeLayout.LayoutParams
            pulseParams.setMargins(0, yMargin, 0, 0)
            pulseParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            b.pulseLayout.layoutParams = pulseParams
        }
        playAnimators()
    }

    fun animateToPosition(avatar: AsyncCircularImageView?, x: Float, y: Float) {
        // The target is a centre point, and subtracting half the measured size gives the top-left
        // for the x and y properties. For example, a 90 px avatar centred at 500 animates x to
        // 455. The animators are only queued here; playAnimators starts them.
        val targetX = x - if (avatar != null) avatar.measuredWidth / 2 else 0
        val targetY = y - if (avatar != null) avatar.measuredHeight / 2 else 0
        val xMover = ObjectAnimator.ofFloat(avatar, "x", targetX)
        animators.add(xMover)
        val yMover = ObjectAnimator.ofFloat(avatar, "y", targetY)
        animators.add(yMover)
    }

    fun playAnimators() {
        val animatorSet = AnimatorSet()
        // All queued animators run together over 250 ms. The list is not cleared here; the next
        // selectFace clears it before adding new ones.
        animatorSet.playTogether(*animators.toTypedArray())
        animatorSet.duration = 250
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Detail text, location, pulse and action button stay hidden for the whole move,
                // so the previous face's details do not show mid-flight.
                removeViews(
                    b.nameTextview,
                    b.jobTextview,
                    b.locImageview,
                    b.locTextview,
                    b.bioTextview)
                if (AppModel.getInstance().shouldShowPulse()) {
                    removeViews(b.pulseLayout)
                }
                removeViews(b.actionButton)
            }

            override fun onAnimationEnd(animator: Animator) {
                showViews(b.nameTextview, b.jobTextview, b.bioTextview)
                // With no selection and extra members, the overlay is placed at the current
                // position of the final entry in avatarViews.
                if (selectedAvatar == null && model.shouldShowMoreMembers()) {
                    b.moreOverlay.x = avatarViews.last()?.x ?: 0f
                    b.moreOverlay.y = avatarViews.last()?.y ?: 0f
                    showViews(b.moreOverlay)
                } else {
                    removeViews(b.moreOverlay)
                    if (selectedAvatar != null) {
                        val data = selectedAvatar?.tag as MemberData
                        // Real members fill the detail panel. Invite placeholders and empty
                        // entries get the invite panel instead, which is shown only when the
                        // current user may invite.
                        if (!data.isInvitePlaceholder && !data.isEmpty()) {
                            showViews(b.detailLayout)
                            removeViews(b.inviteLayout)
                            b.nameTextview.text = data.fullName
                            b.nameTextview.setOnClickListener(MemberActionListener(data, 1))
                            b.jobTextview.setText(data.getAttributionTitle(model.cardModel.contextSpace))
                            b.jobTextview.visible()
                            // Location shows only when it is non-blank and the LOCATION flag is
                            // on. Otherwise its text is cleared so an earlier member's location is
                            // not left behind.
                            if (!StringUtils.isBlank(data.location)
                                && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                                showViews(b.locImageview, b.locTextview)
                                b.locTextview.text = data.location
                            } else {
                                removeViews(b.locImageview, b.locTextview)
                                b.locTextview.text = ""
                            }
                            b.bioTextview.text = data.miniBio
                            // See-all stays hidden unless more members exist than are shown.
                            if (model.shouldShowMoreMembers()) {
                                showViews(b.seeAllButton)
                            }
                        } else {
                            removeViews(b.detailLayout)
                            if (User.current().canNetworkInvite()) {
                                showViews(b.inviteLayout)
                                b.inviteTitleTextview.text = model.cardModel.prompt.inviteTitle
                                b.inviteDescriptionTextview.text = model.cardModel.prompt.inviteDescription

                                val button = b.inviteButton
                                // The invite button takes its tint and text colour from the
                                // current network theme.
                                val theme = Network.current().theme
                                button.backgroundTintList = ColorStateList.valueOf(theme.buttonColor.get(button))
                                button.setTextColor(theme.textOnButtonColor)
                                button.setOnClickListener(InviteClickListener())
                            }
                        }
                    }
                }
                if (AppModel.getInstance().shouldShowPulse()) {
                    showViews(b.pulseLayout)
                }
                // The follow button is refreshed for the selected member after the details are
                // filled, replacing whatever state populate's loop left.
                val avatar = selectedAvatar
                if (avatar != null) {
                    val memberData = avatar.tag as MemberData
                    selectedAvatar?.let { updateFollowButton(memberData, it) }
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Opens the full list built from the already loaded members, titled like the card.
     */
    fun openMembersList(members: List<MemberData>) {
        FragmentNavigator.showFragment(
            GeneralMembersListFragment.fromPreFetchedList(
                MemberList(members),
                model.cardModel.prompt.getTitleWithFallback().get(this)
            )
        )
    }

    /**
     * Three states drive the shared action button. Followed with private chat shows the chat label
     * on a transparent background with a 4dp avatar border. Followed without chat shows the
     * following label on a filled background with no border. Not followed shows the follow label,
     * transparent, with no border. The button is always made visible.
     */
    fun updateFollowButton(data: MemberData, view: AsyncCircularImageView) {
        showViews(b.actionButton)
        if (User.current().hasFollowedMember(data)) {
            if (User.current().isPrivateChatEnabled(data)) {
                b.actionButton.setText(R.string.chat)
                ColorPainter.paintBackground(b.actionButton, R.color.black_alpha0)
                view.setBorderWidth(resolveDimen(R.dimen.pixel_4dp))
            } else {
                b.actionButton.setText(R.string.following)
                ColorPainter.paintBackground(
                    b.actionButton,
                    ifDarkLight(R.color.white, R.color.semantic_placeholder)
                )
                view.setBorderWidth(0)
            }
        } else {
            b.actionButton.setText(R.string.follow)
            ColorPainter.paintBackground(b.actionButton, R.color.black_alpha0)
            view.setBorderWidth(0)
        }
    }

    /**
     * Adapter for the short list. Every row is bound, but only the row at the layout manager's
     * currentPosition is expanded with details and follow controls.
     */
    inner class HorizontalFaceListAdapter(
        private val mMembers: List<MemberData>,
        internal val layoutManager: FacesSnappyLinearLayoutManager
    ) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * The screen width is read once at construction; row widths and edge margins derive from
         * it.
         */
        private val screenWidth: Int = Config.getScreenWidth()

        /**
         * A private-chat toggle re-runs the follow-state binding for the holder.
         */
        fun handlePrivateChatToggle(holder: ViewHolder) {
            updateFollowState(holder)
        }

        fun updateFollowState(holder: ViewHolder) {
            // The member comes from the snapped position, not the holder's adapter position.
            // onBindViewHolder calls this only when the two are equal.
            val position = layoutManager.currentPosition
            val data = mMembers[position]

            // show follow button
            if (User.current().hasFollowedMember(data)) {
                // The followed marker shows only for followed members. With chat, the label is
                // 90dp wide with a chat icon. Following is 160dp with no icon. Follow is 90dp with
                // a star icon.
                showViews(holder.b.followedImageView)
                if (User.current().isPrivateChatEnabled(data)){
                    holder.b.actionTextview.setText(R.string.chat)
                    holder.b.actionTextview.width = resolveDimen(R.dimen.pixel_90dp)

                    ColorPainter.paintBackground(holder.b.followLayout, R.color.black_alpha0)
                    holder.b.actionImageview.visible()
                    holder.b.actionImageview.setImageResource(R.drawable.chat_add_fill_24)
                    holder.b.avatarImageView.setBorderWidth(resolveDimen(R.dimen.pixel_4dp))
                }
                else {
                    holder.b.actionTextview.setText(R.string.following)
                    holder.b.actionTextview.width = resolveDimen(R.dimen.pixel_160dp)

                    ColorPainter.paintBackground(
                        holder.b.followLayout,
                        ifDarkLight(R.color.white, R.color.semantic_placeholder)
                    )
                    holder.b.actionImageview.gone()
                    holder.b.avatarImageView.setBorderWidth(0)
                }
            } else {
                removeViews(holder.b.followedImageView)
                holder.b.actionTextview.setTextRes(R.string.follow)
                holder.b.actionTextview.width = resolveDimen(R.dimen.pixel_90dp)

                ColorPainter.paintBackground(holder.b.followLayout, R.color.black_alpha0)
                holder.b.actionImageview.visible()
                holder.b.actionImageview.setImageResource(R.drawable.star_24)
                holder.b.avatarImageView.setBorderWidth(0)
            }

            // Both listeners are reattached on every call with the current member and this
            // adapter.
            holder.b.followedImageView.setOnClickListener(UnfollowUserClickListener(this@FaceExplorerComponent, data, this))
            holder.b.followLayout.setOnClickListener(PopulatorClickListener(data, this@FaceExplorerComponent,this, 1))
        }

        override fun getItemCount(): Int {
            return mMembers.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                HorizontalFaceItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Each row is half the screen wide. The first row gets a quarter-screen left margin
            // and the last a quarter-screen right margin, so both ends can sit in the middle. On a
            // 1080 px screen, rows are 540 wide with 270 margins. With a single member only the
            // first-row margin applies, since when takes the first matching branch.
            val params = RecyclerView.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.MATCH_PARENT)
            when (position) {
                0 -> params.setMargins(screenWidth/4, 0, 0, 0)
                itemCount-1 -> params.setMargins(0, 0, screenWidth/4, 0)
                else -> params.setMargins(0, 0, 0, 0)
            }
            holder.itemView.layoutParams = params
            val data = mMembers[position]

            holder.b.avatarImageView.load(data.avatarUrl)

            // Only the snapped row is expanded. Other rows hide details, the followed marker and
            // the follow layout.
            if (layoutManager.currentPosition == position) {
                showViews(holder.b.detailLayout, holder.b.followLayout)
                holder.b.nameTextview.text = data.fullName
                holder.b.jobTextview.visible()
                holder.b.jobTextview.setText(data.getAttributionTitle(model.cardModel.contextSpace))
                // The location row shows whenever the LOCATION flag is on.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                    showViews(holder.b.locLayout)
                    holder.b.locTextview.text = data.location
                } else {
                    removeViews(holder.b.locLayout)
                }

                holder.b.avatarImageView.setOnClickListener(SwitchClickListener(data, 2))
                holder.b.bioTextview.text = data.miniBio
                updateFollowState(holder)
            } else {
                removeViews(holder.b.detailLayout, holder.b.followedImageView, holder.b.followLayout)
            }
        }
    }

    inner class ViewHolder(val b: HorizontalFaceItemBinding)
        : RecyclerView.ViewHolder(b.root)

    inner class FacesSnappyLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean, private val onChangePosition: MNConsumer<Int>?) : SnappyLinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * Index of the row treated as centred. It starts at 0, so the first row is expanded before
         * any fling, and only horizontal flings in getPositionForVelocity change it.
         */
        var currentPosition = 0
            private set

        // Physical coefficient used to estimate the fling distance
        private var flingDeceleration = context.resources.displayMetrics.density * 386.0885886511961 * 160.0f * FRICTION

        /**
         * With no children, returns 0. Horizontally, the reference child is the middle one when
         * three are attached; otherwise it is the first if its left edge is on screen, else the
         * second. Its position and width seed the estimate, which becomes currentPosition and is
         * reported to the callback. Vertically, the estimate is returned without touching
         * currentPosition.
         */
        override fun getPositionForVelocity(velocityX: Int, velocityY: Int): Int {
            val childs = childCount
            if (childs == 0) {
                return 0
            }
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                var index = if (childCount == 3) 1 else {
                    if ((getChildAt(0)?.left ?: 0) >= 0) 0 else 1
                }
                val finalPos = if (getChildAt(index) != null) {
                    estimateFinalPosition(velocityX, getChildAt(index)?.width ?: 0, getPosition(getChildAt(index)!!))
                } else {
                    null
                }
                if (finalPos != null) {
                    currentPosition = finalPos
                }
                onChangePosition?.accept(currentPosition)
                return currentPosition
            } else {
                return if (getChildAt(0) != null) {
                    estimateFinalPosition(velocityY, getChildAt(0)?.height ?: 0, getPosition(getChildAt(0)!!))
                } else {
                    0
                }
            }
        }

        /**
         * Turns the fling velocity into a travel distance with a log/exp curve, then converts that
         * distance into whole items.
         */
        private fun estimateFinalPosition(velocity: Int, itemSize: Int, startPosition: Int): Int {
            // log = ln(|v| * INFLEXION / (deceleration * friction)), and distance = deceleration *
            // friction * exp(coeff * log). Zero velocity gives ln(0) = -infinity and a positive
            // coeff, so the distance is 0 and the position stays at the start.
            val log: Double = ln(abs(velocity.toDouble()) * INFLEXION / (flingDeceleration * ViewConfiguration.getScrollFriction()))
            val coeff = DECELERATION_RATE / (DECELERATION_RATE - 1.0)
            val frictionDistance: Double = flingDeceleration * ViewConfiguration.getScrollFriction()
            val distance = frictionDistance * exp(coeff * log)
            var finalPosition = startPosition
            // Backward flings round up and clamp at 0; forward flings truncate and clamp at the
            // last item. Start 2, 540 px items and distance 1200 give ceil(2 - 2.22) = 0 backwards
            // and min(4.22, last) → 4 forwards.
            if (velocity < 0) {
                finalPosition = max(ceil((startPosition.toFloat() - distance / itemSize.toFloat()).toDouble()), 0.0).toInt()
            } else {
                finalPosition = min(distance / itemSize + startPosition, (itemCount - 1).toDouble()).toInt()
            }
            return finalPosition
        }

        /**
         * Replaces the default smooth scroll with one that snaps the target's left edge to a
         * quarter of the screen width, where half-width rows appear centred.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                    val dx: Int = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                    val dy: Int = calculateDyToMakeVisible(targetView, verticalSnapPreference)
                    // Duration is based on the straight-line distance. A zero time leaves the
                    // action unchanged.
                    val distance: Int = sqrt((dx * dx + dy * dy).toDouble()).toInt()
                    val time: Int = calculateTimeForDeceleration(distance)
                    if (time > 0) {
                        action.update(-dx, -dy, time, mDecelerateInterpolator)
                    }
                }

                override fun getHorizontalSnapPreference(): Int {
                    return SNAP_TO_START
                }

                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }

                override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                    // The scroller's own layout manager. When it is null, no horizontal offset is
                    // applied.
                    val layoutManager: RecyclerView.LayoutManager = layoutManager
                            ?: return 0
                    if (!layoutManager.canScrollHorizontally()) {
                        return 0
                    }
                    val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
                    val left: Int = layoutManager.getDecoratedLeft(view) - params.leftMargin
                    val right: Int = layoutManager.getDecoratedRight(view) + params.rightMargin
                    // The start edge is a quarter of the screen width plus padding, matching the
                    // row margins set in onBindViewHolder. With SNAP_TO_START, the row's left edge
                    // is moved there.
                    val start: Int = Config.getScreenWidth() / 4 + layoutManager.paddingLeft
                    val end: Int = layoutManager.getWidth() - layoutManager.paddingRight
                    return calculateDtToFit(left, right, start, end, snapPreference)
                }

                override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                    // Direction vectors come from the enclosing layout manager; the scroller uses
                    // them to reach targets not yet laid out.
                    return this@FacesSnappyLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
                }
            }
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }

    companion object {

        const val PULSE_DISPLAY_CAP = 2

        /**
         * Parameters of the fling estimate in estimateFinalPosition and of flingDeceleration.
         */
        const val INFLEXION = 0.35f
        const val FRICTION = 0.84

        /**
         * Delays in milliseconds: autoplay after populate, and the follow-up action after a
         * selection in selectFace.
         */
        const val AUTOPLAY_DELAY = 2500
        const val AVATAR_DISPLAY_DELAY = 100

        const val INCH_PER_METER = 39.3700787

        /**
         * Computed once as a ratio of two logarithms. estimateFinalPosition uses it to form the
         * curve's exponent.
         */
        val DECELERATION_RATE: Float = (ln(0.78) / ln(0.9)).toFloat()
    }
}
