/*
 * Renders one member row that can be collapsed or expanded, with an embedded attribution header.
 * onInitializeLayout paints the static views, wires the attribution click and subscribes to
 * private-chat toggle events. onPopulateView fills the header and the more button, and fills the
 * bio, follow and chat buttons, course progress and location only while the model is expanded.
 * expand() animates the detail area open and sets isExpanded. updateChatButton is called both from
 * populate and from the event callback, so the chat button is set the same way on either path.
 */
package com.syrino.android.features.content.shared

import android.view.View
import app.dispatch11.SwitchConsumer
import app.dispatch13.ComponentActionListener
import app.dispatch13.ListClickListener
import app.dispatch13.MemberActionListener
import android.widget.ProgressBar
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.SingleClickListener
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.MainContainerNavigatable
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.paintLoadingProgressBar
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

class MemberListComponent(
    model: MemberListModel,
) : BaseComponent<MemberListComponent, MemberListModel>(model) {
    /**
     * Bound from rootView, so these views can be reached only once the component's root view
     * exists.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentMemberListItemBinding.bind(rootView) }
    /**
     * Built on the model's own attributionModel, so the header shows whatever
     * MemberListModel.setMember last wrote into it.
     */
    private val attributionComponent = AttributionComponent(model.attributionModel)
    var hasPendingChange = false
    /**
     * Invoked by expand() only when a collapsed row opens, and before isExpanded is set, so the
     * listener still sees the model as collapsed.
     */
    var onExpandedListener: MNConsumer<MemberListComponent>? = null

    val contentLayout: View
        get() = binding.contentLayout

    val progressBar: ProgressBar
        get() = binding.progressBar

    override fun getLayoutResource(): Int = R.layout.component_member_list_item

    override fun onInitializeLayout(view: View) {
        binding.contentLayout.paintBackground(ifDarkLight(R.color.white, R.color.semantic_placeholder))
        binding.locationImageview.paint(ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
        binding.moreButton.paintBackground(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder))
        progressBar.paintLoadingProgressBar(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))

        attributionComponent.model.apply {
            style = AttributionModel.Style.MEMBER_LIST
            // Tapping the attribution expands a collapsed row and opens the profile once expanded.
            setOnClickHandler(SwitchConsumer(this@MemberListComponent, 2))
        }

        // Attaches the header inside the included memberAttribution layout, which onPopulateView
        // later fills through renderAndPopulate.
        attributionComponent.attachRootView(binding.memberAttribution.root, attributionComponent.inflater)

        // Keep the chat button in sync when private chat is toggled for this member
        TogglePrivateChatHandler().subscribeToEvent(this) { event ->
            val member = model.member

            // Only an event for this row's member changes the stored privateChat flag; an event
            // for any other member still falls through and refreshes the button.
            if (event is ToggleMemberPrivateChatEvent) {
                if (event.userId == member.id) {
                    member.enabledFeatures.privateChat = event.memberPrivateChatEnabled
                }
            }

            updateChatButton()
        }
    }

    override fun onRenderLayout() { }

    override fun onPopulateView() {
        val member = model.member
        var showLocation = false

        attributionComponent.renderAndPopulate()

        // The whole row opens the member's profile on tap, whether it is collapsed or expanded.
        rootView.setOnClickListener(SingleClickListener { MainContainerNavigatable.goToProfile(model.member.id) })
        if (model.isExpanded) {
            binding.detailLayout.visible()
            binding.bioTextview.visible(!member.miniBio.isBlank())
            binding.bioTextview.text = member.miniBio

            // On the current user's own row there are no follow, chat or more-menu controls.
            if (User.current().isSelf(model.member)) {
                binding.buttonsLayout.gone()
                binding.memberAttribution.moreMenuButton.gone()
            }
            else {
                binding.buttonsLayout.visible()
                binding.memberAttribution.moreMenuButton.visible()

                // Following gets a filled background in the theme button color with
                // textOnButtonColor. Follow and Chat get a 1dp outline in the grey color, with
                // text in that same color.
                val buttonColor = themeContext.buttonColor
                val color = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)

                if (User.current().hasFollowedMember(model.member)) {
                    binding.followButton.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill)
                    binding.followButton.paintBackground(buttonColor)
                    binding.followButton.setTextRes(R.string.following)
                    binding.followButton.setTextColor(themeContext.textOnButtonColor)
                } else {
                    binding.followButton.setBackgroundResource(R.drawable.rounded_rectangle_3dp)
                    binding.followButton.setTextRes(R.string.follow)
                    binding.followButton.paintBackgroundStroke(R.dimen.pixel_1dp, color)
                    binding.followButton.setTextColor(color)
                }
                binding.chatButton.paintBackgroundStroke(R.dimen.pixel_1dp, color)
                binding.chatButton.setTextColor(color)

                val followMember = model.member
                binding.followButton.setOnClickListener {
                    ComponentActionListener(
                        0, this@MemberListComponent,
                        followMember
                    ).onClick(it)
                }

                updateChatButton()

                // The more-menu button inside the header and the outer more button both hand this
                // member to the same list-click handler.
                binding.memberAttribution.moreMenuButton.setOnClickListener {
                    ListClickListener(
                        0,
                        member,
                        this
                    ).onClick(it)
                }
            }

            val progressMember = model.member
            val showCourseProgress = model.shouldShowCourseProgress
            // The progress bar and its label always appear together, and only when the model
            // allows it, which also requires courseProgress not to be -1.
            binding.courseProgress.visible(showCourseProgress)
            binding.progressTextview.visible(showCourseProgress)

            if (showCourseProgress) {
                val sb = StringBuilder(
                    resolveString(
                        R.string.member_progress_template,
                        progressMember.courseProgress
                    )
                )
                // A bullet separator is appended after the progress text whenever the member's
                // location is non-blank, e.g. progress 40 with a location gives the template text
                // followed by "  •  ".
                if (progressMember.courseProgress != -1
                    && !progressMember.location.isBlank()
                ) {
                    sb.append("  \u2022  ")
                }
                binding.courseProgress.setProgressColor(themeContext.linkColor)
                binding.courseProgress
                    .setBackgroundColorRes(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder))
                binding.courseProgress.setProgress(progressMember.courseProgress)
                binding.progressTextview.text = (sb)
            }

            val locationMember = model.member
            // Location is shown only when the text is non-blank and the LOCATION feature flag is
            // on for the current network; otherwise both the icon and the text are hidden.
            if (!locationMember.location.isBlank()
                && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
            ) {
                showLocation = true
            }

            binding.locationImageview.visible(showLocation)
            binding.locationTextview.visible(showLocation)
            if (showLocation) {
                binding.locationTextview.text = locationMember.location
            }
        }
        else {
            // A collapsed row only hides the detail area and leaves its views' contents untouched.
            binding.detailLayout.gone()
        }

        // Wired in both states, so the menu is reachable from a collapsed row too.
        binding.moreButton.setOnClickListener {
            ListClickListener(0, member, this).onClick(it)
        }
    }

    /**
     * Only a call on a collapsed row notifies the listener and runs the animation; repeated calls
     * just keep isExpanded true. The animation does not fill the detail views, because
     * onPopulateView fills them only while isExpanded is true.
     */
    fun expand() {
        if (!model.isExpanded) {
            onExpandedListener?.accept(this)
            AnimationHelper.expandView(binding.detailLayout, null)
        }
        model.isExpanded = true
    }

    /**
     * The button's visibility follows User.current().isPrivateChatEnabled for this member, and a
     * click handler is attached only when private chat is on.
     */
    fun updateChatButton() {
        val member = model.member
        val privateChatEnabled = User.current().isPrivateChatEnabled(member)
        binding.chatButton.visible(privateChatEnabled)
        if (privateChatEnabled) {
            binding.chatButton.setOnClickListener { MemberActionListener(member, 0).onClick(it) }
        }
    }
}
