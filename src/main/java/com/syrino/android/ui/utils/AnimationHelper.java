/*
 * Static helpers for Android view animations: alpha fades, left-margin and height tweens, scale
 * and alpha effects driven by scroll listeners, a two-phase color glow, fragment transition
 * presets and frame-reversed AnimationDrawables. Most methods build one Animation or animator,
 * attach a listener that forwards start, end or repeat to a caller's callback, and start it on the
 * given views. The fade helpers skip null views and run one shared Animation instance across all
 * of them. The scroll helpers register listeners that recompute alpha or scale on each scroll
 * event. The expand and collapse pair first check the system animator scale, and when it reads
 * zero or is absent they jump straight to the final state.
 */
package com.syrino.android.ui.utils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.extensions.FloatKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.presenters.utils.RxUtil;
import com.syrino.android.ui.views.CustomListView;

import app.actions3.MultiAction;
import app.actions3.MultiConsumer;

import org.jetbrains.annotations.NotNull;

import app.network.consumers.AnimationActionConsumer;

import app.actions10.ColorAnimationListener;
import app.actions10.ColorAnimationStarter;

import app.consumers.FollowErrorConsumer;

public class AnimationHelper
{
    /// Percentage constants

    public static final float PERCENT_0 = 0.0f;
    /**
     * Fractions of 1; PERCENT_130 is the peak scale in playBeatAnimation and the 30/50/70/100
     * values drive the edge shrinking in applySunkEdges.
     */
    public static final float PERCENT_10 = 0.1f;
    public static final float PERCENT_20 = 0.2f;
    public static final float PERCENT_30 = 0.3f;
    public static final float PERCENT_40 = 0.4f;
    public static final float PERCENT_50 = 0.5f;
    public static final float PERCENT_60 = 0.6f;
    public static final float PERCENT_70 = 0.7f;
    public static final float PERCENT_80 = 0.8f;
    public static final float PERCENT_85 = 0.85f;
    public static final float PERCENT_90 = 0.9f;
    public static final float PERCENT_99 = 0.99f;
    public static final float PERCENT_100 = 1.0f;
    public static final float PERCENT_130 = 1.3f;

    /// Animation Speeds

    public static final long FADE_SPEED_FAST = 300;
    public static final long FADE_SPEED_INSTANT = 1;

    public static final float MIN_ALPHA = 0.0f;
    public static final float MAX_ALPHA = 1.0f;

    public static final float FLING_VELOCITY = 0.11f;
    public static final float DISMISS_RATIO = 0.6f;
    public static final float PARALLAX_EFFECT_MULTIPLIER = 0.6f;

    /**
     * Exponent applied in applySunkEdges; a value below 1 lifts the curve so partly hidden items
     * shrink less sharply.
     */
    public static final float CURVE_RATE = 0.40f;

    /**
     * Tension passed to the AnticipateOvershootInterpolator in playBeatAnimation.
     */
    public static final float INTERPOLATOR_ACCELERATION_FACTOR = 2.0f;

    public static void animateLeftMargin (final View view, @DimenRes int marginRes, int duration)
    {
        // Cancels any margin animation still running so two tweens don't fight over the same
        // layout params.
        view.clearAnimation ();
        final int targetMargin = ViewKt.resolveDimen (view, marginRes);
        // Returns when the margin already matches the target, so no zero-length animation is
        // started.
        if (ViewHelper.getLeftMargin (view) == targetMargin) return;

        // Start from a small default margin when the view currently has none
        final int initialMargin = ViewHelper.getLeftMargin (view) == 0
            ? ViewKt.resolveDimen (view, R.dimen.pixel_10dp)
            : ViewHelper.getLeftMargin (view);

        Animation animation = new Animation ()
        {
            @Override
            protected void applyTransformation (float interpolatedTime, Transformation t)
            {
                // Assumes the parent's layout params are MarginLayoutParams; any other type throws
                // ClassCastException on the first frame.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams ();
                // Only the final frame writes the target margin exactly; every other frame
                // interpolates from initialMargin toward it.
                if (interpolatedTime == 1)
                {
                    params.leftMargin = targetMargin;
                }
                else
                {
                    // Moves from initialMargin toward targetMargin; for example, an initial 20px
                    // and a target of 0px at interpolatedTime 0.5 gives 20 - 10 = 10px.
                    params.leftMargin = initialMargin + (int) ((targetMargin - initialMargin) * interpolatedTime);
                }
                // Setting the params again is what makes the parent pick up the changed margin
                // before the layout request.
                view.setLayoutParams (params);
                view.requestLayout ();
            }
        };
        animation.setDuration (duration);
        view.startAnimation (animation);
    }

    public static void fadeIn (View... views)
    {
        fadeIn (FADE_SPEED_FAST, views);
    }

    public static void fadeIn (long duration, View... views)
    {
        fadeIn (duration, RxUtil.getEmptyAction (), views);
    }

    public static void fadeIn (MNAction endAction, View... views)
    {
        fadeIn (FADE_SPEED_FAST, endAction, views);
    }

    public static void fadeIn (long duration, MNAction endAction, View... views)
    {
        // One AlphaAnimation is shared by every view, so they all fade together with the same
        // duration and listener.
        Animation animation = new AlphaAnimation (MIN_ALPHA, MAX_ALPHA);
        animation.setAnimationListener (new Animation.AnimationListener ()
        {
            public void onAnimationEnd (Animation animation)
            {
                // A null endAction is allowed and simply means nothing runs at the end.
                if (endAction == null) return;

                endAction.run ();
            }

            public void onAnimationRepeat (Animation animation) {}

            // Forces the real alpha property to 1 while the animation overlays 0 to 1; this undoes
            // a prior fadeInSetup, which would otherwise keep the view invisible underneath the
            // animation.
            public void onAnimationStart (Animation animation)
            {
                for (View view : views)
                {
                    if (view != null)
                    {
                        view.setAlpha (MAX_ALPHA);
                    }
                }
            }
        });
        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation (animation);
            }
        }
        animation.setDuration (duration);
        // Fill-after keeps the final animated alpha after the animation ends instead of snapping
        // back.
        animation.setFillAfter (true);
    }

    public static void fadeInSetup (View view)
    {
        view.setAlpha (MIN_ALPHA);
    }

    public static void fadeOut (View... views)
    {
        fadeOut (FADE_SPEED_FAST, views);
    }

    public static void fadeOut (long duration, View... views)
    {
        // With all three consumers null, the listener checks below skip every callback.
        fadeOut (duration, null, null, null, views);
    }

    public static void fadeOut (MNAction endAction, View... views)
    {
        // endAction is wrapped as the end consumer; the other two consumers are passed as the
        // start and repeat handlers.
        fadeOut (FADE_SPEED_FAST,
            new FollowErrorConsumer (8),
            new AnimationActionConsumer (2, endAction),
            new MultiConsumer (8),
            views);
    }

    public static void fadeOut (long duration,
                                MNConsumer<? super Animation> startConsumer,
                                MNConsumer<? super Animation> endConsumer,
                                MNConsumer<? super Animation> repeatConsumer,
                                View... views)
    {
        Animation animation = new AlphaAnimation (MAX_ALPHA, MIN_ALPHA);
        animation.setAnimationListener (new Animation.AnimationListener ()
        {
            public void onAnimationEnd (Animation animation)
            {
                if (endConsumer != null)
                    endConsumer.accept (animation);
            }

            public void onAnimationRepeat (Animation animation)
            {
                if (repeatConsumer != null)
                    repeatConsumer.accept (animation);
            }

            public void onAnimationStart (Animation animation)
            {
                if (startConsumer != null)
                    startConsumer.accept (animation);
            }
        });
        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation (animation);
            }
        }
        animation.setDuration (duration);
        // Keeps the views drawn transparent after the fade ends; the view's own alpha property is
        // not changed here.
        animation.setFillAfter (true);
    }

    public static void restoreFadeOut (View... views)
    {
        // Same alpha range as fadeOut but with zero duration and no listener, so the views render
        // transparent right away with no callbacks.
        Animation animation = new AlphaAnimation (MAX_ALPHA, MIN_ALPHA);
        for (View view : views)
        {
            if (view != null)
            {
                view.startAnimation (animation);
            }
        }
        animation.setDuration (0);
        animation.setFillAfter (true);
    }

    public static void setMaxAlpha (View... views)
    {
        setAlpha (MAX_ALPHA, views);
    }

    /**
     * Ties the alpha of the given views to how much of list row index is visible while it is the
     * first visible row.
     */
    public static void fadingBackground (CustomListView listView, int index, float alphaMin, float alphaMax, boolean inverse, View... views)
    {
        listView.addScrollListener (new AbsListView.OnScrollListener ()
        {
            @Override
            public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Only the tracked row drives the fade; child 0 of an AbsListView is the first
                // visible row.
                if (index == firstVisibleItem)
                {
                    View childView = listView.getChildAt (0);

                    if (childView != null)
                    {

                        float heightPercent = ViewHelper.calculateVisibility (childView).getHeightPercent ();

                        if (inverse)
                        {
                            // The visible share is clamped into [alphaMin, alphaMax], e.g. 0.4
                            // with bounds 0.2 and 0.8 stays 0.4, so inverse gives 0.6; a share of
                            // 0.1 is raised to 0.2.
                            ViewHelper.setAlpha (1 - Math.min (Math.max (heightPercent, alphaMin), alphaMax), views);
                        }
                        else
                        {
                            ViewHelper.setAlpha (Math.min (Math.max (heightPercent, alphaMin), alphaMax), views);
                        }
                    }
                }
                else
                {
                    // Any other first row, whether before or after index, pins the views to
                    // alphaMin, or to 1 - alphaMin when inverse.
                    if (inverse)
                    {
                        ViewHelper.setAlpha (1 - alphaMin, views);
                    }
                    else
                    {
                        ViewHelper.setAlpha (alphaMin, views);
                    }
                }
            }

            @Override
            public void onScrollStateChanged (AbsListView view, int scrollState)
            {

            }
        });
    }

    public static void playBeatAnimation (final View view)
    {
        // The pivot is the center of the view's current size; a view not yet laid out has size 0
        // and scales from its top-left.
        final float pivotX = view.getWidth () / 2f;
        final float pivotY = view.getHeight () / 2f;

        Animation scaleAnimation = new ScaleAnimation (
            1f, PERCENT_130,
            1f, PERCENT_130,
            pivotX, pivotY);
        scaleAnimation.setDuration (200);
        // Grows to 130% over 200 ms, pulling back slightly before the overshoot.
        scaleAnimation.setInterpolator (new AnticipateOvershootInterpolator (INTERPOLATOR_ACCELERATION_FACTOR));
        view.startAnimation (scaleAnimation);

        scaleAnimation.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {
            }

            // The second phase starts only when the grow phase ends, shrinking from 130% back to
            // normal over another 200 ms with a cubic acceleration.
            @Override
            public void onAnimationEnd (Animation animation)
            {
                // shrink back
                Animation outAnimation = new ScaleAnimation (
                    PERCENT_130, 1f,
                    PERCENT_130, 1f,
                    pivotX, pivotY);
                outAnimation.setDuration (200);
                outAnimation.setInterpolator (MBApplication.getContext (), android.R.interpolator.accelerate_cubic);
                view.startAnimation (outAnimation);
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {
            }
        });
    }

    public static void setFragmentAnimation (FragmentTransaction ft, int animationCode)
    {
        // Codes 1 to 4 choose enter, exit, pop-enter and pop-exit resources; any other code leaves
        // the transaction's animations unchanged.
        switch (animationCode)
        {
            case 1:
            {
                ft.setCustomAnimations (R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            case 2:
            {
                ft.setCustomAnimations (R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            }
            case 3:
            {
                // Code 3 uses the left-sliding pair for both forward and back navigation.
                ft.setCustomAnimations (R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            case 4:
            {
                ft.setCustomAnimations (R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                break;
            }
        }
    }

    public static void sinkingEdges (RecyclerView imagesRV, boolean ignoreLast)
    {
        // This overload always passes ignoreFirst as true.
        sinkingEdges (imagesRV, true, ignoreLast);
    }

    public static void sinkingEdges (RecyclerView recyclerView, boolean ignoreFirst, boolean ignoreLast)
    {
        recyclerView.addOnScrollListener (new RecyclerView.OnScrollListener ()
        {
            @Override
            public void onScrolled (@NotNull RecyclerView scrolledView, int dx, int dy)
            {
                // Recomputes scale and alpha of visible children after each scroll step.
                super.onScrolled (scrolledView, dx, dy);

                applySunkEdges (recyclerView, ignoreFirst, ignoreLast);
            }
        });
    }

    public static void applySunkEdges (RecyclerView recyclerView, boolean ignoreFirst, boolean ignoreLast)
    {
        // Requires an adapter to be set; its item count bounds the loop, and indices past the
        // attached children return null and are skipped below.
        int size = recyclerView.getAdapter ().getItemCount ();

        // The loop runs to size when ignoreLast is true and to size - 1 otherwise.
        for (int i = 0; i < (ignoreLast ? size : size - 1); i++)
        {
            View view = recyclerView.getChildAt (i);
            boolean ignore = false;
            // When ignoreFirst is false and child 0 is adapter position 0, child 1 is left at full
            // scale and alpha.
            if (!ignoreFirst && i == 1)
            {
                int index = recyclerView.getChildAdapterPosition (recyclerView.getChildAt (0));
                if (index == 0)
                {
                    ignore = true;
                }
            }

            if (view != null)
            {
                float percentVisible = ViewHelper.calculateVisibility (view).getWidthPercent ();
                if (percentVisible <= PERCENT_30 && !ignore)
                {
                    // Scale rises from about 0.87 at 0% visible to 1 at 30%, e.g. 0.1 visible
                    // gives 0.8^0.4 ≈ 0.91, with alpha 0.6.
                    float percent = (float) Math.pow (percentVisible + PERCENT_70, CURVE_RATE);
                    percent = MathUtil.clamp (percent, PERCENT_70, PERCENT_100);

                    view.setScaleX (percent);
                    view.setScaleY (percent);
                    view.setAlpha (percentVisible + PERCENT_50);
                }
                else
                {
                    // Children more than 30% visible, or ignored, are reset so values from earlier
                    // scroll steps don't stick.
                    view.setScaleX (1);
                    view.setScaleY (1);
                    view.setAlpha (1);
                }
            }
        }
    }

    /**
     * Expand a view to its measured height, with a duration proportional to that height
     *
     * @param v the view to expand
     */
    public static void expandView (final View v, MNAction endAction)
    {
        // When the system animator scale is off, the view is shown at wrap-content at once and
        // endAction still runs.
        if (animationsAreDisabled (v.getContext ()))
        {
            v.setVisibility (View.VISIBLE);
            v.getLayoutParams ().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            v.requestLayout ();
            MNCallback.safeInvoke (endAction);
            return;
        }

        // Measures against the parent's current width with unbounded height to find the natural
        // height; the parent must be a View that has been laid out.
        v.measure (View.MeasureSpec.makeMeasureSpec (((View) v.getParent ()).getWidth (), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec (0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight ();

        // Starting at 1 px before making the view visible keeps the first frame from showing it at
        // full height.
        v.getLayoutParams ().height = 1;
        v.setVisibility (View.VISIBLE);
        Animation animation = new Animation ()
        {
            @Override
            protected void applyTransformation (float interpolatedTime, Transformation t)
            {
                // The last frame switches to WRAP_CONTENT so the view can still resize after the
                // animation.
                v.getLayoutParams ().height = interpolatedTime == 1
                    ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (targetHeight * interpolatedTime);

                v.requestLayout ();
            }

            @Override
            public boolean willChangeBounds ()
            {
                // Tells the framework that each frame changes layout bounds, not just drawing.
                return true;
            }
        };

        animation.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {
            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                MNCallback.safeInvoke (endAction);
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {
            }
        });


        // Duration is one millisecond per dp of height, e.g. 300 px at density 2 takes 150 ms.
        animation.setDuration ((int) (targetHeight / v.getContext ().getResources ().getDisplayMetrics ().density));
        v.startAnimation (animation);
    }

    /**
     * Collapse a view to zero height and hide it, with a duration proportional to its height
     *
     * @param v the view to collapse
     */
    public static void collapseView (final View v, MNAction endAction)
    {
        // When the system animator scale is off, the view is hidden at once and endAction still
        // runs.
        if (animationsAreDisabled (v.getContext ()))
        {
            v.setVisibility (View.GONE);
            v.requestLayout ();
            MNCallback.safeInvoke (endAction);
            return;
        }

        // Uses the last measured height, so the view should have been measured before collapsing.
        final int initialHeight = v.getMeasuredHeight ();

        Animation animation = new Animation ()
        {
            @Override
            protected void applyTransformation (float interpolatedTime, Transformation t)
            {
                // Near the end the view is hidden and endAction runs from inside the
                // transformation rather than from a listener; the height param keeps its last
                // interpolated value.
                if (FloatKt.isApproxOne (interpolatedTime))
                {
                    v.setVisibility (View.GONE);
                    MNCallback.safeInvoke (endAction);
                }
                else
                {
                    // Shrinks linearly, e.g. 200 px at time 0.25 becomes 200 - 50 = 150 px.
                    v.getLayoutParams ().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout ();
                }
            }

            @Override
            public boolean willChangeBounds ()
            {
                return true;
            }
        };

        // Same one millisecond per dp rule as expandView.
        animation.setDuration ((int) (initialHeight / v.getContext ().getResources ().getDisplayMetrics ().density));
        v.startAnimation (animation);
    }

    public static boolean animationsAreDisabled (Context context)
    {
        // A missing setting defaults to 0, so it is reported as disabled just like a scale set to
        // 0.
        return Settings.Global.getFloat (
            context.getContentResolver (),
            Settings.Global.ANIMATOR_DURATION_SCALE, 0.0F)
            <= 0.0F;
    }

    /**
     * Sets the real alpha property, unlike the fade helpers, and skips null views.
     */
    public static void setAlpha (float alpha, View... views)
    {
        for (View v : views)
        {
            if (v != null)
            {
                v.setAlpha (alpha);
            }
        }
    }

    public static void popGlow (View view, @ColorInt int normal, @ColorInt int intense, long returnAnimationTime, long animationTime, MNAction endAction)
    {
        // A null view makes this a no-op, and endAction is not run.
        if (view == null) return;

        // The ArgbEvaluator blends each color channel separately, giving a smooth color change
        // rather than an integer interpolation.
        ValueAnimator va = ValueAnimator.ofObject (new ArgbEvaluator (), normal, intense);
        va.setDuration (animationTime);
        va.addUpdateListener (new ColorAnimationListener (va, view, intense, endAction));

        // Only va2, which runs intense back to normal, is started here; va is handed to its
        // ColorAnimationStarter listener and not started by this method.
        ValueAnimator va2 = ValueAnimator.ofObject (new ArgbEvaluator (), intense, normal);
        va2.setDuration (returnAnimationTime);
        va2.addUpdateListener (new ColorAnimationStarter (va2, view, normal, va));
        va2.start ();
    }

    public static void rotateImageView (ImageView imageView, float from, float to)
    {
        // Animates the real rotation property in degrees, so the final angle stays after 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat (imageView, "rotation", from, to);
        animator.setDuration (300);
        animator.start ();
    }

    public static void runAnimation (View view, MNAction endAction, @AnimRes int animId)
    {
        runAnimation (view, endAction, animId, FADE_SPEED_FAST);
    }

    public static void runAnimation (View view, MNAction endAction, @AnimRes int animId, long duration)
    {
        if (view == null) return;
        // Loads the animation from resources; the duration argument below replaces the one in the
        // resource.
        Animation animation = AnimationUtils.loadAnimation (MBApplication.getContext (), animId);
        animation.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {
                // Makes the view visible as the animation begins, so hidden views can be animated
                // in.
                ViewHelper.showViews (view);
            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                MNCallback.safeInvoke (endAction);
            }

            @Override
            public void onAnimationRepeat (Animation animation) {}
        });
        animation.setDuration (duration);
        view.startAnimation (animation);
    }

    public static AnimationDrawable reverseAnimation (AnimationDrawable animationDrawable)
    {
        AnimationDrawable reversedAnimationDrawable = new AnimationDrawable ();
        int animationLength = animationDrawable.getNumberOfFrames ();

        // Copies frames back to front with their own durations, e.g. three frames are added as 2,
        // 1, 0.
        for (int i = 0; i < animationLength; i++)
        {
            int frameIndex = animationLength - i - 1;

            Drawable frame = animationDrawable.getFrame (frameIndex);
            int frameDuration = animationDrawable.getDuration (frameIndex);

            reversedAnimationDrawable.addFrame (frame, frameDuration);
        }
        // Only the one-shot flag is carried over from the source drawable.
        reversedAnimationDrawable.setOneShot (animationDrawable.isOneShot ());
        return reversedAnimationDrawable;
    }

    public static void zoomWobbleView (View view)
    {
        zoomWobbleView (new MultiAction (4), view);
    }

    public static void zoomWobbleView (MNAction endAction, View view)
    {
        // Unlike runAnimation, there is no null check, so a null view throws.
        Animation animation = AnimationUtils.loadAnimation (MBApplication.getContext (), R.anim.zoom_wobble);
        animation.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {

            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                MNCallback.safeInvoke (endAction);
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {

            }
        });
        view.startAnimation (animation);
    }

    public static void slideInFromRightEdge (View view)
    {
        // Restores normal scale and zero X offset over 200 ms, undoing slideOutToRightEdge.
        view.animate ()
            .scaleX (1f)
            .scaleY (1f)
            .translationX (0)
            .setDuration (200)
            .start ();
    }

    public static void slideOutToRightEdge (View view)
    {
        float screenSize = Config.getScreenWidth ();
        // Shrinks to 85% and shifts right by 80% of the screen width reported by Config, e.g. 864
        // px for a 1080 px width, over 300 ms.
        view.animate ()
            .scaleX (0.85f)
            .scaleY (0.85f)
            .translationX (screenSize * 0.8f)
            .setDuration (300)
            .start ();
    }
}
