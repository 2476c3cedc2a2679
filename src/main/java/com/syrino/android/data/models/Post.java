/*
 * Wraps the PostData received for a post in typed accessors that substitute defaults where data is
 * missing. The constructor converts each TagData into a Tag and builds an Event, using an empty
 * EventData when the post is not an event, so getTags and getEvent never return null. getType and
 * getPollType reduce free-form type strings to a fixed set, and the isType and isAny methods
 * compare against those reduced values.
 */
package com.syrino.android.data.models;

import androidx.annotation.Nullable;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.data.json.AssetData;
import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.json.PostData;
import com.syrino.android.data.json.TagData;
import com.syrino.android.extensions.StringKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Post implements Serializable
{
    public PostData      postData;
    private List<Tag>    mTags;
    private Event        mEvent;
    private boolean      mIsEmpty;

    public Post() {
        this(null);
    }


    /**
     * A null data marks the post as empty and substitutes a fresh PostData, so later accessors
     * read that object's defaults.
     */
    public Post(@Nullable PostData data)
    {
        mTags = new ArrayList<>();

        if (data == null)
        {
            mIsEmpty = true;
            postData = new PostData();
        }
        else
        {
            mIsEmpty = false;
            postData = data;

            // postData.tags must be non-null here; each TagData becomes one Tag, kept in the same
            // order.
            if (!postData.tags.isEmpty())
            {
                for (TagData tagData : postData.tags)
                {
                    mTags.add(Tag.create(tagData));
                }
            }
        }

        // For a null input, this check runs against the substituted PostData.
        if (postData instanceof EventData)
        {
            mEvent = new Event((EventData) postData);
        }
        else
        {
            mEvent = new Event(new EventData());
        }
    }

    public String getCreatorAvatarUrl()
    {
        return postData.creator.avatarUrl;
    }

    public String getCreatorName()
    {
        return postData.creator.getFullName();
    }

    public EmbeddedLinkData getEmbeddedLink()
    {
        // When there is no link, a new empty EmbeddedLinkData is returned instead of the stored
        // one.
        return hasEmbeddedLink() ? postData.embeddedLink : new EmbeddedLinkData();
    }

    public String getEmbeddedLinkImage()
    {
        // Unlike getEmbeddedLink, this reads the stored link directly without checking
        // hasEmbeddedLink.
        return postData.embeddedLink.imageUrl;
    }

    public Event getEvent()
    {
        return mEvent;
    }

    public float getMainImageAspectRatio()
    {
        return postData.mainImageAspectRatio;
    }

    public AssetData getMainImageAsset()
    {
        return AssetData.createImageAssetFromPost(postData);
    }

    public String getMainImageUrl()
    {
        return postData.mainImageUrl;
    }

    @Nullable
    public Tag getOwningSpaceTag()
    {
        return getTag("FlexSpace");
    }

    public String getPollType()
    {
        // Matching ignores case; for example, Percentage gives percentage, and any unknown value
        // gives an empty string.
        switch (postData.pollType.toLowerCase())
        {
            case "percentage": return "percentage";
            case "list": return "list";
            case "continuous": return "continuous";
            default: return "";
        }
    }

    @Nullable
    public Tag getTag(String... tagNames)
    {
        // Returns the first tag, in the order the tags were added, that matches any of the given
        // names, or null when none does.
        for (Tag tag : getTags())
        {
            if (tag.isAnyType(tagNames))
            {
                return tag;
            }
        }

        return null;
    }

    public List<Tag> getTags()
    {
        return mTags;
    }

    public String getText()
    {
        return postData.text;
    }

    public String getTitle()
    {
        return postData.title;
    }

    public String getType()
    {
        // A post whose data reports itself empty counts as a prompt before its type field is read.
        if (postData.isEmpty()) return "prompt";

        // Known types come back lowercased, so Poll becomes poll; anything else, such as video,
        // falls back to article.
        switch (postData.type.toLowerCase())
        {
            case "prompt":
            case "article":
            case "tip":
            case "poll":
            case "event":
            case "space_page":
            case "event_page":
            case "introduction":
                return postData.type.toLowerCase();
            default:
                return "article";
        }
    }

    public boolean hasEmbeddedLink()
    {
        return !postData.embeddedLink.isEmpty();
    }

    public boolean hasEmbeddedLinkImage()
    {
        return hasEmbeddedLink() && StringUtils.isNotBlank(postData.embeddedLink.imageUrl);
    }

    public boolean hasMainImageUrl()
    {
        return StringUtils.isNotBlank(postData.mainImageUrl);
    }

    public boolean hasQuestionTag()
    {
        return getTag("Question") != null;
    }

    public boolean hasText()
    {
        return StringUtils.isNotBlank(postData.text);
    }

    public boolean isAnyOfPollTypes(String... pollTypes)
    {
        return StringKt.isEqualAny(getPollType(), pollTypes);
    }

    public boolean isAnyOfTypes(String... postTypes)
    {
        return StringKt.isEqualAny(getType(), postTypes);
    }

    public boolean isEmpty()
    {
        return mIsEmpty;
    }

    public boolean isMainImageCropped()
    {
        float aspectRatio = postData.mainImageAspectRatio;
        // Both bounds are inclusive and come from AppConfig.
        return aspectRatio >= AppConfig.getMinimumImageCroppingAspectRatio() &&
               aspectRatio <= AppConfig.getMaximumImageCroppingAspectRatio();
    }

    public boolean isNotEmpty()
    {
        return !mIsEmpty;
    }

    public boolean isType(String type)
    {
        // The comparison is against the lowercased type, so isType("Poll") is false even for a
        // poll post.
        return getType().equals(type);
    }

    public boolean isUserFollowingCreator()
    {
        // Asks the current user whether they follow this post's creator.
        return User.current().hasFollowedMember(postData.creator);
    }
}
