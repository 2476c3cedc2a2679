/*
 * Click handler that ignores which view was clicked and, on every click, calls the static
 * ExternalServiceHelper.invite() with no arguments.
 */
package app.actions6;

import android.view.View;

import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent;
import com.syrino.android.presenters.utils.ExternalServiceHelper;

public final class InviteClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		FaceExplorerComponent.Companion companion = FaceExplorerComponent.Companion;
		ExternalServiceHelper.invite();
	}
}
