/*
 * Names asset styles as string constants. SOURCE retention drops the annotation after compile,
 * while the constants are inlined where they are used.
 */
package com.syrino.android.data.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AssetStyle
{
    String POST             = "post";
    String COMMENT          = "comment";
    String AVATAR           = "avatar";
    String USER_COVER       = "user_cover";
    String POST_DESCRIPTION = "post_description";
    String FILE             = "file";
}
