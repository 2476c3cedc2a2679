/*
 * A serializable MNAction whose runThrows acts only when kind is 1: it closes the loading dialog
 * and then shows a neutral toast with the deleted string.
 */
package app.actions8;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.feed.components.ActionBarComponent;
import com.syrino.android.models.utils.ToastUtil;
import com.syrino.android.ui.dialogs.LoadingDialog;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class DeletedItemAction implements MNAction, Serializable {

    public final int kind;

    public DeletedItemAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void runThrows() {
        switch (kind) {
            case 1: {
                LoadingDialog.close();
                ToastUtil.Companion.showNeutral(R.string.deleted);
                return;
            }
            // Every kind other than 1, including 0 and negatives, returns without making a call.
            default: return;
        }
    }

}
