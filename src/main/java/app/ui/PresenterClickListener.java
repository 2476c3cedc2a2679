/*
 * Click handler that asks the presenter to retry, whichever view was clicked.
 */
package app.ui;

import android.view.View;

public final class PresenterClickListener implements View.OnClickListener {
    public final ChallengePresenter presenter;

    public PresenterClickListener(ChallengePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.retry();
    }
}
