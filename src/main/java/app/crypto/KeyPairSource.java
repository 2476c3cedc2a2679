/*
 * Contract for a source of key pairs, each returned non-null.
 */
package app.crypto;

import java.security.KeyPair;

import org.jetbrains.annotations.NotNull;

public interface KeyPairSource {
    @NotNull
    KeyPair generateKeyPair();
}
