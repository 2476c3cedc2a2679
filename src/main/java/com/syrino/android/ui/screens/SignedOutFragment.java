/*
 * Builds a signed-out screen out of components, and all of the setup is done in onSetupComponents.
 * A header takes the session-expired title plus the avatar, header image and theme of the current
 * network space. The body below it holds a 20dp spacer, a grey description, a 40dp spacer and a
 * sign-in button that dismisses the host.
 */
package com.syrino.android.ui.screens;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.navigation.DisableSpaceContext;
import com.syrino.android.data.constants.TextStyle;
import com.syrino.android.ui.components.DividerComponent;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.TextComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.component.DynamicComponentFragment;

public class SignedOutFragment extends DynamicComponentFragment implements DisableSpaceContext
{

    @Override
    public void onSetupComponents()
    {
        OwnableSpace space = Network.current();
        var dynamicTitleHeaderModel = new DynamicTitleHeaderModel()
                .setTitle(R.string.session_expire_title)
                .setAvatarUrl(space.getLightAvatarUrl())
                .setImageUrl(getViewContext(), space.getHeaderImageUrl())
                .setThemeContext(space);
        var signedOutHeader = new DynamicTitleHeaderComponent(dynamicTitleHeaderModel);
        // In popup navigation, the container dialog's own title component is removed before this
        // special header is installed.
        if (isPopupNavigation())
        {
            FullScreenContainerDialog.getInstance().removeTitleComponent();
        }
        setSpecialHeaderComponent(signedOutHeader);

        addBodyComponent(DividerComponent.spaceDivider20dp());

        addBodyComponent(TextComponent.create(R.string.session_expire_description, TextStyle.TEXT_STYLE_3_GREY_4_REGULAR));

        addBodyComponent(DividerComponent.spaceDivider40dp());

        // The click handler ignores its argument and only dismisses the host.
        addBodyComponent(LegacyButtonComponent.create(R.string.sign_in, 100)
                .setOnClickListener(vm ->
                                    {
                                        mHost.dismissHost();
                                    }));

        // The first two body margins are set to 20dp each, and the last two are passed as null.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null);
    }

    /**
     * The sign-in button's action: dismisses the host so the user can sign in again.
     */
    public static void onButtonClicked(SignedOutFragment fragment)
    {
        // Performs the same action as the button's listener in onSetupComponents, but for a
        // fragment passed in from outside.
        fragment.mHost.dismissHost();
    }
}
