/*
 * Builds the media setup panel from a LiveBroadcastMediaSetupModel: a camera dropdown, a
 * mirror-video checkbox, a microphone label and a split row that pairs an input-level label with a
 * progress bar. User choices are written straight back into the model, whose setters notify its
 * handlers. When the panel is attached and audio permission is held, a microphone meter starts
 * feeding levels into the progress bar. When the meter's completion callback runs, the bar is
 * replaced by a check icon. The meter is stopped on detach.
 */
package com.syrino.android.features.live.components

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.live.models.MicrophoneMeter
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.IconView

class LiveBroadcastMediaSetupComposite(model: LiveBroadcastMediaSetupModel) :
    BaseCompositeComponent<LiveBroadcastMediaSetupComposite, LiveBroadcastMediaSetupModel>(model) {
    internal val mirrorVideoCheckBox =
        CheckBoxComponent(CheckBoxModel()
            .setText(R.string.mirror_video)
            .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))
            .setColorStyle(CheckBoxModel.ColorStyle.SPACE))

    /**
     * Each level the meter reports goes through setInputLevel into the progress bar.
     */
    private val microphoneMeter: MicrophoneMeter = MicrophoneMeter.create(this::setInputLevel)
    internal val inputLevelText = TextComponent.create(R.string.input_level, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)
    internal val progressBar: ProgressBarComponent = createProgressComponent()

    /**
     * Built only on first .value, which happens only in showCheckIcon. It reads rootView.context,
     * so it must not be read before the view exists.
     */
    internal val checkIcon = lazy {
        ViewComponent(IconView(rootView.context)).also { component ->
            component.wrappedView.paintColor(ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor))
            component.wrappedView.setImageResource(R.drawable.check_breakout_circle_24)
            component.wrappedView.setIconSize(24)
        }
    }

    internal val splitContainer: HorizontalSplitContainerComponent =
        HorizontalSplitContainerComponent(HorizontalSplitContainerModel().apply { setColumnWidth(310) })
            .apply {
                setLeftComponent(inputLevelText)
                setRightComponent(progressBar)
                setVerticalAlignment(VerticalAlignmentStyle.CENTER)
                setLeftComponent(inputLevelText)
                withTopMarginRes(R.dimen.pixel_24dp)
                withBottomMarginRes(R.dimen.pixel_16dp)
                withRightMarginRes(R.dimen.pixel_32dp)
            }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        // The permission is read again on each attach and detach, so the meter starts only when
        // recording audio is allowed at that moment.
        if (model.hasAudioPermission) {
            microphoneMeter.start { showCheckIcon() }
        }
    }

    /**
     * The meter is stopped before the base class handles the detach.
     */
    override fun onComponentViewDetached() {
        if (model.hasAudioPermission) {
            microphoneMeter.stop()
        }

        super.onComponentViewDetached()
    }

    override fun onRenderLayout() {}
    override fun onPopulateView() {}

    override fun onSetupComponents() {
        val dropdownModel = DropdownModel<MediaDevice>()
        dropdownModel.setStyle(DropdownStyle.LIVE_BROADCAST)
        dropdownModel.setHeaderText(R.string.camera)
        dropdownModel.entries.addAll(model.availableCameras)
        dropdownModel.setSelectedItem(model.selectedCamera)
        // Copies the dropdown's selection into the model. The model's setter forwards any non-null
        // camera to onCameraSelectedHandler.
        dropdownModel.setOnSelectedItemListener { selectCamera(dropdownModel) }
        val dropdown = DropdownComponent(dropdownModel)
        // Each row's selected state is worked out at render time by comparing the device with
        // model.selectedCamera.
        dropdown.setCustomDataRenderer { device ->
            text = device.label
            isSelected = device == model.selectedCamera
        }
        addComponent(dropdown)

        val mediaModel = model
        val checkBoxModel = mirrorVideoCheckBox.model
        checkBoxModel.setThemeContext(mediaModel.themeContext)
        checkBoxModel.toggleChecked(mediaModel.isCameraMirrored)
        // Stores the negation of the checked state passed to the listener. The model's setter
        // fires onCameraMirrorChangedHandler only when the stored value actually changes.
        checkBoxModel.setOnCheckChangedListener { mediaModel.isCameraMirrored = !it.isChecked; true }
        addComponent(mirrorVideoCheckBox)

        addComponent(TextComponent.create(R.string.microphone, TextStyle.TEXT_STYLE_4_GREY_1_MEDIUM))
        addComponent(splitContainer)
    }

    private fun selectCamera(dropdownModel: DropdownModel<MediaDevice>) {
        model.selectedCamera = dropdownModel.selectedItem
    }

    /**
     * The level is truncated toward zero, so 42.7 becomes progress 42.
     */
    private fun setInputLevel(volume: Double) {
        progressBar.model.currentProgress = volume.toInt()
    }

    // Replaces the input level bar with a success icon
    private fun showCheckIcon() {
        // Takes over the right slot from the progress bar. Because the icon is lazy, repeated
        // calls reuse the same component.
        splitContainer.setRightComponent(checkIcon.value)
    }

    companion object
}

/**
 * Creates the input-level bar, with its progress and background colours picked by ifDarkLight for
 * the current theme.
 */
private fun createProgressComponent() = ProgressBarComponent(
    ProgressBarModel().also {
        it.progressColor = ifDarkLight(MNColor.color_5, MNColor.iconSuccessColor)
        it.backgroundColor = ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder)
    }
)
