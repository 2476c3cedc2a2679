/*
 * Moves focus to whichever view was clicked.
 */
package live.console;

import android.view.View;

public final class ConsoleClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        view.requestFocus();
    }
}
