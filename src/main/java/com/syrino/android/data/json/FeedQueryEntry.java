/*
 * Holds a feed query filter's id and name as read by Gson, and maps content-type strings to filter
 * ids.
 */
package com.syrino.android.data.json;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class FeedQueryEntry extends JsonData
{
    private static final String ARTICLES_ID = "articles";
    private static final String EVENTS_ID   = "events";
    private static final String POLLS_ID    = "polls_and_questions";
    private static final String POSTS_ID    = "posts";

    /**
     * Filled once in the static block and only read afterwards; a key must match the content type
     * character for character.
     */
    private static final HashMap<String, String> DEEP_LINK_MAP = new HashMap<>();
    static
    {
        DEEP_LINK_MAP.put("Content::Articles", ARTICLES_ID);
        DEEP_LINK_MAP.put("Content:Events", EVENTS_ID);
        DEEP_LINK_MAP.put("Content:Posts", POSTS_ID);
        DEEP_LINK_MAP.put("Content::Questions", POLLS_ID);
    }

    public static String getFilterIdFromContentType(String contentType)
    {
        // Returns null for any content type that is not one of the four keys, so callers must
        // handle a missing filter.
        return DEEP_LINK_MAP.get(contentType);
    }

    @SerializedName("id") public String id = "";
    @SerializedName("name") public String name = "";

    public FeedQueryEntry copy()
    {
        FeedQueryEntry newEntry = new FeedQueryEntry();
        newEntry.id = this.id;
        newEntry.name = this.name;
        return newEntry;
    }

    @Override
    public boolean isEmpty()
    {
        // StringUtils.isEmpty treats a null id as empty too, so an entry whose id JSON set to null
        // still reports empty.
        return StringUtils.isEmpty(id);
    }
}
