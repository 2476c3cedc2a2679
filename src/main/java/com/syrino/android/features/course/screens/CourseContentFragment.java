/*
 * Shows one course item, either an overview or a section, as a popup screen with a title bar,
 * attribution, post title and HTML article, plus a list of child post previews for sections.
 * onCreateView restores the card and autoscroll flag that create wrote to the arguments and
 * resolves the owning space. onSetupComponents calls populateViews to fill the shared models and
 * then builds the components. For members it marks the post as viewed before loading content.
 * loadCourseContent refreshes the card, which repopulates the models, then rebuilds or rebinds the
 * section previews and, for members, requests more posts.
 */
package com.syrino.android.features.course.screens;

import app.network.consumers.ViewCallbackConsumer;
import dispatch2.DispatchConsumer;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TextStyle;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.CourseContentTinyData;
import com.syrino.android.data.models.User;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.features.content.shared.AttributionComponent;
import com.syrino.android.features.content.shared.AttributionModel;
import com.syrino.android.features.detail.components.PostNavigationCardComponent;
import com.syrino.android.features.detail.components.PostNavigationCardModel;
import com.syrino.android.features.detail.components.PostPreviewCardComponent;
import com.syrino.android.features.detail.components.PostPreviewCardModel;
import com.syrino.android.features.feed.cards.post.course.CourseItemCard;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.ContainerComponent;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.HtmlComponent;
import com.syrino.android.ui.components.HtmlModel;
import com.syrino.android.ui.components.PlaceholderComponent;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.components.TextModel;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.fragments.component.FullComponentFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CourseContentFragment extends FullComponentFragment
    implements DisableSpaceContext
{
    /**
     * Passed as the style of the section post-list placeholder.
     */
    public static final int NO_VALUE = 0;

    public CourseItemCard card;
    /**
     * Read from the arguments; when true for a section, more posts are requested 300 ms after
     * setup.
     */
    public boolean autoScroll;
    /**
     * Request key matched in onFragmentResult; while it is blank, video results never trigger a
     * reload.
     */
    public String videoResultKey;
    /**
     * Resolved in onCreateView from the card's owning space id; its membership check decides
     * whether progress is marked and whether the member container is shown.
     */
    public FlexSpace space;

    // Holds the post preview cards followed by a trailing spacer divider
    public final ArrayList postCards = new ArrayList<>();
    /**
     * Slot in mainContainer that loadCourseContent replaces with postCards; created only for
     * sections.
     */
    public PlaceholderComponent postListPlaceholder;
    /**
     * Lives in memberContainer, which is added to the body only for members.
     */
    public PlaceholderComponent progressPlaceholder;
    public ContainerComponent mainContainer;
    /**
     * Line above the post list, made visible when a section has children and gone when it has
     * none.
     */
    public DividerComponent sectionDivider;
    public ContainerComponent memberContainer;
    public PostNavigationCardComponent navigationCard;

    public final TitleModel titleModel = TitleModel.createFor(this);
    /**
     * Not final because populateViews may swap in a model built from the single attributed member.
     */
    public AttributionModel attributionModel = new AttributionModel();
    public final TextModel postTitleModel = new TextModel();
    public final HtmlModel articleModel = new HtmlModel();
    public final PostNavigationCardModel navigationCardModel = new PostNavigationCardModel();

    /**
     * Any card that is neither an overview nor a section throws IllegalArgumentException before
     * arguments are written; the autoscroll flag is boxed and stored as a Serializable Boolean
     * that onCreateView unboxes.
     */
    public static CourseContentFragment create(CourseItemCard card, boolean autoscroll)
    {
        if (!card.isCourseOverview() && !card.isCourseSection())
        {
            throw new IllegalArgumentException("Card type not supported by this fragment");
        }

        Bundle args = new Bundle();
        args.putSerializable("card", card);
        args.putSerializable("autoscroll", autoscroll);

        CourseContentFragment fragment = new CourseContentFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            if (getArguments().containsKey("card"))
            {
                this.card = (CourseItemCard) getArguments().getSerializable("card");
            }

            if (getArguments().containsKey("autoscroll"))
            {
                this.autoScroll = (Boolean) getArguments().getSerializable("autoscroll");
            }
        }

        // Dereferences card, so the fragment must be built with a card argument, as create does.
        this.space = FlexSpace.get(card.getOwningSpaceId());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, Serializable bundle)
    {
        super.onFragmentResult(requestKey, bundle);

        // Reloads only when the key is non-blank, equals the incoming request key and comes with a
        // payload, and that VideoStatus reports completion; incomplete results are ignored.
        if (StringUtils.isNotBlank(videoResultKey) && videoResultKey.equals(requestKey) && bundle != null)
        {
            VideoStatus videoStatus = (VideoStatus) bundle;
            if (videoStatus.isComplete())
            {
                loadCourseContent();
            }
        }
    }

    @Override
    public void onMainFragmentResume()
    {
        // Refreshes the space with no-op success and error callbacks, so nothing on this screen
        // reacts to the outcome.
        this.space.refresh(this, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer());
    }

    @Override
    public void onSetupComponents()
    {
        // Runs before the attribution component is built, so that component wraps whichever
        // attribution model populateViews leaves in the field.
        populateViews();

        TitleComponent titleComponent = new TitleComponent(titleModel);
        titleModel
            .setColorStyle(MNColorKt.ifDarkLight(TitleColorStyle.DEFAULT_LIGHT, TitleColorStyle.DEFAULT))
            .setPrimaryLeftAsDismiss(gutter -> gutter.onBackPressed());

        titleComponent.attachToFragment(this);

        this.mainContainer = ContainerComponent.create().withDefaultHorizontalMargins().withBottomMarginRes(R.dimen.pixel_40dp);
        this.addBodyComponent(mainContainer);
        this.mainContainer.applyMargins();
        this.mainContainer.addChild(DividerComponent.spaceDivider20dp());

        attributionModel
            .withStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
            .setOnClickHandler(model -> onAttributionModelClicked());
        AttributionComponent attributionComponent = new AttributionComponent(attributionModel);

        this.mainContainer.addChild(attributionComponent);

        TextComponent postTitleComponent = new TextComponent(postTitleModel.setStyle(TextStyle.ARTICLE_TITLE));
        this.mainContainer.addChild(postTitleComponent);

        HtmlComponent articleComponent = new HtmlComponent(articleModel)
            .setOpenVideoHandler(new ViewCallbackConsumer(this, 3));
        this.mainContainer.addChild(articleComponent);

        //Show post previews for sections
        if (this.card.isCourseSection())
        {
            // Only sections get the divider and the placeholder that loadCourseContent later
            // replaces; overview cards have no post list.
            sectionDivider = DividerComponent.lineDividerLightBg();
            this.mainContainer.addChild(sectionDivider);

            this.postListPlaceholder = new PlaceholderComponent().setStyle(NO_VALUE);
            this.mainContainer.addChild(postListPlaceholder);
        }

        this.progressPlaceholder = new PlaceholderComponent().setStyle(5);
        this.memberContainer = ContainerComponent.create()
            .setStyle(1)
            .withTopPaddingRes(R.dimen.pixel_24dp)
            .withBottomPaddingRes(R.dimen.pixel_40dp)
            .withLeftPaddingRes(R.dimen.pixel_16dp)
            .withRightPaddingRes(R.dimen.pixel_16dp);

        this.memberContainer.getModel().setLightColor(true);

        // For non-members the member container is never added, so the progress placeholder stays
        // detached.
        if (this.space.isMember())
        {
            this.addBodyComponent(this.memberContainer);
            this.memberContainer.addChild(progressPlaceholder);
        }

        withContainerBackgroundColorRes(MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));

        // The 300 ms delay defers the request until after setup; loadAndSelectMorePosts itself
        // returns early for non-members.
        if (this.autoScroll && this.card.isCourseSection())
        {
            runWithDelay(this::loadAndSelectMorePosts, 300L);
        }

        // Emptying the list guarantees the size check in loadCourseContent fails on the first
        // load, for example after onUpdateFragmentView rebuilds the body, so the previews are
        // built afresh.
        this.postCards.clear();

        // The error callback also ends in loadCourseContent, so content loads whether or not
        // marking the post as viewed succeeds.
        if (this.space.isMember())
        {
            //Load next/previous posts after we mark this one as viewed.
            this.space.getCourseFeature()
                .markProgress(this,
                    card.getPostId(),
                    "viewed",
                    this::loadCourseContent,
                    error -> onRefreshProgressErrorCallback());
        }
        else
        {
            loadCourseContent();
        }
    }

    /**
     * Fills the title, attribution, post title and article models from the current card and marks
     * each dirty so the attached components redraw; it runs at setup and after every card refresh.
     */
    public void populateViews()
    {
        // Only hosts and moderators get the overflow icon, and its tap handler is debounced so
        // that rapid taps collapse into one.
        if (User.current().isHostOrModerator())
        {
            titleModel.setPrimaryRightIcon(
                R.drawable.more_24,
                new MNDebouncer().debouncedConsumer(button -> { onMoreMenuClicked(); return kotlin.Unit.INSTANCE; }));
        }
        else
        {
            titleModel.removePrimaryRightItem();
        }
        titleModel.markDirty();

        attributionModel.setImageUrls(card.getAttributedUserAvatarUrls());

        // With several attributed users the post's combined name-with-counts string is used;
        // otherwise the whole model is rebuilt from the single attributed member.
        if (card.getAttributedUserCount() > 1)
        {
            attributionModel.setTitleText(card.getPost().attributionDisplayNameWithCounts);
        }
        else
        {
            attributionModel = AttributionModel.createFromMember(card.getAttributedUser(), space);
        }
        attributionModel.markDirty();

        String postTitle = card.getPostTitle();
        this.postTitleModel.setText(postTitle).markDirty();

        String shareLink = card.getShareLink();
        // The full article HTML is rendered with JavaScript enabled and the card's share link as
        // base URL.
        this.articleModel
            .setBaseUrl(shareLink)
            .setJSEnabled(true)
            .setHtml(card.getArticleFullText(getContext()))
            .markDirty();
    }

    /**
     * Returns at once for non-members; a success calls onMorePostsLoaded and errors go to an empty
     * consumer.
     */
    private void loadAndSelectMorePosts()
    {
        if (!this.space.isMember())
        {
            return;
        }

        NetworkPresenter.getMorePosts(
            this,
            this.card.getPostId(),
            morePosts -> onMorePostsLoaded(),
            RxUtil.getEmptyConsumer());
    }

    public void loadCourseContent()
    {
        // The refresh is asynchronous and repopulates the models through onCardRefreshed, while
        // the section work below reads course data synchronously from the space's course feature.
        this.card.refresh(
            this,
            this::onCardRefreshed,
            RxUtil.getEmptyConsumer());

        if (this.card.isCourseSection())
        {
            Course<?> course = FlexSpace.get(space.getId()).getCourseFeature();
            List<CourseContentTinyData> postChildren = course.getPostChildren(card.getPostId());

            //We spawn a lot of post preview components. Inflate as needed, once.
            if (postChildren.isEmpty() || postChildren.size() + 1 != postCards.size())
            {
                // postCards holds one preview per child plus a trailing spacer, so a size of
                // children plus one allows in-place rebinding: 3 children and 4 entries are
                // reused, but 2 children against 4 entries, or no children at all, rebuild the
                // list.
                this.postCards.clear();
                if (postChildren.size() > 0)
                {
                    // Adds dividers above posts
                    this.sectionDivider.getModel().toggleVisible();
                    for (CourseContentTinyData postChild : postChildren)
                    {
                        PostPreviewCardComponent card = new PostPreviewCardComponent(new PostPreviewCardModel());
                        bindPostPreview(postChild, card);
                        postCards.add(card);
                    }
                    // This trailing spacer is why a reusable list is exactly one entry longer than
                    // the child count.
                    postCards.add(DividerComponent.spaceDivider40dp());
                }
                else
                {
                    this.sectionDivider.getModel().toggleGone();
                }
                // With no children, an empty list takes the placeholder's place, leaving only the
                // hidden divider.
                this.mainContainer.replaceChild(this.postListPlaceholder, postCards);
            }
            else
            {
                // The sizes matched, so every index below the child count holds a preview, and the
                // spacer at the last index is never cast.
                for (int i = 0, postCardsSize = postChildren.size(); i < postCardsSize; i++)
                {
                    PostPreviewCardComponent card = (PostPreviewCardComponent) postCards.get(i);
                    bindPostPreview(postChildren.get(i), card);
                }
            }
        }

        // Members also fetch more posts, with failures routed to
        // onCourseProgressMorePostErrorCallback.
        if (this.space.isMember())
        {
            NetworkPresenter.getMorePosts(
                this,
                this.card.getPostId(),
                morePosts -> onMorePostsLoaded(),
                error -> onCourseProgressMorePostErrorCallback());
        }
    }

    /**
     * Copies the title, plain text, image and video flag into the preview's model, binds the click
     * to this child, picks a style from the space and child ids, then renders so the values show.
     */
    private void bindPostPreview(CourseContentTinyData child, PostPreviewCardComponent postPreviewCardComponent)
    {
        postPreviewCardComponent
            .getModel()
            .setPostTitle(child.getTitle())
            .setPostContent(child.getSimpleText())
            .setImageUrl(child.getMainImageUrl())
            .setHasPlayButton(child.isVideo());

        postPreviewCardComponent
            .setOnClickListener(cardClick -> onPreviewCardClicked(child))
            .setStyle(PostPreviewCardComponent.determineStyleForCourse(this.space.getId(), child.getId()));

        postPreviewCardComponent.renderAndPopulate();
    }

    /**
     * Success callback of the card refresh; repopulates every model from the refreshed card.
     */
    private void onCardRefreshed()
    {
        populateViews();
    }

    private void onMoreMenuClicked()
    {
    }

    private void onAttributionModelClicked()
    {
        new DispatchConsumer(this, 1).accept(null);
    }

    private void onPreviewCardClicked(CourseContentTinyData postPreview)
    {
    }

    private void onMorePostsLoaded()
    {
    }

    private void onCourseProgressMorePostErrorCallback()
    {
    }

    /**
     * Runs when marking progress fails; content is still loaded so the screen fills.
     */
    private void onRefreshProgressErrorCallback()
    {
        loadCourseContent();
    }

    /**
     * Only an intent with the update flag set triggers a rebuild: the body is cleared and setup
     * re-runs, which marks progress again for members and reloads content.
     */
    @Override
    public void onUpdateFragmentView(@NonNull Intent intent)
    {
        super.onUpdateFragmentView(intent);
        boolean shouldUpdateView = intent.getBooleanExtra("Key::update_view", false);
        if (shouldUpdateView)
        {
            clearBodyComponents();
            onSetupComponents();
        }
    }
}
