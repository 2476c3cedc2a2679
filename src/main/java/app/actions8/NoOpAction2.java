/*
 * A serializable MNAction whose runThrows has an empty body and does nothing when run.
 */
package app.actions8;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

public final class NoOpAction2 implements MNAction, Serializable {

    @Override
    public void runThrows() { }

}
