/*
 * Integer error codes for classifying failures, declared as compile-time constants so they are
 * inlined and usable as switch cases.
 */
package com.syrino.android.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode
{
    /**
     * NONE at -1 stays apart from UPGRADE_REQUIRED at 0. Codes 0 to 20 run without gaps and
     * UNKNOWN sits apart at 99, so a new code can take 21 without a collision.
     */
    int NONE                        = -1;
    int UPGRADE_REQUIRED            = 0;
    int AUTHENTICATION_FAIL         = 1;
    int GENERIC_CLIENT_ERROR        = 2;
    int GENERIC_SERVER_ERROR        = 3;
    int ACCOUNT_DISABLED            = 4;
    int NETWORK_ERROR               = 5;
    int BAD_RESPONSE                = 6;
    int FACEBOOK_FAIL               = 7;
    int LINKED_IN_FAIL              = 8;
    int SSO_FAIL                    = 9;
    int DEEP_LINK_FAIL              = 10;
    int RETROFIT_ERROR              = 11;
    int MISSING_NETWORK             = 12;
    int MISSING_USER                = 13;
    int LOCKED_RESOURCE             = 14;
    int BAD_APPLICATION_STATE       = 15;
    int BAD_ONBOARDING_STATE        = 16;
    int FILE_SIZE_EXCEEDED          = 17;
    int PAYMENT_REQUIRED            = 18;
    int CANCELED_OPERATION          = 19;
    int ACCOUNT_REMOVED             = 20;
    int UNKNOWN                     = 99;
}
