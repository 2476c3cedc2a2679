/*
 * One listener class serves two adapters, and the kind code decides how target and value are cast
 * and what a click does. The constructor takes value before target and stores both unchecked, so a
 * kind that does not match the target or value type fails with ClassCastException only when the
 * view is clicked.
 */
package clicks;

import android.view.View;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.data.models.MemberMention;
import com.syrino.android.data.models.User;
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter;
import com.syrino.android.features.profile.screens.CoverPhotoDialog;

import java.io.Serializable;

// Kind 0 handles a member mention click; any other kind picks a canned cover background.
public final class MentionClickListener implements View.OnClickListener {

  public final int kind;
  public final Object target;
  public final Serializable value;

  public MentionClickListener(int kind, Serializable value, Object target) {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void onClick(View v) {

    switch (kind) {
      case 0: {
        MentionMemberAdapter adapter = (MentionMemberAdapter) target;
        MemberMention mention = (MemberMention) value;
        mention.getFullName();
        // Passes the clicked mention to the adapter's resultSelectedHandler through
        // MNCallback.safeInvoke instead of calling the handler directly.
        MNCallback.safeInvoke(adapter.resultSelectedHandler, mention);
        break;
      }
      default: {
        CoverPhotoDialog.CoverPhotoAdapter adapter = (CoverPhotoDialog.CoverPhotoAdapter) target;
        String background = (String) value;
        int stable = CoverPhotoDialog.CoverPhotoAdapter.STABLE;
        // The chosen background is stored on the current user before the adapter's dialog is
        // dismissed.
        User.current().setNewCannedBackground(background);
        adapter.dialog.dismiss();
      }
    }

  }
}
