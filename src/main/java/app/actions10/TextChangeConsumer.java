/*
 * RxJava consumer that ignores each emitted event and runs the stored action once per emission;
 * the action must not be null.
 */
package app.actions10;

import com.syrino.android.app.callbacks.MNAction;

import io.reactivex.functions.Consumer;

public final class TextChangeConsumer implements Consumer {

    public final MNAction action;

    public TextChangeConsumer(MNAction action) {
        this.action = action;
    }

    @Override
    public void accept(Object event) {
        this.action.run();
    }
}
