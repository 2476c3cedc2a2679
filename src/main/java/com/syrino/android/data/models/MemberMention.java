/*
 * Wraps a member's data as a mention for the spyglass mention library, supplying the text shown in
 * full and partial display modes and the delete style to use. The full name is read once in the
 * constructor and cached, and parceling writes the whole object through Java serialization.
 */
package com.syrino.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;
import com.syrino.android.data.json.MemberData;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class MemberMention implements Serializable, Mentionable
{
    private MemberData mData;
    private String     mFullName;

    /**
     * data must be non-null; its full name is captured here, so later changes to that MemberData
     * do not reach mFullName.
     */
    public MemberMention(MemberData data)
    {
        this.mData = data;
        this.mFullName = data.getFullName();
    }

    @Override
    public MentionDeleteStyle getDeleteStyle()
    {
        // A blank or missing last name selects FULL_DELETE; any non-blank last name selects
        // PARTIAL_NAME_DELETE.
        return StringUtils.isBlank(mData.lastName) ? MentionDeleteStyle.FULL_DELETE : MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    @Override
    public int getSuggestibleId()
    {
        // The id is derived from the name alone, so two members with the same full name get the
        // same id.
        return mFullName.hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText()
    {
        return mFullName;
    }

    @NonNull
    @Override
    public String getTextForDisplayMode(MentionDisplayMode mode)
    {
        switch (mode)
        {
            case FULL:
                return mFullName;
            case PARTIAL:
                return mData.firstName;
            default:
                return "";
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The object goes into the parcel as a Serializable, so its MemberData field must be
        // serializable as well.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<MemberMention> CREATOR = new Parcelable.Creator<MemberMention>()
    {
        @Override
        public MemberMention createFromParcel(Parcel in)
        {
            return (MemberMention) in.readSerializable();
        }

        @Override
        public MemberMention[] newArray(int size)
        {
            return new MemberMention[size];
        }
    };

    public static MemberMention empty()
    {
        // Built from a default MemberData, so every field takes whatever default that class gives.
        return new MemberMention(new MemberData());
    }

    public String getFullName()
    {
        return mFullName;
    }

    public long getMemberId()
    {
        return mData.id;
    }

    public String getAvatarUrl()
    {
        return mData.avatarUrl;
    }
}
