/*
 * Callback that receives a challenge result, plus a Serializable factory that builds such a
 * listener from a key and a configuration.
 */
package app.auth;

import app.config.ChallengeConfig;
import app.protocol.ChallengeResult;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public interface ChallengeListener {
    void onChallengeResult(@NotNull ChallengeResult result);

    interface ChallengeFactory extends Serializable {
        @NotNull
        ChallengeListener createChallenge(@NotNull String challengeKey, @NotNull ChallengeConfig config);
    }
}
