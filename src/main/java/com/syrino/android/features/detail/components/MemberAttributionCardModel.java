/*
 * Holds the data that MemberAttributionCardComponent shows: avatar URL, name, segment, bio,
 * whether action buttons are wanted, the follow state and the member itself. Setters return this
 * for chaining. updateFromMember sets every field from one MemberData and asks the current user
 * whether the member is self and whether they are followed.
 */
package com.syrino.android.features.detail.components;

import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.PersonThinDataKt;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import org.apache.commons.lang3.StringUtils;

public class MemberAttributionCardModel extends BaseComponentModel<MemberAttributionCardModel>
{
    public String avatarUrl;
    public String displayName;
    /**
     * Starts as MNString.EMPTY rather than null, so hasSegment can call isNotBlank without a null
     * check.
     */
    public MNString segment = MNString.EMPTY;
    public String bioText;
    /**
     * Actions appear only when this is set and a member exists; see hasActions.
     */
    public boolean actionsVisible;
    public boolean following;
    public MemberData member;

    public String getAvatarUrl()
    {
        return this.avatarUrl;
    }

    public String getBio()
    {
        return this.bioText;
    }

    public MemberData getMemberObject()
    {
        return this.member;
    }

    public String getName()
    {
        return this.displayName;
    }

    public MNString getSegment()
    {
        return this.segment;
    }

    public boolean hasActions()
    {
        return this.actionsVisible && this.hasMemberObject();
    }

    public boolean hasAvatarUrl()
    {
        // Null, empty and whitespace-only URLs all count as absent.
        return StringUtils.isNotBlank(this.avatarUrl);
    }

    public boolean hasBio()
    {
        return StringUtils.isNotBlank(this.bioText);
    }

    public boolean hasMemberObject()
    {
        return this.member != null;
    }

    public boolean hasSegment()
    {
        return this.segment.isNotBlank();
    }

    public boolean isFollowing()
    {
        return this.following;
    }

    public MemberAttributionCardModel setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public MemberAttributionCardModel setBio(String bioText)
    {
        this.bioText = bioText;
        return this;
    }

    public MemberAttributionCardModel setFollowing(boolean following)
    {
        this.following = following;
        return this;
    }

    public MemberAttributionCardModel setName(String displayName)
    {
        this.displayName = displayName;
        return this;
    }

    public MemberAttributionCardModel setSegment(String segment)
    {
        // Wraps a plain string; updateFromMember assigns an MNString directly instead.
        this.segment = MNString.fromString(segment);
        return this;
    }

    public MemberAttributionCardModel showActions(boolean enabled)
    {
        this.actionsVisible = enabled;
        return this;
    }

    /**
     * Updates model metadata from the member's data
     *
     * @param memberData the data object for the member to pull data from. Cannot be null.
     * @param context the space used to resolve the attribution title
     * @return A reference to the current model
     */
    public MemberAttributionCardModel updateFromMember(MemberData memberData, OwnableSpace context)
    {
        this.member = memberData;
        this.setAvatarUrl(memberData.avatarUrl);
        this.setName(memberData.getFullName());
        // The segment comes from the member's attribution title within the given space, with a
        // fallback.
        this.segment = PersonThinDataKt.getAttributionTitleWithFallback(memberData, context);
        this.setBio(memberData.miniBio);
        // Action buttons are turned off when the member is the current user.
        this.showActions(!User.current().isSelf(memberData));

        // The follow state is read from the current user at the time of the update.
        this.setFollowing(User.current().hasFollowedMember(memberData));

        return this;
    }
}
