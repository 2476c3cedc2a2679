/*
 * Contract for producing authentication request parameters, written as a Kotlin suspend function
 * seen from Java.
 */
package app.auth;

import com.stripe.android.stripe3ds2.transaction.AuthenticationRequestParameters;

import java.security.PublicKey;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthRequestBuilder {
    /**
     * The result arrives through the continuation, and the returned Object is either the
     * parameters or the coroutine suspension marker.
     */
    @Nullable
    Object buildAuthRequest(@NotNull String directoryServerId, @NotNull PublicKey serverPrivate, @Nullable String threeDsServerTransId, @NotNull String mockTimeMs, @NotNull PublicKey serverPublic, @NotNull Continuation<? super AuthenticationRequestParameters> continuation);
}
