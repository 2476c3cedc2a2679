/*
 * Renders a feed space header from a SpaceHeaderModel: either a brand banner image, or a title
 * with paired avatars, plus an optional muted live-video preview with a join button and viewer
 * avatars. onPopulateView picks one banner URL from the space and the current network's feature
 * flag, and whether that URL is blank decides which other views show. The live player is set up
 * only while the model marks live data dirty, and the flag is then cleared, so later populates
 * leave the running player alone.
 */
package com.syrino.android.features.feed.components.spaceheader

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.ComponentSpaceHeaderBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView

import java.math.RoundingMode

import kotlin.jvm.JvmStatic

@StabilityInferred(parameters = 0)
class SpaceHeaderComponent(model: SpaceHeaderModel) : BaseComponent<SpaceHeaderComponent, SpaceHeaderModel>(
  model
)
{
  companion object
  {
    // Builds a component whose model holds the given space instead of the default current network.
    @JvmStatic
    fun forSpace(space: OwnableSpace): SpaceHeaderComponent
    {
      return SpaceHeaderComponent(SpaceHeaderModel().setOwnableSpace(space))
    }
  }
  private val binding: ComponentSpaceHeaderBinding by AutoComponentViewBinding(this) {
    ComponentSpaceHeaderBinding.bind(this.rootView)
  }

  // Banner height follows a fixed aspect ratio over the screen width minus the side margins
  private val brandBannerHeight: Int by lazy {
    // Computed once, on first access; for example, a 1080 px screen with a 16 px margin value
    // gives a width of 1080 - 32 = 1048.
    val imageWidth = Config.getScreenWidth() - resolveDimen(R.dimen.pixel_16dp) * 2
    MathUtil.getHeightFromAspectRatio(imageWidth, 4.6986303f)
  }

  override fun getLayoutResource(): Int = R.layout.component_space_header

  override fun onInitializeLayout(view: View)
  {
    // The lambda reads model.onlineLiveSpace when the click happens, so it opens whichever live
    // space the model holds at that moment.
    binding.liveVideo.setOnClickListener { LiveBroadcastActivity.start(model.onlineLiveSpace) }
  }

  override fun onPopulateView()
  {
    val space = model.space
    // With the flag on, only the dark-mode banner counts; with it off, only the on-color banner. A
    // disabled variant yields an empty URL, which hides the banner and shows the title and avatars
    // instead.
    val brandBannerUrl = if (Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS))
    {
      if (space.isBrandBannerDarkModeEnabled) space.brandBannerDarkModeUrl else ""
    }
    else if (space.isBrandBannerOnColorEnabled) space.brandBannerOnColorUrl else ""

    binding.brandBanner.load(brandBannerUrl)

    // Skipping this when the flag is clear keeps the player from being re-initialized on every
    // populate; the model sets the flag again whenever onlineLiveSpace is assigned.
    if (model.liveSpaceDataDirty)
    {
      binding.liveVideo.toggleVisibilityWithAction(this.model.hasOnlineLive) {
        val view = this
        view.aspectRatio = model.onlineLiveSpace.aspectRatio
        // Portrait streams divide the 64dp height by the aspect ratio; for example, 64 px with a
        // ratio of 0.5625 gives 113.8, which toInt truncates to 113.
        view.fixedHeight =
          if (model.onlineLiveSpace.isPortrait) (resolveDimen(R.dimen.pixel_64dp) / view.aspectRatio).toInt() else resolveDimen(
            R.dimen.pixel_64dp
          )
        view.shouldUseLowDefinition = true
        view.surfaceBackgroundColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
        view.borderColor = model.space.overrideTheme.headerColor
        val uri = Uri.parse(model.onlineLiveSpace.url)
        view.initializePlayer(uri)
        view.mute = true
        view.updateLayout()
      }
      model.liveSpaceDataDirty = false
    }

    // Avatars show only when there is neither a banner nor a live stream.
    binding.headerAvatars.toggleVisibilityWithAction(
      brandBannerUrl.isBlank() && !model.hasOnlineLive
    ) {
      val view = this
      val actualLeftUrl: String = if (model.isLeftAvatarVisible)
      {
        // A space that is itself a Network gets an empty left slot. Any other space shows the
        // current network's dark avatar when the flag is on, and its light avatar otherwise.
        if (brandBannerUrl.isEmpty() && model.space is Network)
        {
          ""
        }
        else
        {
          Network.current().darkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }
            ?: Network.current().lightAvatarUrl
        }
      }
      else
      {
        ""
      }
      view.setLeftImageUrl(actualLeftUrl)

      val actualRightUrl: String = if (brandBannerUrl.isEmpty()) {
        model.space.darkAvatarUrl.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }
          ?: model.space.lightAvatarUrl
      }
      else
      {
        ""
      }
      view.setRightImageUrl(actualRightUrl)
    }

    binding.brandBannerLayout.run {
      // The params are replaced on each populate, so the container always takes the precomputed
      // ratio height.
      layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, brandBannerHeight)
      visible(brandBannerUrl.isBlank().not())
    }

    if (model.showVisibilityDisclaimer)
    {
      binding.visibilityDisclaimer.setText(MNString.fromStringRes(R.string.host_visibility_disclaimer))
      // Only green-room spaces reach here, and like the title, the disclaimer hides whenever a
      // banner shows.
      binding.visibilityDisclaimerLayout.visible(brandBannerUrl.isBlank())
    }
    else
    {
      binding.visibilityDisclaimer.text = null
      binding.visibilityDisclaimerLayout.visible(false)
    }

    binding.headerTitle.run {
      val visible = brandBannerUrl.isBlank()
      text = if (visible) model.space.name else ""
      // A text color override on the model wins over the space theme's header text color.
      setTextColor(model.overrideTextColor ?: model.space.theme.textOnHeaderColor)
      maxLines = if (model.hasOnlineLive) 1 else 2
      this.visible(visible)
    }

    // Viewers are members who are not hosts; for example, 12 members and 2 hosts give 10. A
    // negative count hides the join button, while zero still shows it but hides the viewer
    // avatars.
    val liveSpaceViewers = model.onlineLiveSpace.memberCount - model.onlineLiveSpace.hostCount
    binding.liveSpaceJoin.toggleVisibilityWithAction(model.hasOnlineLive && liveSpaceViewers >= 0) {
      val joinButton = this
      joinButton.text = MNString.fromPluralStringRes(R.plurals.join_viewers, liveSpaceViewers, StringUtil.minifyNumber(liveSpaceViewers, RoundingMode.FLOOR)).get(viewContext)
      joinButton.setTextColor(model.space.overrideTheme.textOnHeaderColor)
      ColorPainter.paintColor(joinButton.background, model.space.overrideTheme.getHeaderColor().get(joinButton))
    }

    binding.liveSpaceViewers.toggleVisibilityWithAction(model.hasOnlineLive && liveSpaceViewers > 0 && model.onlineLiveSpace.viewers.isNotEmpty()) {
      val viewers = this
      // take caps the avatars at the computed viewer count, so a longer viewers list is trimmed.
      viewers.setAvatars(model.onlineLiveSpace.viewers.take(liveSpaceViewers).map {
          AvatarUrlItem(it.avatarUrl)
      })
      viewers.size = StackedAvatarView.Size.TINY
      viewers.spacing = StackedAvatarView.Spacing.LOOSE
    }
  }

  override fun onRenderLayout()
  {
  }
}
