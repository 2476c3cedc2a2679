/*
 * Results are made only through the static factories, since the constructor is private. Failures
 * that come from a command keep its CommandError. emptyConfiguration, missingNetwork and
 * upgradeRequired create their own errors, and success carries CommandError.NONE. Instances are
 * immutable and Serializable.
 */
package com.syrino.android.app.managers;

import com.syrino.android.app.network.CommandError;

import java.io.Serializable;

/**
 * Outcome of an AppConfig fetch. errorCode says what went wrong (0 on success); 2 is a lost
 * connection and 10 a forced upgrade, which the boot flow handles apart from the rest.
 */
public class AppConfigResult implements Serializable
{
    public static final int SUCCESS = 0;
    public static final int GENERAL_FAILURE = 1;
    public static final int CONNECTION_FAILURE = 2;
    public static final int AUTHENTICATION_FAILURE = 3;
    public static final int EMPTY_CONFIGURATION = 4;
    public static final int MISSING_NETWORK = 5;
    public static final int UPGRADE_REQUIRED = 10;

    private final int errorCode;
    private final CommandError originalError;

    private AppConfigResult(int errorCode, CommandError originalError)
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

    /**
     * Success depends only on the code; originalError is not checked.
     */
    public boolean isSuccess()
    {
        return errorCode == SUCCESS;
    }

    public static AppConfigResult success()
    {
        return new AppConfigResult(SUCCESS, CommandError.NONE);
    }

    public static AppConfigResult generalFailure(CommandError error)
    {
        return new AppConfigResult(GENERAL_FAILURE, error);
    }

    public static AppConfigResult connectionFailure(CommandError error)
    {
        return new AppConfigResult(CONNECTION_FAILURE, error);
    }

    public static AppConfigResult authenticationFailure(CommandError error)
    {
        return new AppConfigResult(AUTHENTICATION_FAILURE, error);
    }

    /**
     * This case has no command error to keep, so a bad-response error is attached for callers that
     * read originalError.
     */
    public static AppConfigResult emptyConfiguration()
    {
        return new AppConfigResult(EMPTY_CONFIGURATION, CommandError.badResponse());
    }

    public static AppConfigResult missingNetwork()
    {
        return new AppConfigResult(MISSING_NETWORK, CommandError.genericError());
    }

    /**
     * Upgrade-required carries only a generic error, so callers must look at the code, not the
     * error, to recognise it.
     */
    public static AppConfigResult upgradeRequired()
    {
        return new AppConfigResult(UPGRADE_REQUIRED, CommandError.genericError());
    }

    @Override
    public String toString()
    {
        // Only the code is printed; for example, upgradeRequired gives AppSessionResult-style text
        // "AppConfigResult { errorCode: 10 }".
        return "AppConfigResult { errorCode: " + errorCode + " }";
    }
}
