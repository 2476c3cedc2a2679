/*
 * A Throwable that carries an application error code, an optional HTTP status and an optional
 * originating space id, with the message as the Throwable message. Static factories fix the code
 * and a localized message for each known failure. fromResponse builds an error from a Retrofit
 * error body, and falls back to a generic error with the caller's code when the body is absent or
 * unreadable. The query methods compare code, status and space id; an unset status or space id
 * keeps its sentinel default.
 */
package com.syrino.android.app.network;

import androidx.annotation.StringRes;

import com.google.gson.JsonSyntaxException;
import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.json.ErrorData;
import com.syrino.android.extensions.IntKt;
import com.syrino.android.presenters.utils.JsonConverter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class CommandError extends Throwable
{
    /**
     * Shared placeholder with code -1 and an empty message; isPlaceholder detects it, and also any
     * error built with code -1.
     */
    public static CommandError NONE = new CommandError(-1, "");

    private static final int GENERIC_CODE = 2;
    private final int mErrorCode;
    /**
     * Integer.MIN_VALUE means no HTTP status, so isStatus and isAnyOfStatus fail for real status
     * codes until a status constructor sets it.
     */
    private int mStatus = Integer.MIN_VALUE;
    /**
     * -1 means no originating space; hasOriginatingSpaceId checks for values above it.
     */
    private long mOriginSpaceId = -1;

    public CommandError(int errorCode, String message)
    {
        super(message);
        mErrorCode = errorCode;
    }

    public CommandError(int errorCode, @StringRes int messageRes)
    {
        super(TechDebt.resolveString(messageRes));
        mErrorCode = errorCode;
    }

    public CommandError(int status, int errorCode, String message)
    {
        this(errorCode, message);
        mStatus = status;
    }

    public CommandError(int status, int errorCode, String message, long spaceId)
    {
        this(status, errorCode, message);
        mOriginSpaceId = spaceId;
    }

    public static CommandError badApplicationState() { return new CommandError(15, TechDebt.resolveString(R.string.error_restart_app)); }

    public static CommandError badOnboardingState() { return new CommandError(16, TechDebt.resolveString(R.string.error_restart_app)); }

    public static CommandError badResponse() { return new CommandError(6, TechDebt.resolveString(R.string.error_try_again)); }

    public static CommandError canceledOperation() { return new CommandError(19, TechDebt.resolveString(R.string.error_operation_canceled)); }

    public static CommandError deepLinkFailure() { return deepLinkFailure(TechDebt.resolveString(R.string.error_deep_link)); }

    public static CommandError deepLinkFailure(String message) { return new CommandError(10, message); }

    public static CommandError fileSizeExceeded() { return fileSizeExceeded(false); }

    public static CommandError fileSizeExceeded(boolean isVideo)
    {
        // Video uploads are checked against the video limit and other files against the general
        // file limit; either limit is shown in readable form in the message.
        String maxSize = isVideo ? AppConfig.getMaximumVideoSizeHuman() : AppConfig.getMaximumFileSizeHuman();
        return new CommandError(17, TechDebt.resolveString(R.string.error_file_size_exceeded_template, maxSize));
    }

    /**
     * The code argument becomes the error code, while the HTTP status comes from the response.
     * Example: code 7 with a 403 response and a parsed body gives status 403, code 7, the body's
     * error text and its space id.
     */
    public static CommandError fromResponse(int code, Response response)
    {
        ResponseBody responseBody = response.errorBody();
        if(responseBody == null)
        {
            Timber.e("Error Response Body was NULL!");
            return genericError(code);
        }

        try
        {
            // ResponseBody.string() reads the body fully, so the body cannot be read again
            // afterwards.
            ErrorData errorData = JsonConverter.deserializeErrorMessage(responseBody.string());
            return new CommandError(response.code(), code, errorData.getError(), errorData.getSpaceId());
        }
        catch(IOException | JsonSyntaxException e)
        {
            Timber.e("Unable to parse the error response body data: %s", e.getMessage());
            return genericError(code);
        }
    }

    public static CommandError genericClientError(String message) { return new CommandError(GENERIC_CODE, message); }

    public static CommandError genericError() { return genericError(GENERIC_CODE); }

    public static CommandError invalidPaymentCard() { return new CommandError(3, TechDebt.resolveString(R.string.error_could_not_validate_card)); }

    public static CommandError networkError() { return new CommandError(5, TechDebt.resolveString(R.string.error_connection)); }

    public static CommandError retrofitError() { return new CommandError(11, TechDebt.resolveString(R.string.error_server)); }

    public static CommandError ssoFailure() { return new CommandError(9, TechDebt.resolveString(R.string.error_sso_auth_failure_template)); }

    public static CommandError upgradeRequired(String message)
    {
        return new CommandError(0, message);
    }

    public int getCode()
    {
        return mErrorCode;
    }

    public long getOriginatingSpaceId()
    {
        return mOriginSpaceId;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public boolean hasOriginatingSpaceId()
    {
        return mOriginSpaceId > -1;
    }

    public boolean isAnyOfCodes(int... codes)
    {
        return IntKt.isEqualAny(mErrorCode, codes);
    }

    public boolean isAnyOfStatus(int... statuses)
    {
        return IntKt.isEqualAny(mStatus, statuses);
    }

    public boolean isCode(int code)
    {
        return mErrorCode == code;
    }

    public boolean isOriginatingSpaceCurrentNetwork()
    {
        // With no originating space, this compares the current network id with -1.
        return Network.current().getId() == getOriginatingSpaceId();
    }

    public boolean isPlaceholder()
    {
        return mErrorCode == -1;
    }

    public boolean isStatus(int status)
    {
        return mStatus == status;
    }

    /**
     * Keeps the caller's code but always uses the try-again message.
     */
    public static CommandError genericError(int code)
    {
        return new CommandError(code, TechDebt.resolveString(R.string.error_try_again));
    }
}
