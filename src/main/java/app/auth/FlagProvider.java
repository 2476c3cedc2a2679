package app.auth;

import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;

/** A switch whose state is read as a flow, and that can be reset. */
public interface FlagProvider {
    @NotNull
    Flow<Boolean> getEnabled();

    void reset();
}
