/*
 * Groups static helpers for ordinary view chores: visibility of several views at once, margins,
 * padding and sizes, shared listeners, positions on screen, system bars, colour maths and readable
 * view names for logs. Most helpers that take views skip a null view or a null varargs array
 * rather than failing. Margin and padding setters treat a null side as keep-as-is. The *Res
 * variants turn dimension ids into pixels through dimen() and then call the pixel versions.
 */
package com.syrino.android.ui.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.presenters.utils.SubscriptionHandler;

/**
 * Static helpers for views: visibility of groups of views, margins and padding (null leaves a
 * side as it is), listeners on several views at once, positions on screen and colour maths.
 * Null views are skipped everywhere.
 */
public final class ViewHelper
{
    /**
     * Only static helpers; no instances.
     */
    private ViewHelper() { }

    // region Visibility
    // ---------------------------------------------------------------------------------------------

    public static void showViews(View... views)
    {
        setVisibility(View.VISIBLE, views);
    }

    /** Gone: the views take no space. */
    public static void removeViews(View... views)
    {
        setVisibility(View.GONE, views);
    }

    /** Invisible: the views keep their space. */
    public static void hideViews(View... views)
    {
        setVisibility(View.INVISIBLE, views);
    }

    /** Visible when show is true, gone otherwise. */
    public static void toggleViews(boolean show, View... views)
    {
        setVisibility(show ? View.VISIBLE : View.GONE, views);
    }

    /**
     * The alpha is passed to each view unchanged; nothing here clamps it.
     */
    public static void setAlpha(float alpha, View... views)
    {
        if (views == null) return;
        for (View view : views) if (view != null) view.setAlpha(alpha);
    }

    /**
     * A null view counts as not visible. Only the view's own flag is checked, so a visible child
     * of a gone parent still returns true.
     */
    public static boolean isViewVisible(View view)
    {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static void setVisibility(int visibility, View... views)
    {
        if (views == null) return;
        for (View view : views) if (view != null) view.setVisibility(visibility);
    }

    // endregion

    // region Margins, padding, dimensions
    // ---------------------------------------------------------------------------------------------

    public static void alterMargins(View view, Integer left, Integer top, Integer right, Integer bottom)
    {
        // Views whose layout params carry no margins are left unchanged without any error.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Each null side keeps its current margin. For example, alterMargins(v, null, 24, null,
        // null) changes only the top margin, to 24 pixels.
        params.setMargins(left != null ? left : params.leftMargin,
                          top != null ? top : params.topMargin,
                          right != null ? right : params.rightMargin,
                          bottom != null ? bottom : params.bottomMargin);
        // Setting the params again asks for a new layout, so the change takes effect.
        view.setLayoutParams(params);
    }

    public static void alterMarginsRes(View view, @DimenRes Integer left, @DimenRes Integer top, @DimenRes Integer right, @DimenRes Integer bottom)
    {
        if (view == null) return;
        Resources res = view.getResources();
        // Each id is turned into pixels by dimen(): a null id keeps that side, and an id of 0
        // means a zero margin.
        alterMargins(view, dimen(res, left), dimen(res, top), dimen(res, right), dimen(res, bottom));
    }

    /** Adds to the current margins. */
    public static void incrementMargins(View view, Integer left, Integer top, Integer right, Integer bottom)
    {
        // Each delta is added to the current margin, for example a top margin of 10 plus 6 gives
        // 16, and a negative delta shrinks it. Null sides stay null and are kept by alterMargins.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        alterMargins(view,
                     left != null ? params.leftMargin + left : null,
                     top != null ? params.topMargin + top : null,
                     right != null ? params.rightMargin + right : null,
                     bottom != null ? params.bottomMargin + bottom : null);
    }

    public static int getLeftMargin(View view)
    {
        // Returns 0 for a null view or for params without margins.
        return marginParams(view) != null ? marginParams(view).leftMargin : 0;
    }

    public static int getTopMargin(View view)
    {
        return marginParams(view) != null ? marginParams(view).topMargin : 0;
    }

    public static int getLeftWithMargin(View view)
    {
        // A left of 40 with a left margin of 8 gives 32.
        return view == null ? 0 : view.getLeft() - getLeftMargin(view);
    }

    public static int getRightWithMargin(View view)
    {
        if (view == null) return 0;
        ViewGroup.MarginLayoutParams params = marginParams(view);
        return view.getRight() + (params != null ? params.rightMargin : 0);
    }

    public static int getBottomWithMargin(View view)
    {
        if (view == null) return 0;
        ViewGroup.MarginLayoutParams params = marginParams(view);
        return view.getBottom() + (params != null ? params.bottomMargin : 0);
    }

    public static ViewGroup.LayoutParams getViewLayoutParams(View view)
    {
        return view == null ? null : view.getLayoutParams();
    }

    public static void alterPadding(View view, Integer left, Integer top, Integer right, Integer bottom)
    {
        if (view == null) return;
        // Each null side keeps its current padding.
        view.setPadding(left != null ? left : view.getPaddingLeft(),
                        top != null ? top : view.getPaddingTop(),
                        right != null ? right : view.getPaddingRight(),
                        bottom != null ? bottom : view.getPaddingBottom());
    }

    public static void alterPaddingRes(View view, @DimenRes Integer left, @DimenRes Integer top, @DimenRes Integer right, @DimenRes Integer bottom)
    {
        if (view == null) return;
        Resources res = view.getResources();
        alterPadding(view, dimen(res, left), dimen(res, top), dimen(res, right), dimen(res, bottom));
    }

    public static void alterPaddingAllRes(View view, @DimenRes int padding)
    {
        // The same id is used for all four sides; an id of 0 gives zero padding everywhere.
        alterPaddingRes(view, padding, padding, padding, padding);
    }

    /** A negative width or height leaves that side as it is. */
    public static void alterViewDimensions(View view, int width, int height)
    {
        if (view == null || view.getLayoutParams() == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Because negative values are ignored, MATCH_PARENT (-1) and WRAP_CONTENT (-2) cannot be
        // set through this method.
        if (width >= 0) params.width = width;
        if (height >= 0) params.height = height;
        view.setLayoutParams(params);
    }

    public static void alterViewDimensions(int width, int height, View... views)
    {
        if (views == null) return;
        for (View view : views) alterViewDimensions(view, width, height);
    }

    public static void setElevation(View view, @DimenRes int elevationRes)
    {
        // getDimension gives unrounded pixels, unlike the getDimensionPixelSize calls used for
        // margins and padding.
        if (view != null) view.setElevation(view.getResources().getDimension(elevationRes));
    }

    public static void toggleElevation(boolean hasElevation, @DimenRes int elevationRes, View... views)
    {
        if (views == null) return;
        for (View view : views)
        {
            if (view == null) continue;
            // Turning elevation off sets it to 0 rather than restoring any earlier value.
            view.setElevation(hasElevation ? view.getResources().getDimension(elevationRes) : 0f);
        }
    }

    private static Integer dimen(Resources res, Integer dimenRes)
    {
        // Resource id 0 is never a valid id, so it is used here to mean zero pixels without a
        // lookup.
        return dimenRes == null ? null : (dimenRes == 0 ? 0 : res.getDimensionPixelSize(dimenRes));
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view)
    {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return null;
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    // endregion

    // region Listeners
    // ---------------------------------------------------------------------------------------------

    public static void setOnClickToViews(View.OnClickListener listener, View... views)
    {
        if (views == null) return;
        for (View view : views) if (view != null) view.setOnClickListener(listener);
    }

    public static void setOnClickToViews(MNAction action, View... views)
    {
        // The clicked view is ignored; every view runs the same action through
        // MNCallback.safeInvoke.
        setOnClickToViews(view -> MNCallback.safeInvoke(action), views);
    }

    public static void setOnTouchToViews(View.OnTouchListener listener, View... views)
    {
        if (views == null) return;
        for (View view : views) if (view != null) view.setOnTouchListener(listener);
    }

    public static void setOnCreateContextMenuToViews(View.OnCreateContextMenuListener listener, View... views)
    {
        if (views == null) return;
        for (View view : views) if (view != null) view.setOnCreateContextMenuListener(listener);
    }

    /**
     * Runs onOutsideTouch when a touch on root lands outside target (e.g. a tap beside a popup).
     * Touches inside target go on as usual.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setTouchHitTest(View root, View target, MNAction onOutsideTouch)
    {
        if (root == null) return;
        root.setOnTouchListener((view, event) -> {
            // Every event is consumed, including ACTION_DOWN; without claiming the down event the
            // listener would not receive the matching ACTION_UP. Only the up event is tested.
            if (event.getAction() != MotionEvent.ACTION_UP) return true;
            Rect bounds = new Rect();
            // The touch counts as outside when there is no target, when the target has no visible
            // part, or when the point lies beyond its visible rectangle.
            if (target == null || !target.getGlobalVisibleRect(bounds)
                || !containsOnScreen(target, bounds, event))
            {
                MNCallback.safeInvoke(onOutsideTouch);
            }
            return true;
        });
    }

    /** Moves window-relative bounds of target to screen coordinates and tests the raw touch point. */
    private static boolean containsOnScreen(View target, Rect bounds, MotionEvent event)
    {
        int[] onScreen = new int[2];
        int[] inWindow = new int[2];
        target.getLocationOnScreen(onScreen);
        target.getLocationInWindow(inWindow);
        // The visible rectangle is relative to the window, while raw touch points are relative to
        // the screen. A window placed 100px down the screen moves a top of 50 to 150 before the
        // point is tested.
        bounds.offset(onScreen[0] - inWindow[0], onScreen[1] - inWindow[1]);
        return bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Runs action once the field's text has not changed for delayMs, counting from now and from
     * every later change; nothing runs once the handler's view is gone.
     */
    public static void setDebouncedTextChangeListener(MNAction action, long delayMs, EditText field, SubscriptionHandler handler)
    {
        if (field == null) return;
        // With no handler the action always runs; with one it runs only while the handler's view
        // is available.
        Runnable settled = () -> {
            if (handler == null || handler.isViewAvailable()) MNCallback.safeInvoke(action);
        };
        field.addTextChangedListener(new TextWatcher()
        {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The same Runnable instance is removed and posted again, so each edit restarts
                // the delay. With 300ms and edits at 0, 100 and 250ms, the action runs once, at
                // 550ms.
                field.removeCallbacks(settled);
                field.postDelayed(settled, delayMs);
            }
        });
        // This first post makes the action run once after the delay even if the user never types.
        field.postDelayed(settled, delayMs);
    }

    /** Runs action after the view's next layout pass. */
    public static void viewPost(View view, MNAction action)
    {
        if (view != null) view.post(() -> MNCallback.safeInvoke(action));
    }

    // endregion

    // region Positions
    // ---------------------------------------------------------------------------------------------

    public static int getViewXOnScreen(View view)
    {
        // Unlike most helpers here, this method needs a non-null view.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getViewXCenterOnScreen(View view)
    {
        // Integer division rounds down: a width of 101 adds 50.
        return getViewXOnScreen(view) + view.getWidth() / 2;
    }

    /** True when any part of view lies inside the container's visible height. */
    public static boolean isViewInVerticalBound(View container, View view)
    {
        if (container == null || view == null) return false;
        Rect bounds = new Rect();
        container.getHitRect(bounds);
        return view.getLocalVisibleRect(bounds);
    }

    public static void scrollToView(NestedScrollView scrollView, View target)
    {
        if (scrollView == null || target == null) return;
        Rect bounds = new Rect();
        // The target's own drawing rectangle is shifted into the scroll view's coordinates, so its
        // top becomes the scroll offset. The horizontal scroll is always set to 0.
        target.getDrawingRect(bounds);
        scrollView.offsetDescendantRectToMyCoords(target, bounds);
        scrollView.smoothScrollTo(0, bounds.top);
    }

    /** How much of the view is on screen, as fractions of its width and height. */
    public static Visibility calculateVisibility(View view)
    {
        Rect visible = new Rect();
        // A null view, a zero-sized view or a view with no visible part gives 0 and 0. The
        // zero-size check also keeps the divisions below from dividing by zero.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(visible))
        {
            return new Visibility(0f, 0f);
        }
        // A view 200px wide with 150px on screen gives a width fraction of 0.75; the values are
        // fractions from 0 to 1, not 0 to 100.
        return new Visibility((float) visible.width() / view.getWidth(), (float) visible.height() / view.getHeight());
    }

    public static final class Visibility
    {
        private final float widthPercent;
        private final float heightPercent;

        /**
         * Only ViewHelper builds these.
         */
        Visibility(float widthPercent, float heightPercent)
        {
            this.widthPercent = widthPercent;
            this.heightPercent = heightPercent;
        }

        public float getWidthPercent()
        {
            return widthPercent;
        }

        public float getHeightPercent()
        {
            return heightPercent;
        }
    }

    // endregion

    // region System UI
    // ---------------------------------------------------------------------------------------------

    /** Full screen: hides the status and navigation bars of the view's window. */
    public static void hideSystemUi(View view)
    {
        WindowInsetsControllerCompat controller = view == null ? null : WindowCompat.getInsetsController(windowOf(view), view);
        if (controller == null) return;
        // While hidden, the bars come back for a moment when the user swipes from an edge.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void showSystemUi(View view)
    {
        WindowInsetsControllerCompat controller = view == null ? null : WindowCompat.getInsetsController(windowOf(view), view);
        if (controller != null) controller.show(WindowInsetsCompat.Type.systemBars());
    }

    private static android.view.Window windowOf(View view)
    {
        android.content.Context context = view.getContext();
        // Context wrappers are unwrapped until an Activity is found; if none is found, for example
        // with the application context, null is returned.
        while (context instanceof android.content.ContextWrapper)
        {
            if (context instanceof android.app.Activity) return ((android.app.Activity) context).getWindow();
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // endregion

    // region Colours
    // ---------------------------------------------------------------------------------------------

    /** ratio 0 gives from, 1 gives to. */
    @ColorInt
    public static int blendColors(@ColorInt int from, @ColorInt int to, float ratio)
    {
        // The ratio is clamped first, so 1.5 gives `to`, and 0.5 gives the midpoint of each
        // channel.
        return ColorUtils.blendARGB(from, to, Math.max(0f, Math.min(1f, ratio)));
    }

    /** Scales the colour's alpha by factor. */
    @ColorInt
    public static int adjustColorAlpha(@ColorInt int color, float factor)
    {
        int alpha = Math.round(Color.alpha(color) * factor);
        // An alpha of 200 with factor 0.5 becomes 100; factor 2 would give 400, which is clamped
        // to 255. The colour channels are kept.
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** factor 0.8 keeps 80% of each channel's brightness. */
    @ColorInt
    public static int darkerColor(@ColorInt int color, float factor)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        // Only the brightness (V) is scaled; the hue, saturation and original alpha are kept.
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    // endregion

    // region Debug
    // ---------------------------------------------------------------------------------------------

    public static String viewIdToString(@IdRes int id)
    {
        if (id == View.NO_ID) return "no-id";
        try
        {
            // This uses the application's resources, not a view's. Unknown ids fall back to hex,
            // for example 255 gives "0xff".
            return MBApplication.getContext().getResources().getResourceEntryName(id);
        }
        catch (RuntimeException e)
        {
            return "0x" + Integer.toHexString(id);
        }
    }

    /** Class and id of the view, for logs. */
    public static String getViewMessage(View view)
    {
        if (view == null) return "null view";
        String idName;
        try
        {
            // If the view's own resources cannot name the id, viewIdToString tries the
            // application's resources and then falls back to hex. A result looks like "ImageView
            // (field_icon_left)".
            idName = view.getId() == View.NO_ID ? "no-id" : view.getResources().getResourceEntryName(view.getId());
        }
        catch (Resources.NotFoundException e)
        {
            idName = viewIdToString(view.getId());
        }
        return view.getClass().getSimpleName() + " (" + idName + ")";
    }

    // endregion
}
