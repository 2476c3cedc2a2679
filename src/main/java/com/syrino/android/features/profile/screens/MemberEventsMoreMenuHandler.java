/*
 * Click handler for the member events list: it ignores the gutter model it receives and opens the
 * profile events more-menu for the member held by the fragment it was built with.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.ui.components.subcomponent.title.IconGutterModel;
import com.syrino.android.ui.utils.DialogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MemberEventsMoreMenuHandler implements Function1
{
    public final MemberEventsListFragment fragment;

    public MemberEventsMoreMenuHandler(MemberEventsListFragment memberEventsListFragment) {
        this.fragment = memberEventsListFragment;
    }

    @Override
    public final Object invoke(Object value) {
        showMoreMenu((IconGutterModel) value);
        return Unit.INSTANCE;
    }

    public final void showMoreMenu(IconGutterModel iconGutterModel) {
        // The member is read at click time, not at construction, so it reflects the fragment's
        // current value.
        DialogUtil.showProfileEventsListMoreMenu(this.fragment.member);
    }
}
