/*
 * Contract for turning a JSON object into a serialized JWE string with a secret key and for
 * turning such a string back into JSON, with Serializable implementations.
 */
package app.crypto;

import app.protocol.MessageDecodingException;

import com.nimbusds.jose.JOSEException;

import java.io.Serializable;
import java.text.ParseException;

import javax.crypto.SecretKey;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public interface JweProcessor extends Serializable {
    @NotNull
    String encrypt(@NotNull JSONObject plainText, @NotNull SecretKey secretKey) throws JSONException, JOSEException;

    /**
     * Declares parse, JOSE, JSON and MessageDecodingException failures, which callers must handle
     * or pass on.
     */
    @NotNull
    JSONObject decrypt(@NotNull String serialized, @NotNull SecretKey secretKey) throws ParseException, JOSEException, JSONException, MessageDecodingException;
}
