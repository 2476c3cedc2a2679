/*
 * Holds one search result parsed from JSON, with each nested payload starting as a default
 * instance until JSON fills it. Each is* property reports a payload as present by asking its
 * isEmpty(). getType, spaceType, toFlexSpace and toSpace test those flags in a fixed order and act
 * on the first one that holds. getSuggestion chooses between the two suggestion payloads and feeds
 * isSuggestion. Emptiness of the result itself rests only on id, so createFromPost sets both id
 * and post.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.midetec.models.GreenRoomImpl
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.welcomechecklist.models.json.data.CustomSuggestionData
import com.syrino.android.features.welcomechecklist.models.json.data.SuggestionData
import kotlin.jvm.JvmField
import timber.log.Timber

open class SearchResultData : JsonData() {

    @SerializedName("is_invite_placeholder") @JvmField var isInvitePlaceholder = false
    @SerializedName("id")                    @JvmField var id: String = ""
    @SerializedName("avatar_url")            @JvmField var avatarUrl: String = ""
    @SerializedName("app_link")              @JvmField var appLink: AppLinkData = AppLinkData()
    @SerializedName("type_tag")              @JvmField var tag: TypeData = TypeData()
    @SerializedName("network")               @JvmField var network: NetworkData = NetworkData()
    @SerializedName("flex_space")            @JvmField var flexSpace: FlexSpaceData = FlexSpaceData()
    @SerializedName("segment")               @JvmField var segment: SegmentData = SegmentData()
    @SerializedName("live_space")            @JvmField var liveSpace: LiveSpaceData = LiveSpaceData()
    @SerializedName("post")                  @JvmField var post: PostData = PostData()
    @SerializedName("comment")               @JvmField var comment: CommentData = CommentData()
    /**
     * Private; read only through getSuggestion, which prefers it over the custom pointer.
     */
    @SerializedName("onboarding_pointer")
    private var suggestionData: SuggestionData = SuggestionData()
    @SerializedName("custom_onboarding_pointer")
    private var customSuggestionData: CustomSuggestionData = CustomSuggestionData()
    @SerializedName("bundle")                @JvmField var bundle: BundleThinData = BundleThinData()
    @SerializedName("user")                  @JvmField var user: MemberData = MemberData()
    @SerializedName("gallery_group")         @JvmField var gallery: DiscoveryGroupData = DiscoveryGroupData()

    /**
     * Returns the code of the first matching branch, so a result carrying both network and post
     * payloads gives 20. The suggestion check comes last, after app link. isTag plays no part, and
     * anything unmatched gives 0.
     */
    fun getType() =
        when {
            isNetwork -> 20
            isFlexSpace -> 21
            isSegment -> 22
            isLiveSpace -> 23
            isPost -> {
                // The post subtype picks the code: "article" and "quiz" share 32, and "tip" shares
                // 30 with introductions. Introductions give 30 only while the current network has
                // MOBILE_INTRODUCTION_POSTS enabled; otherwise they give 0, as unknown subtypes
                // do.
                when (post.type) {
                    "event" -> 33
                    "space_page" -> 35
                    "event_page" -> 36
                    "tip" -> 30
                    "introduction" ->
                        (if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_INTRODUCTION_POSTS)) {
                            30
                        } else 0)
                    "poll" -> 31
                    "article" -> 32
                    "quiz" -> 32
                    else -> 0
                }
            }
            isComment -> 40
            isBundle -> if (bundle.isExternalBundle) {
                51
            } else {
                50
            }

            isMember -> 60
            isGallery -> 70
            isAppLink -> 80
            isSuggestion -> 34
            else -> 0
        }

    /**
     * Labels only the four space payloads, checked in the same order as getType; any other result
     * gives an empty string.
     */
    val spaceType: String
        get() = when {
            isNetwork -> "Network"
            isFlexSpace -> "FlexSpace"
            isSegment -> "Segment"
            isLiveSpace -> "Live Space"
            else -> ""
        }

    /**
     * The standard pointer wins when both are filled; when neither is, a new SuggestionData is
     * returned rather than null.
     */
    fun getSuggestion(): SuggestionData = when {
        !suggestionData.isEmpty() -> suggestionData
        !customSuggestionData.isEmpty() -> customSuggestionData
        else -> SuggestionData()
    }

    val isAppLink: Boolean
        get() = !appLink.isEmpty()

    val isBundle: Boolean
        get() = !bundle.isEmpty()

    val isComment: Boolean
        get() = !comment.isEmpty()

    /**
     * Depends on id alone, so a result with a filled payload but an empty id still reports empty.
     */
    override fun isEmpty(): Boolean = id.isEmpty()

    val isFlexSpace: Boolean
        get() = !flexSpace.isEmpty()

    val isGallery: Boolean
        get() = !gallery.isEmpty()

    val isLiveSpace: Boolean
        get() = !liveSpace.isEmpty()

    val isMember: Boolean
        get() = !user.isEmpty()

    val isNetwork: Boolean
        get() = !network.isEmpty()

    val isPost: Boolean
        get() = !post.isEmpty()

    val isSegment: Boolean
        get() = !segment.isEmpty()

    /**
     * Goes through getSuggestion, so it is true when either suggestion payload is filled.
     */
    val isSuggestion: Boolean
        get() = !getSuggestion().isEmpty()

    val isTag: Boolean
        get() = !tag.isEmpty()

    /**
     * cacheSpace is passed to FlexSpaceImpl and also decides whether a GREEN_ROOM wrapper goes
     * into Spaces.cache. Without a flex payload it logs and returns FlexSpace.EMPTY rather than
     * throwing.
     */
    fun toFlexSpace(cacheSpace: Boolean = true): FlexSpace {
        if (isFlexSpace) {
            val impl = FlexSpaceImpl(flexSpace, cacheSpace)
            return when {
                impl.isFeatureFlagEnabled(FeatureFlag.GREEN_ROOM) -> {
                    val greenRoom = GreenRoomImpl(impl as FlexSpace)
                    if (cacheSpace) Spaces.cache(greenRoom)
                    greenRoom
                }
                else -> impl
            }
        } else {
            Timber.d("Tried to create a FlexSpace from invalid SearchResult: $id")
            return FlexSpace.EMPTY
        }
    }

    /**
     * Checks segment, live space, network, then flex space, an order unlike getType. A result
     * carrying both network and segment payloads therefore becomes a SegmentImpl here but gets
     * code 20 there. In this path green rooms are always cached.
     */
    fun toSpace(): Space {
        return when {
            isSegment -> SegmentImpl(segment)
            isLiveSpace -> LiveSpaceImpl(liveSpace)
            isNetwork -> Network.from(network)
            isFlexSpace -> {
                // Built with one argument, unlike toFlexSpace, which passes cacheSpace through.
                val flexSpace = FlexSpaceImpl(flexSpace)
                when {
                    flexSpace.isFeatureFlagEnabled(FeatureFlag.GREEN_ROOM) -> {
                        val greenRoom = GreenRoomImpl(flexSpace)
                        Spaces.cache(greenRoom)
                        greenRoom
                    }
                    else -> flexSpace
                }
            }
            else -> {
                Timber.d("Tried to create a Space from invalid SearchResult: $id")
                Space.EMPTY
            }
        }
    }

    override fun toString(): String {
        return String.toFancyString(
            linkedMapOf(
                "ID" to id,
                "Is Post?" to isPost,
            )
        )
    }

    companion object {
        /**
         * The post's feedId becomes the id, so the new result does not report isEmpty.
         */
        fun createFromPost(postData: PostData): SearchResultData {
            return SearchResultData().apply {
                id = postData.feedId
                post = postData
            }
        }
    }
}
