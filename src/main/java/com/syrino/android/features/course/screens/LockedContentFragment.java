/*
 * Shows a locked-lesson screen for a space: a dynamic header with the space's image, avatar and
 * privacy badge, a line describing course progress, and a button for the table of contents.
 * newInstance stores the space as a Serializable argument, onCreateView restores it, sets the
 * background and adjusts the surrounding full-screen dialog, and onSetupComponents builds every
 * component from that space and its course feature.
 */
package com.syrino.android.features.course.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.models.spaces.features.api.Course;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.constants.TextStyle;
import com.syrino.android.data.json.SiloData;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.models.view.BadgeModel;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.LegacyButtonModel;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.components.TextModel;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.component.DynamicComponentFragment;

public class LockedContentFragment extends DynamicComponentFragment
    implements DisableSpaceContext
{
    /**
     * Argument key under which newInstance stores the space and onCreateView reads it back.
     */
    public static final String ARGUMENT_SPACE_INFO = "space_info";
    /**
     * Restored in onCreateView and dereferenced in onSetupComponents without a null check, so the
     * fragment must be created through newInstance.
     */
    public FlexSpace space;
    
    public static LockedContentFragment newInstance(FlexSpace space)
    {
        LockedContentFragment fragment = new LockedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_SPACE_INFO, space);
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
        if (getArguments() != null && getArguments().containsKey(ARGUMENT_SPACE_INFO))
        {
            this.space = (FlexSpace) getArguments().getSerializable(ARGUMENT_SPACE_INFO);
        }
        
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setBackgroundColorRes(MNColorKt.ifDarkLight(R.color.white, R.color.semantic_placeholder));
        
        // isPopupNavigation always returns true here, so the condition depends only on whether the
        // full-screen dialog is showing, in which case its title component is removed.
        if (isPopupNavigation() && FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance().removeTitleComponent();
        }
        
        return view;
    }

    @Override
    public void onSetupComponents()
    {
        DynamicTitleHeaderModel dynamicHeaderModel = DynamicTitleHeaderModel.newInstance(this);

        // The title template receives the course's singular lesson word and the space name.
        String title = resolveString(
            R.string.locked_lesson_title_template,
            space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR),
            space.getName());
        dynamicHeaderModel
            .setTitle(title)
            .setThemeContext(space)
            .setImageUrl(getViewContext(), space.getHeaderImageUrl())
            .showPlayIcon(space.hasHeaderVideo());
        dynamicHeaderModel.setAvatarUrl(space.getLightAvatarUrl());
        dynamicHeaderModel.setBottomBadge(BadgeModel.createPrivacyBadge(space, 0));

        DynamicTitleHeaderComponent dynamicHeader = new DynamicTitleHeaderComponent(dynamicHeaderModel);

        // The play icon follows whether the space has a header video, and the image click listener
        // is attached only in that case.
        if (dynamicHeaderModel.hasPlayIcon())
        {
            dynamicHeader.setImageClickListener(view -> onOverviewPlayButtonClicked());
        }

        setSpecialHeaderComponent(dynamicHeader);

        Course<?> course = space.getCourseFeature();
        // Computed on every setup but used only when the overview has progress.
        String lastLeftOffText = resolveString(R.string.last_left_off_template, course.getCurrentPostTitle(), course.getName());
        // Zero overview progress picks the not-started template, filled with the course name and
        // lesson word; any nonzero value uses the last-left-off text naming the current post and
        // the course.
        String description;

        // No progress on the overview means the course hasn't been started yet
        if (course.getProgress(course.getOverviewId()) == 0)
        {
            description = resolveString(R.string.havent_started_locked_template, course.getName(), space.getCourseFeature().getLessonSiloPart(SiloData.SiloPart.SINGULAR));
        }
        else
        {
            description = lastLeftOffText;
        }
        
        TextModel textModel = new TextModel()
            .setText(description)
            .setStyle(TextStyle.TEXT_STYLE_3_GREY_1_REGULAR);
        TextComponent textComponent = new TextComponent(textModel);
        addBodyComponent(textComponent);
        addBodyComponent(DividerComponent.spaceDivider20dp());
        
        LegacyButtonModel legacyButtonModel = new LegacyButtonModel()
            .setTitle(resolveString(R.string.go_to_table_of_contents_template, space.getCourseFeature().getCourseContentSiloPart(SiloData.SiloPart.SINGULAR)))
            .setThemeContext(space);
        // The click passes this button's model to onTableOfContentsClicked.
        LegacyButtonComponent legacyButtonComponent = new LegacyButtonComponent(legacyButtonModel)
            .setStyle(105)
            .setOnClickListener(button -> onTableOfContentsClicked(legacyButtonModel));
        addBodyComponent(legacyButtonComponent);
        // Sets the first two body margins to 20dp and leaves the other two unset.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null);
    }

    private void onOverviewPlayButtonClicked()
    {
    }

    private void onTableOfContentsClicked(LegacyButtonModel buttonModel)
    {
    }
}
