/*
 * String keys, each prefixed Key::, grouped by area: space selection, account and payment results,
 * conversation and view updates, then terms, posts, sign-out, broadcasts and video data.
 */
package com.syrino.android.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention( RetentionPolicy.SOURCE )
public @interface IntentKey
{
    /**
     * Readers and writers match on the exact string, so renaming a value breaks lookup of anything
     * stored under the old key, while the constant name can change freely.
     */
    String SPACE_ID                             = "Key::space_id";

    String ALTERNATE_USER                       = "Key::alternate_user";
    String SAVE_CARD                            = "Key::save_card";
    /**
     * SAVE_CARD and DONT_SAVE_CARD are separate keys rather than one boolean, so both can be
     * present or absent at once.
     */
    String DONT_SAVE_CARD                       = "Key::dont_save_card";
    String CHANGE_CARD_SUCCESS                  = "Key::change_card_success";
    String CHOOSE_PLAN_SUCCESS                  = "Key::choose_plan_success";
    String CONFIRM_EMAIL                        = "Key::confirm_email";
    String PAYMENT_SUCCESS                      = "Key::payment_success";
    String POPUP_CANCELLED                      = "Key::popup_cancelled";

    String DELETED_CONVERSATION                 = "Key::deleted_conversation";
    String UPDATE_VIEW                          = "Key::update_view";

    String ACCEPTED_TOS                         = "Key::accepted_tos";
    String POST_ID                              = "Key::post_id";
    String SIGN_OUT_USER                        = "Key::sign_out_user";
    String BROADCAST_NAME                       = "Key::broadcast_name";
    String THUMBNAIL_DATA                       = "Key::thumbnail_data";
    String VIDEO_TRANSCODING_FINISHED_DATA      = "Key::video_transcoding_finished_data";
}
