/*
 * Click handler that calls the presenter's retry on each click, regardless of the clicked view.
 */
package app.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final ChallengePresenter presenter;

    public RetryClickListener(ChallengePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.retry();
    }
}
