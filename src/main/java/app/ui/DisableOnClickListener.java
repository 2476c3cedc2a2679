/*
 * Click handler that makes the given button unclickable and then sends a confirm action to the
 * presenter.
 */
package app.ui;

import android.view.View;

import app.auth.ChallengeAction;

import com.stripe.android.stripe3ds2.views.ThreeDS2Button;

public final class DisableOnClickListener implements View.OnClickListener {
    public final ChallengePresenter presenter;
    public final ThreeDS2Button button;

    public DisableOnClickListener(ChallengePresenter presenter, ThreeDS2Button button) {
        this.presenter = presenter;
        this.button = button;
    }

    @Override
    public final void onClick(View clicked) {
        ChallengePresenter presenter = this.presenter;
        View view = this.button;
        // Fails with a NullPointerException if the presenter is null, before the button is
        // touched.
        presenter.getClass();
        // The stored button is disabled, not the clicked view, and a null button still lets the
        // action go out.
        if (view != null) {
            // prevent repeated clicks
            view.setClickable(false);
        }
        presenter.onAction(ChallengeAction.Confirm.INSTANCE);
    }
}
