/*
 * An MNAction whose branch is fixed by the action code given to the constructor. When runThrows()
 * runs, code 0 marks the "pref_bottom_bar_profile_tab_pulse" coachmark as shown in
 * CoachmarksModel, and any other code leaves coachmarks untouched.
 */
package app.dispatch6;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.invite.screens.AmbassadorFragment;
import com.syrino.android.models.global.CoachmarksModel;

import java.io.Serializable;

public final class CommitSuccessCallback implements MNAction, Serializable {

  /**
   * Final and set once in the constructor, so the chosen branch stays the same for the object's
   * life and is kept when the object is serialized.
   */
  public final int action;

  public CommitSuccessCallback(int action) {
    this.action = action;
  }

  @Override
  public final void runThrows() {

    switch (action) {
      case 0:
        postClosePopup();
        break;
      case 1:
        break;
      default: {
        int unsetValue = AmbassadorFragment.UNSET_VALUE;
      }
    }

  }

  private void postClosePopup() {
    CoachmarksModel.INSTANCE.markCoachmarkShown("pref_bottom_bar_profile_tab_pulse");
  }
}
