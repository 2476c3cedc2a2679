/*
 * Provides an MBDialog that hosts a stack of BaseComponentFragments inside a container
 * FrameLayout, implementing ContainerHost over the dialog's own fragment stack. setupDialog asks
 * the subclass for the first fragment, pushes it without a backstack entry and slides the
 * container in from the bottom. Dismissal slides the container out and only then closes the dialog
 * and runs a follow-up action. Touches outside the container dismiss it unless a subclass
 * overrides dismissOnOutsideClick to return false.
 */
package com.syrino.android.ui.dialogs;

import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.todo_base.ContainerHost;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

public abstract class BaseContainerDialog extends MBDialog implements ContainerHost
{
    @BindView(R.id.container) protected FrameLayout mLayout;

    /**
     * Runs as the end callback of the exit animation. It re-enables dismissal, closes through
     * MBDialog's own dismiss so the animated override is not entered again, and only then runs the
     * action.
     */
    public static void dismissAndRun(BaseContainerDialog dialog, MNAction action)
    {
        dialog.enableDismiss(true);
        dialog.superDismiss();
        action.run();
    }

    public abstract BaseComponentFragment onCreateInitialContainer();

    @Override
    public void dismiss()
    {
        dismiss(() -> {});
    }

    public void dismiss(MNAction endAction)
    {
        // While dismissal is disabled nothing happens, and endAction is not run either.
        if (isDismissEnabled())
        {
            AnimationHelper.runAnimation(mLayout,
                                         () -> dismissAndRun(this, endAction),
                                         R.anim.slide_out_bottom,
                                         200);

        }
    }

    @Override
    public void dismissHost()
    {
        dismiss();
    }

    public boolean dismissOnOutsideClick()
    {
        return true;
    }

    @Override
    public boolean hasMultipleFragments()
    {
        // The first fragment is pushed without a backstack entry, so an empty backstack means only
        // that fragment is showing.
        return !isBackStackEmpty();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Touches outside the container dismiss the dialog
        ViewHelper.setTouchHitTest(this.getView(),
                                   mLayout,
                                   () -> {
                                       if (dismissOnOutsideClick())
                                       {
                                           dismiss();
                                       }
                                   });
    }

    @Override
    public void popContainerFragment()
    {
        super.popFragment();
    }

    @Override
    public boolean popToContainerFragment(Class fragmentClass)
    {
        return popToFragment(fragmentClass);
    }

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment)
    {
        // The default push records a backstack entry, so hasMultipleFragments becomes true after
        // it.
        pushContainerFragment(fragment, true, 1);
    }

    @Override
    public void pushContainerFragment(BaseComponentFragment fragment,
                                      boolean addToBackstack,
                                      int enterAnim)
    {
        // The fragment gets this dialog as both its container host and its host dialog before it
        // is pushed, so it can push, pop or dismiss through this dialog.
        fragment.attachContainerHost(this);
        fragment.attachHostDialog(this);

        super.pushFragment(fragment, addToBackstack, enterAnim);
    }

    @Override
    public void setReturnIntent(Intent intent)
    {
        super.setReturnIntent(intent);
    }

    public void setupDialog()
    {
        BaseComponentFragment container = onCreateInitialContainer();
        // Pushed with no backstack entry and enter animation 0, so this first fragment never
        // counts towards hasMultipleFragments.
        pushContainerFragment(container, false, 0);
        AppUtil.hideKeyboard();
        // The container is hidden first and then slid in from the bottom.
        ViewHelper.hideViews(mLayout);
        AnimationHelper.runAnimation(mLayout,
                                     RxUtil.getEmptyAction(),
                                     R.anim.slide_in_bottom,
                                     200);
    }

    /**
     * Lets subclasses run MBDialog.onStart while skipping this class's own touch hit-test setup;
     * FullScreenContainerDialog uses it to install a hit test on a different view.
     */
    public void superOnStart()
    {
        super.onStart();
    }

    private void superDismiss()
    {
        super.dismiss();
    }
}
