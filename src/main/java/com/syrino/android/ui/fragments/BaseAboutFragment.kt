/*
 * Builds a shared About screen for a space: a header, a title and subtitle area, an action button
 * area and optional cards for details, management and welcome posts. Subclasses supply `space` and
 * get protected helpers that add these cards and fill the header. onSetupComponents places the
 * header and hero components, then chooses the button state from the space's privacy, the user's
 * membership and host role. Button clicks pass through runIfNotBusy into small action classes that
 * call NetworkPresenter. Joining reloads the space and rebuilds every component from the fresh
 * data.
 */
package com.syrino.android.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.about.NetworkAboutSpace
import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.navigationBus
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("WrongConstant")
abstract class BaseAboutFragment<T : BaseAboutFragment<T>> : BaseInfoFragment<T>()
{
    companion object
    {
        const val ARGUMENT_SPACE = "space"
        // Filter value passed to PinnedFeedQuery in addWelcomePostsCard to select the space's
        // welcome posts.
        const val WELCOME_POSTS_FILTER = "welcome"
    }

    /**
     * Kept as a Lazy rather than a plain field because the model is built from the fragment
     * itself; it is first created when onSetupComponents or setupHeader reads `.value`.
     */
    private val headerComponent = lazy {
        DynamicTitleHeaderComponent(DynamicTitleHeaderModel.newInstance(this))
            .setCornerStyle(1)
            .setBackgroundStyle(DynamicTitleHeaderComponent.BackgroundStyle.WHITE)
    }

    /**
     * Starts with a 30dp bottom margin; setSubText switches it to 8dp while a subtitle is shown
     * and back to 30dp when it is hidden. setupHeader fills it with the space's subtitle.
     */
    private val titleText: TextComponent = TextComponent(TextModel())
        .apply { model.setStyle(TextStyle.TEXT_STYLE_3_BLACK_REGULAR) }
        .withBottomMarginRes(R.dimen.pixel_30dp)
    private val subtitleText: TextComponent = TextComponent(TextModel())
        .apply { model.setStyle(TextStyle.TEXT_STYLE_3_GREY_5_REGULAR) }
    /**
     * Holds the primary button, primary text, secondary text and secondary button, in that order;
     * onSetupComponents adds them each time it runs.
     */
    private val actionsContainer = ContainerComponent.create()
    private val primaryButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
        .setStyle(ButtonStyle.FILL_SPACE)
    private val primaryText: TextComponent = TextComponent(TextModel())
        .apply { model.setStyle(TextStyle.SUBTEXT_GREY_1) }
    private val secondaryText: TextComponent = TextComponent(TextModel())
        .apply { model.setStyle(TextStyle.TEXT_STYLE_3_SPACE_REGULAR) }
    private val secondaryButton: LegacyButtonComponent = LegacyButtonComponent(LegacyButtonModel())
        .setStyle(ButtonStyle.OUTLINE_SPACE)

    /**
     * Read on almost every path below; the checks use `is Network`, `is OwnableSpace` and `is
     * FlexSpace` to pick behaviour.
     */
    public abstract val space: AboutSpace

    /** Marks the button busy and runs [function], unless the button is already busy **/
    internal fun runIfNotBusy(model: LegacyButtonModel, function: () -> Unit)
    {
        // The busy mark is set before the action runs, so a second tap while a request is in
        // flight does nothing. Each action is then responsible for calling markIdle, which it does
        // in its failure callbacks.
        if (!model.isBusy)
        {
            model.markBusy()
            function.invoke()
        }
    }

    internal fun onSpaceJoined()
    {
        (space as? OwnableSpace)?.memberCount
        // The refresh runs in the fragment's lifecycle scope, so it is tied to the fragment's
        // lifecycle.
        lifecycleScope.launch { refreshCurrentSpace() }
    }

    // Reloads the space, then builds the screen again from the fresh data.
    internal fun refreshCurrentSpace()
    {
        (space as? OwnableSpace)?.refresh(this, {
            // Only runs for an OwnableSpace; other spaces are never reloaded. All header, body and
            // footer components are cleared before onSetupComponents so the new build does not
            // stack on the old one, and renderAndPopulate comes last so the screen shows the
            // rebuilt list. Errors go to an error dialog and leave the current screen as it is.
            clearHeaderComponent()
            clearBodyComponents()
            clearFooterComponents()
            onSetupComponents()
            renderAndPopulate()
        }, { error -> DialogUtil.showError(error) })
    }

    protected fun addAboutCard(
        allowClick: Boolean,
        vararg links: Int
    ): ContainerComponent
    {
        // Each value in `links` adds one row, in the order given: 0 info, 1 member count, 2
        // website, 3 location. Any other value is skipped, and a repeated value adds its row
        // again. For example, calling it with (true, 1, 2) gives a member row and, when a company
        // URL exists, a website row.
        val aboutCard = addCardedComponent(resolveString(R.string.about_this_space_template, space.siloName))

        for (link in links)
        {
            when (link)
            {
                0 ->
                {
                    // The info row is left out for a Network; other spaces show their info text
                    // next to the network avatar.
                    if (space !is Network)
                    {
                        aboutCard.addChild(
                            LinkComponent(LinkModel()
                                .setTitle(space.buildInfoText())
                                .setThemeContext(space)
                                .setAvatarSize(1)
                                .setLeftAvatarUrl(Network.intermediate(true).lightAvatarUrl))
                                .withDefaultHorizontalMargins())
                    }
                }
                1 ->
                {
                    // Example: a public space viewed outside external onboarding is joinable. If
                    // it is a FlexSpace whose member list feature is disabled, canAccessMembers is
                    // false. A non-flex space, or a flex space with no such feature, counts as
                    // allowed.
                    val isSpaceJoinable = !ExternalOnboarding.isActive
                            && (space.isPublic || space.isMember)
                    val canAccessMembers = isSpaceJoinable && ((space as? FlexSpace)?.let { flexSpace ->
                        flexSpace.memberListFeature?.let { feature ->
                            feature.isEnabled
                        }
                    } ?: true)

                    aboutCard.addChild(
                        LinkComponent(LinkModel()
                            .setLeftIconPerson()
                            .setTitle(space.buildMemberCountText())
                            .setRightIconChevronForward()
                            .setThemeContext(space)
                            .markEnabled(canAccessMembers)
                            .setOnClickHandler {
                                // The row is drawn disabled when access is denied, and this check
                                // also blocks navigation in that case.
                                if (canAccessMembers)
                                {
                                    lifecycleScope.launch {
                                        navigationBus.send(NavigateToMembersDirectory(space.id))
                                    }
                                }
                            })
                            .withDefaultHorizontalMargins())
                }
                2 ->
                {
                    // The row is added only when a company URL exists and the caller allows
                    // clicks. The URL is opened with a plain ACTION_VIEW intent.
                    if (!space.companyUrl.isNullOrBlank() && allowClick)
                    {
                        aboutCard.addChild(
                            LinkComponent(LinkModel()
                                .setLeftIconLink()
                                .setRightIconChevronForward()
                                .markEnabled(allowClick)
                                .setTitle(R.string.visit_our_website)
                                .setThemeContext(space)
                                .setOnClickHandler {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(space.companyUrl)))
                                })
                                .withDefaultHorizontalMargins())
                    }
                }
                3 ->
                {
                    // Shown only when the current network has the LOCATION flag and the space has
                    // a location; this row has no click handler.
                    if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)
                        && !space.location.isNullOrBlank()
                    )
                    {
                        aboutCard.addChild(
                            LinkComponent(
                                LinkModel()
                                    .setLeftIconLocation()
                                    .setTitle(space.location)
                            ).withDefaultHorizontalMargins()
                        )
                    }
                }
            }
        }

        return aboutCard
    }

    protected fun addManageCard()
    {
        if (space is OwnableSpace)
        {
            // The card needs the stored OwnableSpace for the settings screens, so it is skipped
            // when the lookup fails, in the lite version, or for non-members. Personal settings
            // are shown to every member; space settings only to hosts and moderators.
            val ownableSpace = OwnableSpace.get(space.id) ?: return
            if (isLiteVersion()) return
            if (isMember())
            {
                val manageCard = addCardedComponent(R.string.manage)
                manageCard.addChild(
                    LinkComponent(LinkModel()
                        .setTitle(R.string.personal_settings)
                        .setLeftIconSettings()
                        .setThemeContext(space)
                        .setRightIconChevronForward()
                        .setOnClickHandler { FragmentNavigator.showPersonalSettings(ownableSpace, this) })
                        .withDefaultHorizontalMargins())
                if (ownableSpace.isHostOrModerator)
                {
                    manageCard.addChild(
                        LinkComponent(LinkModel()
                            .setTitle(MNString.fromStringRes(R.string.settings_template, space.siloName))
                            .setLeftIconSettings()
                            .setThemeContext(space)
                            .setRightIconChevronForward()
                            .setOnClickHandler { FragmentNavigator.showSpaceSettings(ownableSpace) })
                            .withDefaultHorizontalMargins())
                }
            }
        }
    }

    protected fun addWelcomePostsCard(): ContainerComponent
    {
        // In the lite version an empty container is returned and nothing is added to the body.
        if(isLiteVersion()) return ContainerComponent.create()

        val welcomePostContainer = ContainerComponent(
            ContainerModel()
                .setWhiteColor())
            .setStyle(ContainerComponent.Style.BOX)
            .withTopPaddingRes(R.dimen.pixel_16dp)

        val recyclerComponent = RecyclerComponent(RecyclerModel())

        // The checklist title is used only on a NetworkAboutSpace whose current network has the
        // WELCOME_CHECKLIST flag.
        val title = when {
            space is NetworkAboutSpace
                    && Network.current().isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST)
            -> R.string.welcome_checklist
            else -> R.string.welcome
        }

        welcomePostContainer
            .addChild(TextComponent.create(title, TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
                .withLeftMarginRes(R.dimen.pixel_20dp))
            .addChild(recyclerComponent)

        // The container is added to the body before any load, so it keeps its place in the layout;
        // it is then hidden when there is nothing to show.
        addBodyComponent(welcomePostContainer)

        // Users who can't see content get a hidden container and no request. Otherwise the pinned
        // feed is fetched with the welcome filter, and a failed load also hides the container.
        if (!canSeeSpaceContent()) welcomePostContainer.model.gone()
        else
        {
            val query = PinnedFeedQuery.create(space.id, WELCOME_POSTS_FILTER)
            NetworkPresenter.getFeedForAboutPage(
                this,
                query,
                // The welcome posts fill a card carousel, or the container hides when there are none.
                DiscoveryCardsConsumer(this, recyclerComponent, welcomePostContainer),
                { welcomePostContainer.model.gone() })
        }

        return welcomePostContainer
    }

    /**
     * Example: a logged-in member of a private space in the current network gets true. A
     * logged-out user gets false, even for a public space.
     */
    protected fun canSeeSpaceContent(): Boolean = !isOutsideOfNetwork() && (isMember() || space.isPublic)

    protected fun showAlreadyMemberButton(showPrimaryButton: Boolean)
    {
        // The primary button is used when the private branch has not already taken it for request
        // access; otherwise the secondary button carries this action.
        val model = if (showPrimaryButton) primaryButton.model else secondaryButton.model
        model.setTitle(R.string.already_a_member)
            .setOnClickHandler { buttonModel -> runIfNotBusy(buttonModel, AlreadyMemberClickAction) }
            .show()
            .markDirty()
    }

    protected fun showInviteButton()
    {
        primaryButton.model
            .setTitle(R.string.invite)
            .setOnClickHandler { FragmentNavigator.showInviteMembers(space) }
            .markDirty()
    }

    protected fun showShareButton()
    {
        primaryButton.model
            .setTitle(R.string.share)
            .setOnClickHandler { buttonModel -> runIfNotBusy(buttonModel, ReferralLinkClickAction(this, buttonModel)) }
            .markDirty()
    }

    protected fun showJoinButton()
    {
        // Hosts see a different label, but the click action is the same JoinFlexSpaceAction.
        val title = if(User.current().isHost) R.string.join_as_host else R.string.join

        primaryButton.model
            .setTitle(title)
            .setOnClickHandler { buttonModel -> runIfNotBusy(buttonModel, JoinFlexSpaceAction(this, buttonModel)) }
            .markDirty()
    }

    /** Get whether the current user is a member of the current [space] **/
    protected open fun isMember() = if (space is Network) !isOutsideOfNetwork() else space.isMember

    /**
     * Get whether the user is logged out, is viewing a network other than the current one,
     * or is in external onboarding
     * */
    protected open fun isOutsideOfNetwork() =
        !AppSession.isLoggedIn || (space is Network && space.id != Network.current().id)
            || ExternalOnboarding.isActive

    /**
     * Called while building the screen and again after a request succeeds, so it redraws both the
     * text and the button in place. It stops early if the space is not an OwnableSpace or cannot
     * be found in storage.
     */
    public fun showRequestAccessState()
    {
        if (space !is OwnableSpace) return
        val ownableSpace = OwnableSpace.get(space.id) ?: return
        setSubText(resolveString(R.string.space_private_request_access_template, space.name, space.siloName))

        // A pending invite request exists only on a FlexSpace; for other spaces this is always
        // false, so the request button is shown.
        val showRequestSentState = (space as? FlexSpace)?.hasPendingInviteRequest() == true
        primaryText.apply {
            if (showRequestSentState)
            {
                val host = resolveString(R.string.host)
                // The request-sent text replaces the button, and the empty click handler makes the
                // text do nothing when tapped.
                model.setStyle(TextStyle.SUBTEXT_GREY_1)
                    .setText(resolveString(R.string.request_sent_space_template, host))
                    .setOnClickHandler { }
                    .show()
                primaryButton.model.gone()
            }
            else
            {
                primaryButton.model.setTitle(R.string.request_access)
                    .setOnClickHandler { buttonModel ->
                        runIfNotBusy(buttonModel, RequestAccessClickAction(ownableSpace, buttonModel, this@BaseAboutFragment))
                    }
                    .show()
                model.gone()
            }
        }
        // Both models are marked dirty because either branch changes the visibility of each.
        primaryButton.model.markDirty()
        primaryText.model.markDirty()
    }

    override fun onSetupComponents()
    {
        // The order matters for the layout: the header is set first, then the title and subtitle
        // hero components. The lite version stops before any action buttons are added.
        super.onSetupComponents()
        // Set header component first
        if(isPopupNavigation()) FullScreenContainerDialog.getInstance()?.removeTitleComponent()
        setSpecialHeaderComponent(headerComponent.value)

        // Top of the page (between very top special header component and the body contents and components)
        addHeroComponent(titleText)
        addHeroComponent(subtitleText)

        if(isLiteVersion()) return

        //region Action Buttons
        addHeroComponent(actionsContainer.also { container ->
            container.addChild(primaryButton)
            primaryButton.model.setThemeContext(space)
            container
                .addChild(primaryText.also { it.model.setThemeContext(space) })
                .addChild(secondaryText.also { it.model.setThemeContext(space) })

            // Defaults before the privacy checks: only the primary button is visible. Each branch
            // below then changes its title, hides it, or shows the texts or the secondary button.
            primaryText.model.gone()
            secondaryText.model.gone()

            container.addChild(secondaryButton)
            secondaryButton.model.setThemeContext(space)

            primaryButton.model.show()
            secondaryButton.model.gone()
        })

        val isHost = User.current().isHost

        // Privacy values other than public, secret, private and paid leave the default primary
        // button in place.
        when (space.privacy)
        {
            "public" ->
            {
                // A member is offered Invite. A non-member is offered Join unless the space is a
                // Network, where the button keeps its default state.
                if (isMember()) showInviteButton()
                else if (isHost && space !is Network) showJoinButton()
                else if (space !is Network) showJoinButton()
            }
            "secret" ->
            {
                // In a secret space, members with invite rights get Invite; otherwise the button
                // is hidden and a subtext explains why. Hosts may still join. Other users see a
                // request-access note, and for a Network they get an Already a member button
                // instead.
                if (isMember())
                {
                    if (space.canInvite) showInviteButton()
                    else
                    {
                        setSubText(R.string.space_secret_invite_disabled)
                        primaryButton.model.gone()
                    }
                }
                else if (isHost)
                {
                    showJoinButton()
                    setSubText(R.string.host_only_space_subtext)
                }
                else
                {
                    setSubText(resolveString(R.string.space_secret_request_access_template, space.name, space.siloName))
                    if (space is Network) showAlreadyMemberButton(true)
                    else primaryButton.model.gone()
                }
            }
            "private" ->
            {
                // In a private space, members without invite rights get a Share button for a
                // referral link. Non-members who are not hosts see the request-access state, and
                // for a Network the secondary button also offers Already a member.
                if (isMember())
                {
                    if (space.canInvite) showInviteButton()
                    else
                    {
                        setSubText(resolveString(R.string.space_private_host_approve_invite_template, space.name, space.siloName))
                        showShareButton()
                    }
                }
                else if (isHost)
                {
                    showJoinButton()
                    setSubText(R.string.host_only_space_subtext)
                }
                else
                {
                    showRequestAccessState()
                    if (space is Network) showAlreadyMemberButton(false)
                }
            }
            "paid" ->
            {
                // These early returns end onSetupComponents, because nothing follows the privacy
                // switch.
                if (space !is OwnableSpace) return

                val ownableSpace = OwnableSpace.get(space.id) ?: return

                if (isMember())
                {
                    if (space.canInvite) showInviteButton()
                    else showShareButton()
                }
                else if (isHost)
                {
                    showJoinButton()
                    setSubText(R.string.host_only_space_subtext)
                }
                else if (ownableSpace.suggestedPlan.isEmpty())
                {
                    primaryButton
                        .apply { model.setTitle(R.string.not_available_for_purchase) }
                        .setStyle(214)
                }
                else if (!Network.intermediate(true).canPurchaseDigitalPlans() && ownableSpace.suggestedPlan.isPaid)
                {
                    val plan = ownableSpace.suggestedPlan
                    primaryButton.model.gone()
                    primaryText.model
                        .setStyle(TextStyle.TEXT_STYLE_2_SPACE_BOLD)
                        .setText(resolveString(R.string.how_to_purchase_template, resolveString(if (plan.isOneTimePurchase) R.string.buy else R.string.subscribe).lowercase(Locale.ROOT)))
                        .show()
                    secondaryText.model
                        .setText(resolveString(R.string.cant_make_purchases_android_template, resolveString(if (!plan.isOneTimePurchase) R.string.subscribe else R.string.buy).lowercase(Locale.ROOT)))
                        .show()
                }
                else
                {
                    // Otherwise the button shows the plan-specific purchase text and opens the
                    // purchase screen.
                    primaryButton.model
                        .setTitle(PaymentUtils.getSpacePaidButtonText(ownableSpace))
                        .setOnClickHandler { FragmentNavigator.showSpacePurchase(ownableSpace, this@BaseAboutFragment) }
                }
            }
        }
        //endregion
    }

    protected fun setSubText(@StringRes textResourceId: Int)
    {
        setSubText(resolveString(textResourceId))
    }

    protected fun setupHeader(statusBadge: BadgeModel?, privacyBadge: BadgeModel? = null)
    {
        // A local copy is needed because smart casts such as `space is FlexSpace` do not work on
        // an abstract property.
        val space = space
        // An embedded video is present whenever the header video string is non-empty. It turns on
        // both the play icon and the image click listener below.
        val embeddedVideo = space.headerVideo.isNotEmpty()

        headerComponent.value.model
            .apply {
                setTitle(space.name)
                setImageUrl(viewContext, space.headerImageUrl)
                setThemeContext(space)
                showPlayIcon(embeddedVideo)
                withBottomBadge(statusBadge)
                withTopBadge(privacyBadge)

                if (space !is Network)
                {
                    // A Network gets no context label. A FlexSpace shows its collection name from
                    // the current network, and any other space shows its silo name.
                    setContext((if (space is FlexSpace) Network.current().getFlexSpaceCollectionName(space.collectionId).toMNString() else space.siloName))
                }
            }

        if (embeddedVideo)
        {
            headerComponent.value
                .setImageClickListener { FragmentNavigator.showVideoPlayer(space.headerVideo) }
        }

        headerComponent.value.model
            .withAvatarUrl(space.lightAvatarUrl)

        titleText.model.setText(space.subtitle)
    }

    private fun setSubText(text: String?)
    {
        // Null and empty text are treated alike. Example: setSubText(null) hides the subtitle and
        // gives the title a 30dp margin, while non-empty text gives the title 8dp and the subtitle
        // 30dp.
        val shouldHideSubText = text.isNullOrEmpty()

        if(shouldHideSubText)
        {
            titleText.withBottomMarginRes(R.dimen.pixel_30dp)
            subtitleText.model.gone()
        }
        else
        {
            titleText.withBottomMarginRes(R.dimen.pixel_8dp)
            subtitleText
                .withBottomMarginRes(R.dimen.pixel_30dp)
                .model.show().setText(text)
        }
    }

    class RequestAccessClickAction(
        private val space: OwnableSpace,
        private val model: LegacyButtonModel,
        private val fragment: BaseAboutFragment<*>,
    ) : () -> Unit
    {
        override fun invoke()
        {
            Timber.d("Clicked Request Access")
            // For a Network, no invite request is sent. Instead the private sign-up onboarding
            // starts and a return intent is set that marks the popup as not cancelled.
            if (fragment.space is Network)
            {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PRIVATE_SIGN_UP)
                FragmentNavigator.setReturnIntent(Intent().putExtra("Key::popup_cancelled", false))
                return
            }

            // On success the button goes idle, a FlexSpace records the pending request, and
            // showRequestAccessState swaps the button for the request-sent text. On failure only
            // the busy mark is cleared, so the user can try again.
            NetworkPresenter.requestInviteForSpace(
                fragment,
                fragment.space.id,
                {
                    model.markIdle()
                    (space as? FlexSpace)?.setHasPendingInviteRequest(true)
                    fragment.showRequestAccessState()
                },
                { model.markIdle() },
            )
        }
    }

    class JoinFlexSpaceAction(
        private val fragment: BaseAboutFragment<*>,
        private val model: LegacyButtonModel,
    ) : () -> Unit
    {
        override fun invoke()
        {
            // Only flex spaces can be joined here; for other spaces the button is marked idle.
            if (fragment.space !is FlexSpace)
            {
                model.markIdle()
                return
            }
            // On success onSpaceJoined reloads the space and rebuilds the screen, and the button
            // is not marked idle here. On failure the button is marked idle so the user can retry.
            NetworkPresenter.joinFlexSpace(
                fragment,
                fragment.space.id,
                { fragment.onSpaceJoined() },
                { model.markIdle() }
            )
        }
    }

    class ReferralLinkClickAction(
        private val fragment: BaseAboutFragment<*>,
        private val model: LegacyButtonModel,
    ) : () -> Unit
    {
        override fun invoke()
        {
            // The referral link is fetched first. On success the button goes idle and the link is
            // offered as plain text through a share chooser with no title. On failure the button
            // just goes idle.
            NetworkPresenter.getReferralLink(
                fragment, fragment.space.id,
                { link ->
                    model.markIdle()
                    fragment.startActivity(Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link), null))
                },
                { model.markIdle() })
        }
    }

    /**
     * Declared as an object because it holds no state; it never reads the button model, so the
     * button's busy mark is not cleared here.
     */
    object AlreadyMemberClickAction : () -> Unit
    {
        override fun invoke()
        {
            Timber.d("Clicked Already a Member")

            // Replace the return intent with one that marks the popup as not cancelled
            FragmentNavigator.setReturnIntent(Intent().putExtra("Key::popup_cancelled", false))
            // The return intent is set before the dialog is dismissed. Network sign-in then
            // begins.
            FullScreenContainerDialog.dismissIfShowing()
            ExternalOnboarding.navigator.beginNetworkSignIn()
        }
    }
}
