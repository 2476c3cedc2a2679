/*
 * Builds the pre-broadcast setup screen, with a title field, a badge for the parent space, camera
 * setup, recording and notify checkboxes, a go-live button and a footer showing engagement-boost
 * usage. The broadcast and the callbacks come from fragment arguments that create stores as
 * Serializable values. The input handlers write straight into that single LiveBroadcast instance,
 * so it collects the user's choices. onSetupComponents assigns the lateinit footer fields that
 * onResume reads. Each resume then reloads usage and enables the go-live button only while boosts
 * used are below the cap.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.extensions.frontOrAny
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.SpinnerView
import java.io.Serializable

@LocalContrastMode(AppContrastMode.LIGHT)
class ReadyToGoFragment : FullComponentFragment(), DisableSpaceContext {
  /**
   * Read from arguments on first access, falling back to LiveBroadcast.empty() if the key is
   * absent. Every handler below mutates this same instance.
   */
  internal val broadcast by lazy {
    getArgumentSafe(LIVE_BROADCAST, LiveBroadcast.empty())
  }
  /**
   * Defaults to a no-op so the dismiss button works even without the argument.
   */
  internal val dismissAction by lazy { getArgumentSafe<MNAction>(DISMISS, MNAction {}) }
  /**
   * A missing argument falls back to a consumer that ignores the meeting data.
   */
  internal val successCallback by lazy {
    getArgumentSafe<MNConsumer<ChimeMeetingData>>(SUCCESS_CALLBACK, MNConsumer { _: ChimeMeetingData -> })
  }
  /**
   * Receives usage-lookup failures from onResume; defaults to a no-op.
   */
  internal val errorCallback by lazy {
    getArgumentSafe<MNConsumer<CommandError>>(ERROR_CALLBACK, MNConsumer { _: CommandError -> })
  }

  /**
   * Created eagerly rather than lateinit because onResume and the footer arrow button both reach
   * it before or apart from its own setup block.
   */
  internal val goLiveButton = LegacyButtonComponent(LegacyButtonModel())

  /**
   * All four are assigned in onSetupComponents. Reading them earlier, for example from onResume
   * before setup, throws UninitializedPropertyAccessException.
   */
  internal lateinit var engagementBoostSpinner: ViewComponent<SpinnerView>
  internal lateinit var engagementBoostContainer: HorizontalSplitContainerComponent
  internal lateinit var engagementBoostText: TextComponent
  internal lateinit var footerSpacer: DividerComponent

  override fun onResume() {
    super.onResume()
    // Every resume resets the footer to its loading state: usage row hidden, spinner visible,
    // bottom spacer hidden until usage arrives.
    engagementBoostContainer.model.gone()
    engagementBoostSpinner.model.show()
    footerSpacer.model.gone()
    // The first lambda handles success. On failure only errorCallback runs, so the spinner stays
    // visible and the usage row stays hidden.
    LiveSpace.getUsage(
      this,
      { usage ->
        engagementBoostSpinner.model.gone()
        engagementBoostContainer.model.show()
        // The template takes used boosts and the cap. The model is marked dirty after its text
        // changes.
        engagementBoostText.model.setText(
          getString(
            R.string.live_engagement_boosts_usage_template,
            usage.engagementBoosts,
            usage.engagementBoostsCapAmount
          )
        ).markDirty()
        // For example, 2 used of a cap of 3 enables the button, while 3 of 3 (or more) disables
        // it. This also re-enables a button disabled by an earlier press.
        goLiveButton.model.markEnabled(usage.engagementBoosts < usage.engagementBoostsCapAmount)
        footerSpacer.model.show()
      },
      { errorCallback.accept(it) }
    )
  }

  override fun onSetupComponents() {
    TitleComponent(TitleModel().apply {
      setCustomStyle(MNColor.black_alpha0, true)
      // The left action runs dismissAction, and the handler returns true.
      setPrimaryLeftAsDismiss { dismissAction.run(); true }
      setTitle(R.string.ready_to_go)
    }).attachToFragment(this)

    val titleEdit = LegacyEditComponent(LegacyEditModel().apply {
      setTitleText(R.string.livestream_name_label)
      setClearButton()
      // Prefilled from the broadcast; the visible limit comes from AppConfig.
      inputText = broadcast.title
      showInputLimit = true
      inputLimit = AppConfig.getMaximumLiveTitleLength()
    }).apply {
      style = LegacyEditComponent.Style.LIVE_BROADCAST
      withTopMarginRes(R.dimen.pixel_20dp)
      withHorizontalMarginsRes(R.dimen.pixel_16dp)
    }
    addBodyComponent(titleEdit)
    // Null text is ignored, so the broadcast keeps its last title. Non-null text replaces the
    // title on every change.
    titleEdit.textChangeHandler = MNBiConsumer { _, text ->
      text?.let { broadcast.title = MNString.fromString(it) }
    }

    addBodyComponent(
      ViewComponent(BadgeView(viewContext).apply {
        // The badge shows the parent space's avatar, name and header color.
        val liveSpace = broadcast.parentSpace

        setAvatarUrl(liveSpace.lightAvatarUrl)
        setLeftIconSizeOverride(24)
        setTitle(liveSpace.name)
        rightBorderColor = liveSpace.theme.headerColor
        setSize(3)
        setFgColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
        setBgColor(ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder))
      }).apply {
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }
    )

    addBodyComponent(
      DividerComponent.separator(
        R.dimen.pixel_2dp,
        ifDarkLight(MNColor.grey_7, MNColor.borderColor)
      ).apply {
        withVerticalMarginRes(R.dimen.pixel_24dp)
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }
    )

    addBodyComponent(
      LiveBroadcastMediaSetupComposite(
        LiveBroadcastMediaSetupModel().apply {
          setThemeContext(broadcast.parentSpace)
          availableCameras = broadcast.availableCameras
          // The model starts on the frontOrAny pick. broadcast.selectedCamera changes only when
          // onCameraSelectedHandler fires.
          selectedCamera = broadcast.availableCameras.frontOrAny()
          isCameraMirrored = broadcast.isCameraMirrored
          onCameraSelectedHandler = MNConsumer { broadcast.selectedCamera = it }
          onCameraMirrorChangedHandler = MNConsumer { broadcast.isCameraMirrored = it }
        }
      ).apply {
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
        withBottomMarginRes(R.dimen.pixel_20dp)
      }
    )

    addBodyComponent(
      DividerComponent.separator(
        R.dimen.pixel_2dp,
        ifDarkLight(MNColor.grey_7, MNColor.borderColor)
      ).apply {
        withBottomMarginRes(R.dimen.pixel_24dp)
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }
    )

    addBodyComponent(
      CheckBoxComponent(CheckBoxModel().apply {
        setThemeContext(broadcast.parentSpace.theme)
        setText(R.string.live_recording)
        // The initial checked state mirrors the broadcast flag.
        toggleChecked(broadcast.shouldRecord)
        tooltip = R.drawable.info_circle_24
        tooltipColor = ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor)
        tooltipSize = 16
        setOnCheckChangedListener { broadcast.shouldRecord = !isChecked; true }
        setTooltipClickListener { }
        setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        setColorStyle(CheckBoxModel.ColorStyle.SPACE)
      }).apply {
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }
    )

    addBodyComponent(
      CheckBoxComponent(CheckBoxModel().apply {
        setThemeContext(broadcast.parentSpace.theme)
        setText(R.string.live_notify_members)
        // The initial checked state mirrors the broadcast's notify flag.
        toggleChecked(broadcast.shouldNotifyMembers)
        tooltip = R.drawable.info_circle_24
        tooltipColor = ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor)
        tooltipSize = 16
        setOnCheckChangedListener { broadcast.shouldNotifyMembers = !isChecked; true }
        setTooltipClickListener { }
        setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
        setColorStyle(CheckBoxModel.ColorStyle.SPACE)
      }).apply {
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }
    )

    addFooterComponent(
      DividerComponent.separator(
        R.dimen.pixel_2dp,
        ifDarkLight(MNColor.grey_7, MNColor.borderColor)
      ).apply {
        withBottomMarginRes(R.dimen.pixel_32dp)
      }
    )

    addFooterComponent(
      goLiveButton.apply {
        model.apply {
          setThemeContext(broadcast.parentSpace.theme)
          setTitle(R.string.go_live_now)
          setOnClickHandler {
            // Disables itself so further taps do nothing until onResume re-enables it from fresh
            // usage. The usage row is swapped for the spinner at the same time.
            markEnabled(false)
            engagementBoostContainer.model.gone()
            engagementBoostSpinner.model.show()
            // The rest of the press is delegated to ConsumerDispatcher, which receives the button
            // model and this fragment.
            app.handlers3.ConsumerDispatcher(4, this, this@ReadyToGoFragment).accept(this)
          }
        }
        setStyle(ButtonStyle.LIVE_BUTTON)
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }
    )

    addFooterComponent(
      ViewComponent<SpinnerView>(context?.let { SpinnerView(it) }).apply {
        model.gone()
        wrappedView.setSize(16)
        setHorizontalAlignment(HorizontalAlignmentStyle.CENTER)
        withVerticalMarginRes(R.dimen.pixel_10dp)
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }.also {
        engagementBoostSpinner = it
      }
    )

    // The raw template is only a placeholder; onResume replaces it with the filled-in usage text.
    engagementBoostText = TextComponent.create(
      R.string.live_engagement_boosts_usage_template,
      TextStyle.TEXT_STYLE_5_GREY_3_REGULAR
    )

    // Starts hidden and is shown only after a successful usage load. It pairs the usage text with
    // an arrow button.
    addFooterComponent(
      HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply {
        setColumnWidth(312)
        gone()
      }).apply {
        setVerticalAlignment(VerticalAlignmentStyle.CENTER)
        setLeftComponent(engagementBoostText)
        setRightComponent(
          LegacyButtonComponent(LegacyButtonModel().apply {
            setThemeContext(broadcast.parentSpace.theme)
            setSize(1)
            iconRes = R.drawable.arrow_tip_forward
            iconSize = 16
            setOnClickHandler {
              // The arrow forwards a click to the main go-live button, so both controls start the
              // same flow, including its disable-and-spinner step.
              goLiveButton.model.signalClick()
            }
          }).apply {
            withHorizontalPaddingRes(R.dimen.pixel_8dp)
            setStyle(ButtonStyle.TEXT_SPACE)
          }
        )
        withHorizontalMarginsRes(R.dimen.pixel_16dp)
      }.also {
        engagementBoostContainer = it
      }
    )

    // Hidden during loading and shown together with the usage row.
    footerSpacer = DividerComponent.spaceDivider(R.dimen.pixel_36dp)
    addFooterComponent(footerSpacer)
  }

  companion object {
    private const val LIVE_BROADCAST = "live_broadcast"
    private const val DISMISS = "dismiss"
    private const val SUCCESS_CALLBACK = "success"
    private const val ERROR_CALLBACK = "error"

    /**
     * Every argument is stored under a key that the lazy properties read back. The cast throws
     * ClassCastException if any passed value, including a callback, is not Serializable.
     */
    @JvmStatic
    fun create(
      liveBroadcast: LiveBroadcast,
      onDismiss: MNAction,
      onSuccess: MNConsumer<ChimeMeetingData> = MNConsumer { },
      onError: MNConsumer<CommandError> = MNConsumer { }
    ): ReadyToGoFragment {
      val f = ReadyToGoFragment()
      // A freshly constructed fragment normally has no arguments, so a new Bundle is used. Any
      // existing one is reused.
      val b = f.arguments ?: Bundle()

      mapOf(
        LIVE_BROADCAST to liveBroadcast,
        DISMISS to onDismiss,
        SUCCESS_CALLBACK to onSuccess,
        ERROR_CALLBACK to onError
      ).forEach { (key, value) -> b.putSerializable(key, value as Serializable) }

      f.arguments = b

      return f
    }
  }
}
