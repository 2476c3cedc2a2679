/*
 * Holds what SpaceHeaderComponent renders: the space (the current network by default), the live
 * space, a text color override and left-avatar visibility, plus derived flags for live presence
 * and the green-room disclaimer.
 */
package com.syrino.android.features.feed.components.spaceheader

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.midetec.api.GreenRoom
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class SpaceHeaderModel : BaseComponentModel<SpaceHeaderModel>()
{

  var overrideTextColor: MNColor? = null

  var space: OwnableSpace = Network.current()
    private set

  var onlineLiveSpace: LiveSpace = LiveSpace.EMPTY
    set(value)
    {
      // Every assignment marks the live data dirty, even one with the same value, so the component
      // rebuilds its player on the next populate.
      field = value
      liveSpaceDataDirty = true
    }

  /**
   * Starts true so the first populate sets up the live view; the component clears it afterwards.
   */
  var liveSpaceDataDirty: Boolean = true

  var isLeftAvatarVisible: Boolean = true

  val hasOnlineLive: Boolean
    get() = onlineLiveSpace.isValid

  val showVisibilityDisclaimer: Boolean
    get() = space is GreenRoom

  fun setOwnableSpace(space: OwnableSpace): SpaceHeaderModel =
    apply { this.space = space }
}
