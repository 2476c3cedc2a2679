/*
 * An MNAction whose action code, fixed at construction, decides what runThrows() does. Code 0 asks
 * the main activity obtained from MBApplication to open its drawer, passing false, and every other
 * code leaves the drawer alone.
 */
package app.dispatch6;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.chat.data.Conversation;

import java.io.Serializable;

public final class DrawerAction implements MNAction, Serializable {

  /**
   * Only the value 0 leads to openDrawer(); it cannot change after construction.
   */
  public final int action;

  public DrawerAction(int action) {
    this.action = action;
  }

  @Override
  public final void runThrows() {

    switch (action) {
      case 0:
        openDrawer();
        break;
      case 1:
        break;
      default: {
        Conversation.Companion companion = Conversation.Companion;
      }
    }

  }

  private void openDrawer() {
    MBApplication.Companion.getMainActivity().openDrawer(false);
  }
}
