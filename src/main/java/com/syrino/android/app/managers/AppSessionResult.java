/*
 * Results are built only through the static factories, since the constructor is private. Some
 * factories take a code as given, and the invalid ones create their own CommandError. Fetch,
 * sign-in and sign-up failures instead derive the code from the HTTP status of the CommandError.
 * That status check is done through isAnyOfStatus and isStatus, with one shared set of statuses
 * counted as authorization rejections. Instances are immutable and Serializable.
 */
package com.syrino.android.app.managers;

import com.syrino.android.app.network.CommandError;

import java.io.Serializable;
import java.net.HttpURLConnection;

/**
 * Outcome of an AppSession operation. errorCode says what went wrong (0 on success) and
 * originalError carries the error that caused it.
 */
public class AppSessionResult implements Serializable
{
    public static final int SUCCESS = 0;
    /** A fetch failed in a way that can be retried later. */
    public static final int NON_FATAL_FAILURE = 1;
    /** The server answered with something unexpected. */
    public static final int GENERAL_FAILURE = 2;
    /**
     * invalidSession, invalidState and invalidPrecondition attach a bad-application-state error,
     * while invalidArgument attaches a generic one.
     */
    public static final int INVALID_SESSION = 3;
    public static final int INVALID_STATE = 4;
    public static final int INVALID_ARGUMENT = 5;
    public static final int INVALID_PRECONDITION = 6;
    public static final int MUAT_FAILURE = 7;
    public static final int SIGN_IN_FAILURE = 8;
    public static final int EXTERNAL_AUTHORIZATION_FAILURE = 100;
    public static final int ACCOUNT_ALREADY_EXISTS = 110;
    public static final int AUTHORIZATION_FAILURE = 200;
    public static final int NOT_FOUND = 300;

    private final int errorCode;
    private final CommandError originalError;

    private AppSessionResult(int errorCode, CommandError originalError)
    {
        this.errorCode = errorCode;
        this.originalError = originalError;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public CommandError getOriginalError()
    {
        return originalError;
    }

    public boolean isSuccess()
    {
        return errorCode == SUCCESS;
    }

    public static AppSessionResult success()
    {
        return new AppSessionResult(SUCCESS, CommandError.NONE);
    }

    public static AppSessionResult generalFailure(CommandError error)
    {
        return new AppSessionResult(GENERAL_FAILURE, error);
    }

    public static AppSessionResult invalidSession()
    {
        return new AppSessionResult(INVALID_SESSION, CommandError.badApplicationState());
    }

    public static AppSessionResult invalidState()
    {
        return new AppSessionResult(INVALID_STATE, CommandError.badApplicationState());
    }

    public static AppSessionResult invalidArgument()
    {
        return new AppSessionResult(INVALID_ARGUMENT, CommandError.genericError());
    }

    public static AppSessionResult invalidPrecondition()
    {
        return new AppSessionResult(INVALID_PRECONDITION, CommandError.badApplicationState());
    }

    public static AppSessionResult muatFailure(CommandError error)
    {
        return new AppSessionResult(MUAT_FAILURE, error);
    }

    /**
     * User fetches and network fetches classify errors the same way, through fetchFailureCode.
     */
    public static AppSessionResult userFetchFailure(CommandError error)
    {
        return new AppSessionResult(fetchFailureCode(error), error);
    }

    public static AppSessionResult networkFetchFailure(CommandError error)
    {
        return new AppSessionResult(fetchFailureCode(error), error);
    }

    /**
     * A rejected sign-in is an external authorization failure when external credentials were
     * used, otherwise an authorization failure when a password was given.
     */
    public static AppSessionResult signInFailure(CommandError error, boolean hasPassword, boolean hasExternalCredentials)
    {
        // External credentials are checked first, so they win when both flags are set. For
        // example, a 401 with external credentials gives 100, and with only a password gives 200.
        // A 401 with neither flag is not an authorization case here and goes on to the 404 check
        // and then to SIGN_IN_FAILURE, code 8.
        if (isAuthorizationStatus(error))
        {
            if (hasExternalCredentials) return new AppSessionResult(EXTERNAL_AUTHORIZATION_FAILURE, error);
            if (hasPassword) return new AppSessionResult(AUTHORIZATION_FAILURE, error);
        }
        // A 404 gives NOT_FOUND whatever credentials were used.
        if (error.isStatus(HttpURLConnection.HTTP_NOT_FOUND)) return new AppSessionResult(NOT_FOUND, error);
        return new AppSessionResult(SIGN_IN_FAILURE, error);
    }

    /**
     * External marks a sign-up with external (social or token) credentials; a rejection of those
     * is an external authorization failure. A conflict means the account exists already.
     */
    public static AppSessionResult signUpFailure(CommandError error, boolean external)
    {
        // Without the external flag an authorization status gets no special code. For example, a
        // 401 on a password sign-up matches neither 409 nor 422 and ends as GENERAL_FAILURE.
        if (external && isAuthorizationStatus(error)) return new AppSessionResult(EXTERNAL_AUTHORIZATION_FAILURE, error);
        if (error.isAnyOfStatus(HttpURLConnection.HTTP_CONFLICT, 422)) return new AppSessionResult(ACCOUNT_ALREADY_EXISTS, error);
        return new AppSessionResult(GENERAL_FAILURE, error);
    }

    /**
     * For example, 401, 403 or 498 give AUTHORIZATION_FAILURE, 404 gives NOT_FOUND, and a 500
     * gives NON_FATAL_FAILURE, so it can be retried.
     */
    private static int fetchFailureCode(CommandError error)
    {
        if (isAuthorizationStatus(error)) return AUTHORIZATION_FAILURE;
        if (error.isStatus(HttpURLConnection.HTTP_NOT_FOUND)) return NOT_FOUND;
        return NON_FATAL_FAILURE;
    }

    /**
     * The one set of statuses treated as an authorization rejection (401, 403 and 498), used by
     * sign-in, sign-up and fetch classification.
     */
    private static boolean isAuthorizationStatus(CommandError error)
    {
        return error.isAnyOfStatus(HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_FORBIDDEN, 498);
    }

    @Override
    public String toString()
    {
        return "AppSessionResult { errorCode: " + errorCode + " }";
    }
}
