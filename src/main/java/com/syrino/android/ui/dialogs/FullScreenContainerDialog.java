/*
 * Shows a full-screen dialog whose rounded popup hosts a fragment stack, tracked through a static
 * instance so other code can query, retitle or dismiss the one showing. The first fragment is
 * handed in beforehand through setInitialFragment and pushed in onCreateView, after which the
 * popup slides in from the bottom. The popup can be dragged vertically: releasing it far enough,
 * or flinging it fast enough, dismisses it in that direction, and otherwise it animates back to
 * restingY. Dismissal is refused while the current fragment is dirty unless forced, and an
 * optional title bar component can sit above the container.
 */
package com.syrino.android.ui.dialogs;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment;
import com.syrino.android.features.webui.screens.WebFragment;
import com.syrino.android.legacy.BroadcastUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.fragments.component.BaseComponentFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.RoundedRelativeLayout;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import org.jetbrains.annotations.NotNull;

public class FullScreenContainerDialog extends BaseContainerDialog
{
    /**
     * Set in onCreate and cleared in onDestroy, markForDismiss or dismissIfShowing(true).
     * isShowing only tests it for null, so it stays non-null while the exit animation runs.
     */
    public static FullScreenContainerDialog instance;
    /**
     * Static, so the attached title bar is shared by whichever dialog is current and outlives the
     * one that created it.
     */
    public static TitleComponent titleComponent;
    /**
     * Consumed and cleared by the next onCreateView, and also cleared in onDestroy.
     */
    public static MBFragment initialFragment;

    /**
     * Built in onStart. DialogTouchListener passes every popup touch to it before its own drag
     * handling.
     */
    public GestureDetectorCompat gestureDetector;
    /**
     * Raw Y of the last ACTION_DOWN, recorded by the intercept listener and used by flings when
     * the first event is missing.
     */
    public float downY;
    /**
     * Raw Y of the previous touch, updated on every move so each move shifts the popup by only the
     * new distance.
     */
    public float lastTouchY;
    /**
     * Y position the popup returns to in snapBack, read from its top margin in onStart.
     */
    public float restingY;

    public SelfBalancingTitleLayout topBarLayout;

    @BindView(R.id.background) View mBackground;
    @BindView(R.id.container) FrameLayout mContainerLayout;
    @BindView(R.id.rounded_popup) RoundedRelativeLayout mRoundedPopup;

    /**
     * Created once with the dialog and reattached on each resume.
     */
    public final DialogTouchListener touchListener = new DialogTouchListener();
    public final DialogFlingListener flingListener = new DialogFlingListener();

    public static void attachTitleComponent(TitleComponent topBarComponent, MBFragment initComponent)
    {
        // Does nothing when no dialog is showing; initComponent is used only for the context the
        // title view is inflated with.
        if (isShowing())
        {
            instance.attachTitleComponent(topBarComponent, initComponent.getViewContext());
        }
    }

    public static boolean canNavigateBack(MBFragment currentFragment)
    {
        // Example: with no dialog showing, hasBackstack is false and isCurrentFragment is true, so
        // the result is false; with a dialog whose top fragment differs from currentFragment, it
        // is true even when the backstack is empty.
        return hasBackstack() || !isCurrentFragment(currentFragment);
    }

    public static void cancelDismissIfShowing()
    {
        if (isShowing())
        {
            instance.cancelDismiss();
        }
    }

    public static void dismissIfShowing()
    {
        dismissIfShowing(false);
    }

    public static void dismissIfShowing(boolean clearInstance)
    {
        if (isShowing())
        {
            instance.dismiss();
            // The instance is cleared right after dismiss is requested, whether or not the dialog
            // actually closes, for example when a dirty fragment blocks it.
            if (clearInstance)
            {
                instance = null;
            }
        }
    }

    public static <T extends MBFragment> void dismissIfShowing(Class<T> fragmentClass)
    {
        if (!isShowing())
        {
            return;
        }

        MBFragment currentFragment = instance.getCurrentFragment();
        // The class must match exactly, so a subclass of fragmentClass on top does not trigger the
        // dismissal.
        if (currentFragment == null || currentFragment.getClass() != fragmentClass)
        {
            return;
        }

        dismissIfShowing();
    }

    public static void forceDismissIfShowing()
    {
        forceDismissIfShowing(false);
    }

    public static void forceDismissIfShowing(boolean shouldDismissWhenDirty)
    {
        // Dismissal is enabled first so it cannot fall through to snapBack, but with
        // shouldDismissWhenDirty false a dirty fragment still blocks it. Direction -1 slides out
        // to the bottom.
        if (isShowing())
        {
            instance.enableDismiss(true);
            instance.animateDismiss(-1, shouldDismissWhenDirty);
        }
    }

    @Nullable
    public static FullScreenContainerDialog getInstance()
    {
        // A missing instance leaves a Crashlytics log line before null is returned.
        if (instance == null)
        {
            FirebaseCrashlytics.getInstance()
                               .log("FullScreenContainerDialog.getInstance() is null");
        }

        return instance;
    }

    public static boolean hasBackstack()
    {
        return isShowing() && !instance.isBackStackEmpty();
    }

    public static boolean isCurrentFragment(MBFragment currentFragment)
    {
        // True when no dialog is showing, so canNavigateBack is then false.
        return !isShowing() || instance.getCurrentFragment() == currentFragment;
    }

    public static boolean isShowing()
    {
        return instance != null;
    }

    public static void markForDismiss()
    {
        // Only drops the static references; the dialog itself is not dismissed here, but isShowing
        // reports false from now on.
        if (isShowing())
        {
            instance = null;
            initialFragment = null;
        }
    }

    public static void setInitialFragment(MBFragment fragment)
    {
        initialFragment = fragment;
    }

    /**
     * Replaces any earlier title bar. Views with the top_bar_layout id are deleted, the new one is
     * inserted at index 0 at full width, and the container is laid out below it.
     */
    private void attachTitleComponent(TitleComponent component, Context context)
    {
        titleComponent = component;
        topBarLayout = (SelfBalancingTitleLayout) titleComponent.createView(LayoutInflater.from(
                context));
        topBarLayout.setId(R.id.top_bar_layout);

        ViewGroupKt.deleteViewsWithId(mRoundedPopup, R.id.top_bar_layout);
        mRoundedPopup.addView(topBarLayout, 0);
        ViewKt.setLayoutParamsWidth(topBarLayout, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewKt.addRelativeLayoutRule(mContainerLayout, RelativeLayout.BELOW, R.id.top_bar_layout);

        titleComponent.renderAndPopulate();
    }

    public void cancelDismiss()
    {
        ViewHelper.showViews(mRoundedPopup);
        mRoundedPopup.clearAnimation();
    }

    @Override
    public void dismiss()
    {
        animateDismiss(-1, false);
    }

    public final void animateDismiss(int direction, boolean shouldDismissWhenDirty)
    {
        MBFragment currentFragment = getCurrentFragment();
        // A dirty fragment blocks the dismissal unless forced: its dirty listener, if any, runs
        // and the popup snaps back.
        if (currentFragment != null && currentFragment.isDirty() && !shouldDismissWhenDirty)
        {
            if (currentFragment.hasDirtyListener())
            {
                currentFragment.getDirtyListener().run();
            }

            snapBack();
            return;
        }

        if (isDismissEnabled())
        {
            // Direction 1 slides the popup out through the top, and any other value slides it out
            // through the bottom.
            int exitAnim = direction == 1 ? R.anim.slide_out_top : R.anim.slide_out_bottom;

            AnimationHelper.runAnimation(mRoundedPopup, new DismissDialogAction(
                    this,
                    shouldDismissWhenDirty), exitAnim, 200);
        }
        else
        {
            // When dismissal is disabled, a drag or fling that asked to dismiss just returns the
            // popup to its resting place.
            snapBack();
        }
    }

    public final void snapBack()
    {
        // Animates the popup's y property back to restingY over 300 ms with accelerate-decelerate
        // easing.
        PropertyValuesHolder translation = PropertyValuesHolder.ofFloat("y", restingY);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(mRoundedPopup, translation);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);
        animation.start();
    }

    @Override
    public void onBackPressed()
    {
        // When the back button is disabled, back presses are ignored entirely.
        if (!mEnableBackButton)
        {
            return;
        }

        MBFragment currentFragment = getCurrentFragment();

        // Web and onboarding fragments handle back themselves; every other fragment gets
        // MBDialog's back handling.
        if (currentFragment instanceof WebFragment)
        {
            ((WebFragment) currentFragment).onBackPressed();
        }
        else if (currentFragment instanceof InternalOnboardingContainerFragment)
        {
            ((InternalOnboardingContainerFragment) currentFragment).onBackPressed();
        }
        else
        {
            super.onBackPressed();
        }
    }

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The style must be set here, before the dialog is created, so the full-screen translucent
        // theme applies.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentDialog_FullScreenContainerDialog);

        // Set this early so static helpers treat the dialog as showing before its view exists.
        instance = this;
    }

    @Override
    public BaseComponentFragment onCreateInitialContainer()
    {
        // Returns null because initial content comes from initialFragment in onCreateView, not
        // from setupDialog.
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.container_full_screen_dialog, container, false);

        //Bind views, register events
        mUnbinder = ButterKnife.bind(this, view);
        // Resize mode makes the window shrink to fit when the soft keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (initialFragment != null)
        {
            // A backstack entry is added unless the fragment asks to be skipped on back.
            pushFragment(initialFragment,
                         !initialFragment.isSkipOnBack(),
                         0);

            // Cleared so that recreating the view does not push the same fragment again.
            initialFragment = null;

            AppUtil.hideKeyboard();
            ViewHelper.hideViews(mRoundedPopup);
            AnimationHelper.runAnimation(mRoundedPopup,
                                         RxUtil.getEmptyAction(),
                                         R.anim.slide_in_bottom,
                                         200);
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        // Only cleared when it still points here, so a newer dialog set in its own onCreate is not
        // lost when an older one is destroyed.
        if (instance == this)
        {
            instance = null;
        }
        initialFragment = null;

        super.onDestroy();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        // Other screens are told by local broadcast that the full-screen dialog went away.
        BroadcastUtil.sendLocalBroadcast("event:ui:full_dialog_dismiss");
        super.onDismiss(dialog);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Touch handling is removed while paused and reinstalled in onResume.
        mRoundedPopup.setOnInterceptTouchListener(null);
        mRoundedPopup.setOnTouchListener(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Remembers where a touch started, for dragging and flinging the popup
        mRoundedPopup.setOnInterceptTouchListener((view, event) -> {
            // Only the down position is recorded; returning false never intercepts, so child views
            // still get their touches.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                downY = event.getRawY();
                lastTouchY = event.getRawY();
            }
            return false;
        });
        mRoundedPopup.setOnTouchListener(touchListener);
    }
    //endregion

    //region Instance lifecycle
    @SuppressLint("MissingSuperCall")
    @Override
    public void onStart()
    {
        // Skips BaseContainerDialog.onStart so that the outside-touch test uses the rounded popup
        // instead of the container.
        superOnStart();

        // Touches outside the popup dismiss the dialog
        ViewHelper.setTouchHitTest(getView(),
                                   mRoundedPopup,
                                   () -> {
                                       if (dismissOnOutsideClick())
                                       {
                                           dismiss();
                                       }
                                   });

        // Read here and not earlier, after the view is laid out for this start.
        restingY = ViewHelper.getTopMargin(mRoundedPopup);
        // Needs a context, so it is created here. onResume, where the touch listener that uses it
        // is attached, follows onStart.
        gestureDetector = new GestureDetectorCompat(getContext(), flingListener);
    }
    //endregion

    @Override
    public void pushFragment(MBFragment fragment, boolean addToBackstack, int enterAnim)
    {
        // Component fragments pushed directly, including initialFragment, get this dialog as their
        // container host.
        if (fragment instanceof BaseComponentFragment)
        {
            ((BaseComponentFragment) fragment).attachContainerHost(this);
        }
        super.pushFragment(fragment, addToBackstack, enterAnim);
    }

    @Override
    public void pushFragment(MBFragment fragment,
                             boolean weightedEnterAnim,
                             int enterAnim,
                             boolean skipAllAnimationsSilently)
    {
        if (fragment instanceof BaseComponentFragment)
        {
            ((BaseComponentFragment) fragment).attachContainerHost(this);
        }
        super.pushFragment(fragment,
                           weightedEnterAnim,
                           enterAnim,
                           skipAllAnimationsSilently);
    }

    public void removeTitleComponent()
    {
        // Clears the shared reference and removes the bar view, but the container's BELOW rule
        // stays as it was.
        if (titleComponent != null)
        {
            titleComponent = null;
            ViewHelper.removeViews(topBarLayout);
            // todo call app navigator update top bar;
        }
    }

    /**
     * True lets the container start at the top with the title bar brought to front to draw over
     * it; false places the container below the bar. A title component must be attached first.
     */
    public void setTopBarOverContainer(boolean isOverContainer)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();

        if (isOverContainer)
        {
            lp.removeRule(RelativeLayout.BELOW);
            titleComponent.getRootView().bringToFront();
        }
        else
        {
            lp.addRule(RelativeLayout.BELOW, R.id.top_bar_layout);
        }
        mContainerLayout.setLayoutParams(lp);
    }

    private final class DialogTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // A fling caught by the detector takes over, and the drag handling below is skipped.
            if (gestureDetector.onTouchEvent(event))
            {
                return true;
            }

            // Without a current fragment, or when it refuses navigation, the popup cannot be
            // dragged.
            if (getCurrentFragment() == null || !getCurrentFragment().canNavigate())
            {
                return false;
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    float relativeOffset = event.getRawY() - lastTouchY;
                    float finalY = v.getY() + relativeOffset;

                    // At the resting position a move shifts only 1 px in the drag direction.
                    // Example: restingY 100 and a 30 px drag give y 101, and the next 10 px move
                    // gives 111.
                    if (v.getY() == restingY)
                    {
                        finalY = v.getY() + (relativeOffset > 0 ? 1 : -1);
                    }

                    v.setY(finalY);

                    v.invalidate();
                    // Background alpha falls as the popup moves off. With height 1000, y 300 gives
                    // 0.7, and y -200 (dragged above the top) gives 0.8.
                    float ratio = 1F - (mRoundedPopup.getY() < 0 ? 1F - ((mRoundedPopup.getY() + mRoundedPopup.getHeight()) / mRoundedPopup.getHeight()) : mRoundedPopup.getY() /
                                                                                                                                                       mRoundedPopup.getHeight());

                    mBackground.setAlpha(ratio);
                    lastTouchY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // On release, the share of the popup moved off screen is measured from y 0,
                    // not from restingY. With height 1000, y 700 gives 0.7 and dismisses downward,
                    // y -650 gives 0.65 and dismisses upward, and y 500 gives 0.5 and snaps back.
                    ratio = v.getY() < 0 ? 1F - ((v.getY() + mRoundedPopup.getHeight()) / mRoundedPopup.getHeight()) : v.getY() / mRoundedPopup.getHeight();

                    if (ratio > 0.6F)
                    {
                        animateDismiss(v.getY() < 0 ? 1 : -1, false);
                    }
                    else
                    {
                        snapBack();
                    }
                    break;
            }

            // Once dragging is allowed, every event is consumed, so the popup keeps receiving the
            // rest of the gesture.
            return true;
        }
    }

    private final class DialogFlingListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Speed is taken as a fraction of the device's maximum fling velocity. Example: with a
            // maximum of 8000 and velocityY -1000 the fraction is 0.125, above 0.11, so the popup
            // is dismissed.
            int max = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
            float relativeYVelocity = Math.abs(velocityY) / max;

            // A fast enough vertical fling dismisses the dialog in its direction
            if (relativeYVelocity > .11F)
            {
                // When the first event is null, the down position recorded by the intercept
                // listener is used, and ending above it dismisses upward.
                float lastY = e1 == null ? downY : e1.getRawY();

                animateDismiss(e2.getRawY() < lastY ? 1 : -1, false);
                return true;
            }
            return false;
        }
    }
}
