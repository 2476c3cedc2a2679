/*
 * Shows a popup detail screen for one ambassador reward level. It displays the level's icon and
 * reward instructions, plus a host's redemption message when the level has custom reward data.
 * Below that are an invite prompt naming the user's next level, a copyable referral link and a
 * link to the referrals web page. The factory stores the level id and space id in the fragment
 * arguments, and lazy properties read them back on first use and resolve the level from the
 * current network. onCreate sends a view event and starts the referral link request, whose
 * callback fills the clipboard model and marks it dirty; onSetupComponents then configures and
 * adds the body components.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import timber.log.Timber
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.load
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView
import java.io.Serializable

class LevelDetailFragment : FullComponentFragment(), DisableSpaceContext
{
    companion object
    {
        private const val SPACE_ID = "space"
        private const val AMBASSADOR_LEVEL_ID = "ambassador_level"

        @JvmStatic
        fun create(ambassadorLevelId: Long, spaceId: Long) : LevelDetailFragment
        {
            // Reading arguments on a freshly constructed fragment normally yields null, so the
            // elvis branch supplies a new Bundle.
            val fragment = LevelDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            val values = mutableMapOf<String, Any>()
            values[AMBASSADOR_LEVEL_ID] = ambassadorLevelId
            values[SPACE_ID] = spaceId
            // Both values are boxed Longs, which are Serializable, so the cast holds; the lazy
            // argument properties read them back under the same keys.
            for ((key, value) in values)
            {
                arguments.putSerializable(key, value as Serializable)
            }
            // Keeping the ids in the arguments Bundle rather than in fields lets them come back
            // when the system recreates the fragment.
            fragment.arguments = arguments
            return fragment
        }
    }

    //region COMPONENTS
    private val titleComponent: TitleComponent = TitleComponent(TitleModel.createFor(this))
    // Internal, not private; it is filled in two places: styling and callbacks in
    // onSetupComponents, and the copied text from the referral link callback in onCreate.
    internal val clipboardComponent: ClipboardFieldComponent = ClipboardFieldComponent(ClipboardFieldModel())
    private val rewardHeaderComponent: TextComponent = TextComponent(TextModel())
    private val rewardInstructionsComponent: TextComponent = TextComponent(TextModel())
    private val redeemTitleComponent: TextComponent = TextComponent(TextModel())
    private val hostMessageComponent: TextComponent = TextComponent(TextModel())
    private val inviteMoreComponent: TextComponent = TextComponent(TextModel())
    private val viewReferralsComponent: TextComponent = TextComponent(TextModel())
    // Built lazily so viewContext is read on first use in onSetupComponents, not during
    // construction; the component wrapper below shares the same view instance.
    private val iconView: Lazy<IconView> = lazy { IconView(viewContext) }
    private val iconViewComponent: Lazy<ViewComponent<IconView>> = lazy { ViewComponent(iconView.value) }
    //endregion

    //region ARGUMENTS
    private val spaceIdArgument: Lazy<Long> = lazy { getArgumentSafe(SPACE_ID, Network.current().id) }
    // Delegates to the lazy argument, so the first read fixes the value; the current network id is
    // passed to getArgumentSafe as the fallback.
    val spaceId: Long by spaceIdArgument

    private val ambassadorLevelIdArgument: Lazy<Long> = lazy { getArgumentSafe(AMBASSADOR_LEVEL_ID, User.current().currentAmbassadorLevel.id) }
    // Its first access comes from the analytics call in onCreate. The level is looked up in
    // Network.current(), not in the space given by spaceId.
    private val ambassadorLevelLazy: Lazy<AmbassadorLevel> = lazy { Network.current().getAmbassadorLevelById(ambassadorLevelIdArgument.value) }

    private val ambassadorLevel: AmbassadorLevel by ambassadorLevelLazy
    //endregion

    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Runs before ambassadorLevel is first read, so the fragment is fully initialised when the
        // arguments are resolved.
        super.onCreate(savedInstanceState)
        // The category and label match the copy event in trackCopyLinkClick; the label holds the
        // current network id as text, while the value is the argument spaceId.
        LegacyAnalytics.sendEvent(
            "Viewed %s reward level layout".format(ambassadorLevel.name),
            "view",
            "space",
            Network.current().id.toString(),
            spaceId
        )

        // Fetch referral link async
        NetworkPresenter.getReferralLink(
            this,
            Network.current().id,
            { link -> clipboardComponent.model.apply { textToCopy = link.referralLink }.markDirty() },
            { Timber.e(it) },
        )
    }

    override fun onSetupComponents()
    {
        //region TITLE
        titleComponent.model.colorStyle = TitleColorStyle.DEFAULT_LIGHT
        titleComponent.model.setTitle(ambassadorLevel.name)
        titleComponent.attachToFragment(this)
        //endregion

        //region BODY
        iconView.value.load(ambassadorLevel.imageUrl)
        iconView.value.setIconSize(64)
        iconViewComponent.value.setHorizontalAlignment(1)
        iconViewComponent.value.withTopMarginRes(R.dimen.pixel_40dp)

        addBodyComponent(iconViewComponent.value)

        rewardHeaderComponent.model.setText(fromStringRes(R.string.your_reward))
        rewardHeaderComponent.model.setStyle(TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
        rewardHeaderComponent.setHorizontalAlignment(1)
        rewardHeaderComponent.withTopMarginRes(R.dimen.pixel_24dp)

        // The same customRewardData emptiness test also decides whether the redeem section is
        // added and how large the invite prompt's top margin is. Non-empty data gives a template
        // with the level name and reward, otherwise one with the name only.
        val rewardInstructionsString = if (ambassadorLevel.customRewardData.isNotEmpty())
        {
            fromStringRes(R.string.ambassador_reward_instructions_template, ambassadorLevel.name, ambassadorLevel.reward)
        }
        else
        {
            fromStringRes(R.string.ambassador_empty_reward_instructions_template, ambassadorLevel.name)
        }

        rewardInstructionsComponent.model.setText(rewardInstructionsString)
        rewardInstructionsComponent.model.setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
        rewardInstructionsComponent.setHorizontalAlignment(1)
        rewardInstructionsComponent.withHorizontalMarginsRes(R.dimen.pixel_24dp)
        rewardInstructionsComponent.withTopMarginRes(R.dimen.pixel_14dp)

        addBodyComponent(rewardHeaderComponent)
        addBodyComponent(rewardInstructionsComponent)

        // The redeem title and host message are created for every instance but added only in this
        // branch.
        if (ambassadorLevel.customRewardData.isNotEmpty())
        {
            redeemTitleComponent.model.setText(fromStringRes(R.string.ambassador_how_to_redeem_title))
            redeemTitleComponent.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_BOLD)
            redeemTitleComponent.setHorizontalAlignment(1)
            redeemTitleComponent.withTopMarginRes(R.dimen.pixel_40dp)

            hostMessageComponent.model.setText(ambassadorLevel.customRewardData.hostMessage)
            hostMessageComponent.model.setStyle(TextStyle.TEXT_STYLE_4_GREY_3_REGULAR)
            hostMessageComponent.setHorizontalAlignment(1)
            hostMessageComponent.withTopMarginRes(R.dimen.pixel_8dp)

            addBodyComponent(redeemTitleComponent)
            addBodyComponent(hostMessageComponent)
        }

        // Read from the current user, so it is independent of which level this screen shows.
        val nextLevel = User.current().nextAmbassadorLevel

        // An empty next level gives the generic prompt; otherwise the template names that level.
        inviteMoreComponent.model.setText(
            if (nextLevel.isEmpty)
            {
                fromStringRes(R.string.invite_more_members)
            }
            else
            {
                fromStringRes(R.string.invite_more_members_template, nextLevel.name)
            }
        )
        inviteMoreComponent.model.setStyle(TextStyle.TEXT_STYLE_5_GREY_3_BOLD)
        inviteMoreComponent.setHorizontalAlignment(1)
        // 32dp follows the redeem section when it is present; 40dp applies when the prompt sits
        // right under the reward instructions.
        if (ambassadorLevel.customRewardData.isNotEmpty())
        {
            inviteMoreComponent.withTopMarginRes(R.dimen.pixel_32dp)
        }
        else
        {
            inviteMoreComponent.withTopMarginRes(R.dimen.pixel_40dp)
        }
        clipboardComponent.withMarginsRes(R.dimen.pixel_16dp)
        // The theme comes from the space of spaceId, the same lookup used for the referrals link
        // and its navigation.
        clipboardComponent.model.themeContext = FlexSpace.get(spaceId).theme
        clipboardComponent.model.copyButtonText = fromStringRes(R.string.copy_link)
        clipboardComponent.model.successMessage = fromStringRes(R.string.success_copy_invite_link)
        clipboardComponent.model.copyButtonIcon = R.drawable.link_24
        // Runs after a copy and sends the click event.
        clipboardComponent.model.onAfterCopied = MNAction { trackCopyLinkClick() }

        addBodyComponent(inviteMoreComponent)
        // The link text is set only by the callback started in onCreate, so until it arrives the
        // field shows whatever the model held at construction.
        addBodyComponent(clipboardComponent)

        viewReferralsComponent.withTopMarginRes(R.dimen.pixel_40dp)
        viewReferralsComponent.setHorizontalAlignment(1)
        viewReferralsComponent.model.apply {
            setStyle(TextStyle.TEXT_STYLE_5_SPACE_REGULAR)
            themeContext = FlexSpace.get(spaceId).theme
            setText(R.string.ambassador_view_referrals)
            // A tap opens the invite tab of the web UI, see onClickViewReferrals.
            setOnClickHandler { onClickViewReferrals() }
        }
        addBodyComponent(viewReferralsComponent)
        //endregion
    }

    private fun onClickViewReferrals()
    {
        // Looks up the space again on every tap instead of caching it.
        WebUiNavigator.inSpace(FlexSpace.get(spaceId)).invite(WebUrls.InviteTab.INVITE_TAB).show()
    }

    // This sends a copy event, kept separate from the screen view event sent in onCreate.
    private fun trackCopyLinkClick()
    {
        // For a level named "Gold" the action becomes "Copied invite link on Gold reward level
        // layout"; the name comes from the same lazily resolved level as the view event.
        val action = "Copied invite link on %s reward level layout".format(ambassadorLevel.name)
        LegacyAnalytics.sendEvent(
            action,
            "click",
            "space",
            Network.current().id.toString(),
            spaceId
        )
    }
}
