/*
 * Serializable action whose runThrows branch is chosen by the index given to the constructor.
 * Index 0 reads the App singleton, index 2 reads the toolbar component's delegated-properties
 * array, and any other value except 1 reads the table-of-contents fragment's companion, each into
 * a local that nothing else uses.
 */
package app.dispatch;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.App;
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent;
import com.syrino.android.features.course.screens.TableOfContentsFragment;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class SwitchAction3 implements MNAction, Serializable {
    public final int $index;

    public SwitchAction3(int $i) {
        super();
        this.$index = $i;
    }

    @Override
    public final void runThrows() {
        switch ($index) {
            case 0: {
                App app = App.INSTANCE;
                return;
            }
            // Index 1 reads no field and leaves the switch at once.
            case 1:
                break;
            case 2: {
                KProperty<Object>[] properties = ComposerToolbarComponent.$$delegatedProperties;
                break;
            }
            // Negative indexes and any above 2 land here.
            default: {
                TableOfContentsFragment.Companion companion = TableOfContentsFragment.Companion;
                return;
            }
        }
    }
}
