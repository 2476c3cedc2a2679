/*
 * Click listener that, for a click on any view, creates a new welcome checklist fragment and shows
 * it; the clicked view is not used.
 */
package welcome.checklist;

import android.view.View;

import com.syrino.android.features.welcomechecklist.components.WelcomeProgressComponent;
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment;

public final class ViewListClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        WelcomeProgressComponent.Companion companion = WelcomeProgressComponent.Companion;
        WelcomeChecklistFragment.Companion.create().show();
    }
}
