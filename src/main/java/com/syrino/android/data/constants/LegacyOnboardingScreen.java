/*
 * Integer identifiers for onboarding and app screens, banded by hundreds: splash and chooser below
 * 100, sign-in in the 100s, request access at 150, sign-up in the 200s, network creation in the
 * 300s, and saved and discovered networks from 500.
 */
package com.syrino.android.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LegacyOnboardingScreen
{
    int NONE                    = -1;

    int SPLASH                  = 0;
    int CHOOSER                 = 10;

    int SIGN_IN_EMAIL           = 100;
    int SIGN_IN_SSO             = 101;
    int SIGN_IN_PASSWORD        = 102;

    int FORGOT_PASSWORD         = 110;

    int REQUEST_ACCESS_EMAIL    = 150;
    int REQUEST_ACCESS_QUESTION = 151;
    int REQUEST_ACCESS_SEND     = 152;

    int SIGN_UP_NAME            = 200;
    int SIGN_UP_CREDENTIALS     = 201;

    int NETWORK_CATEGORY        = 300;
    int NETWORK_NAME            = 301;

    int SAVED_NETWORK           = 500;

    int DISCOVER_NETWORK        = 510;
    int SEARCH_NETWORK          = 511;

    int REQUEST_NETWORK_LIST    = 550;
    int SEND_NETWORK_LIST       = 551;

    /**
     * Dialog on-boarding screens.
     */

    int PLAN_SELECTION          = 1000;
    /**
     * Dialog screens run from 1000 to 1200, with gaps between groups that leave room for variants
     * such as PLAN_SELECTION_ALTER at 1001.
     */
    int PLAN_SELECTION_ALTER    = 1001;
    int CARD_AND_PAYMENT_CONFIRM= 1010;
    int LOCATION_PROMPT         = 1030;
    int PAYMENT_SUCCESS         = 1100;
    /**
     * Values continue to FEED_LOAD at 2000 and ACCOUNT_ACTION at 9001, and all are distinct.
     */
    int CONFIRM_EMAIL           = 1200;

    /**
     * Primary activity screens.
     */

    int FEED_LOAD               = 2000;

    /**
     * Generic screens that can be anywhere it seems
     */
    int ACCOUNT_ACTION          = 9001;
}
