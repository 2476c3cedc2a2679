/*
 * Click handler that sends the submit action to the presenter, whichever view was clicked.
 */
package app.ui;

import android.view.View;

import app.auth.ChallengeAction;

public final class SubmitClickListener implements View.OnClickListener {
    public final ChallengePresenter presenter;

    public SubmitClickListener(ChallengePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.onAction(ChallengeAction.Submit.INSTANCE);
    }
}
