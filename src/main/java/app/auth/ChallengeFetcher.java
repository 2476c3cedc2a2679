/*
 * Contract for fetching a challenge for a directory server, written as a Kotlin suspend function
 * seen from Java.
 */
package app.auth;

import com.stripe.android.stripe3ds2.exceptions.SDKRuntimeException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChallengeFetcher {
    /**
     * Declares SDKRuntimeException, so Java callers must catch it or pass it on.
     */
    @Nullable
    Object fetchChallenge(@NotNull String input1, @NotNull String directoryServerId, @NotNull Continuation<? super ChallengeFetchResult> continuation) throws SDKRuntimeException;
}
