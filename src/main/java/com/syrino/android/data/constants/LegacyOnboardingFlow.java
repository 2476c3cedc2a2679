/*
 * Integer identifiers for onboarding flows: sign-up variants in the 100s, sign-in in the 200s,
 * network discovery in the 300s, and NONE at -1.
 */
package com.syrino.android.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LegacyOnboardingFlow
{
    int NONE                = -1;

    int LAUNCH              = 10;
    int RELAUNCH            = 11;

    int SIGN_UP             = 100;
    int SIGN_UP_SSO         = 101;
    int SIGN_UP_FACEBOOK    = 102;
    int SIGN_UP_LINKED_IN   = 103;
    int SIGN_UP_GOOGLE      = 104;

    int SIGN_IN             = 200;
    int SIGN_IN_FACEBOOK    = 201;
    int SIGN_IN_LINKED_IN   = 202;
    int SIGN_IN_GOOGLE      = 203;

    int FORGOT_PASSWORD     = 210;

    /**
     * REQUEST_ACCESS, ADD_NETWORK and CREATE_NETWORK sit outside those bands, near LAUNCH and
     * RELAUNCH. All values are distinct, so a new one must avoid each of these.
     */
    int REQUEST_ACCESS      = 20;

    int ADD_NETWORK         = 12;
    int CREATE_NETWORK      = 13;

    int DISCOVER_NETWORK    = 300;
    int FIND_NETWORK        = 301;
    int REQUEST_NETWORKS    = 310;
}
