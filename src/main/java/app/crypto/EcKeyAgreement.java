/*
 * Contract for deriving a secret key from an EC public key, an EC private key and a transaction
 * id, with Serializable implementations.
 */
package app.crypto;

import java.io.Serializable;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import javax.crypto.SecretKey;

import org.jetbrains.annotations.NotNull;

public interface EcKeyAgreement extends Serializable {
    @NotNull
    SecretKey deriveSecretKey(@NotNull ECPublicKey sdkPublic, @NotNull ECPrivateKey acsPrivate, @NotNull String acsTransactionId);
}
