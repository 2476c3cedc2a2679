/*
 * Shows a single full-screen loading overlay through static helpers and can close it at once or
 * after a delay. show() builds a LoadingDialogFragment with the cancel handler and overlay style
 * in its arguments, closes any current overlay, and records the new one in activeFragment. Timed
 * closes are keyed on the shared autoCloseTime deadline, measured in server time. Each posted
 * close acts only if the deadline is unchanged, and close() resets it to zero, so showing or
 * closing cancels pending timers. The fragment's onStart re-checks the deadline and either closes
 * the overlay or reschedules the close once it becomes visible.
 */
package com.syrino.android.ui.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.time.TimeKeeper;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

public class LoadingDialog
{
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Style.BLACK_OVERLAY, Style.DARK_OVERLAY, Style.TRANSPARENT_OVERLAY})
    public @interface Style
    {
        int BLACK_OVERLAY = 0;
        int DARK_OVERLAY = 1;
        int TRANSPARENT_OVERLAY = 2;
    }

    public static boolean showBlack()
    {
        return show(null, Style.BLACK_OVERLAY);
    }

    public static boolean showBlack(MNAction cancelHandler)
    {
        return show(cancelHandler, Style.BLACK_OVERLAY);
    }

    public static boolean showDark()
    {
        return show(null, Style.DARK_OVERLAY);
    }

    public static boolean showDark(MNAction cancelHandler)
    {
        return show(cancelHandler, Style.DARK_OVERLAY);
    }

    public static boolean showTransparent()
    {
        return show(null, Style.TRANSPARENT_OVERLAY);
    }

    public static boolean showTransparent(MNAction cancelHandler)
    {
        return show(cancelHandler, Style.TRANSPARENT_OVERLAY);
    }

    /**
     * Returns true only when the fragment was handed to the main activity's fragment manager
     * without throwing. Any Throwable, including one from a null activity, is printed and leaves
     * activeFragment null. The cancel handler travels in the arguments Bundle, so it must be
     * Serializable.
     */
    public static boolean show(MNAction cancelHandler, @Style int style)
    {
        LoadingDialogFragment dialogFragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        if (cancelHandler != null)
        {
            args.putSerializable("cancel_handler", cancelHandler);
        }
        args.putInt("dialog_style", style);

        dialogFragment.setArguments(args);
        FragmentActivity activity = MBApplication.getMainActivity();

        // Closing first keeps at most one overlay recorded. It also zeroes autoCloseTime, so a
        // delay set for the previous overlay will not close this one.
        close();

        boolean showed = false;

        try
        {
            activeFragment = dialogFragment;
            activeFragment.show(activity.getSupportFragmentManager());
            showed = true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            activeFragment = null;
        }
        return showed;
    }

    /**
     * Closes whatever activeFragment holds; when it holds nothing, this only clears the pending
     * deadline.
     */
    public static void close()
    {
        close(activeFragment);
    }

    /**
     * The finally block clears activeFragment even when dismiss throws. autoCloseTime is zeroed
     * even for a null argument, which invalidates every posted delayed close.
     */
    public static void close(LoadingDialogFragment dialogFragment)
    {
        if (dialogFragment != null)
        {
            try
            {
                try
                {
                    dialogFragment.dismiss();
                }
                catch (Throwable e)
                {
                    Timber.w(e);
                }
            }
            finally
            {
                activeFragment = null;
            }
        }

        autoCloseTime = 0;
    }

    /**
     * Both fields are static and volatile, shared by every overlay and by the delayed close
     * runnables.
     */
    public static volatile LoadingDialogFragment activeFragment;
    public static volatile long autoCloseTime;

    /**
     * The fields are filled from the arguments in onCreateView; style stays DARK_OVERLAY when the
     * arguments carry none.
     */
    public static class LoadingDialogFragment extends MBDialog
    {
        public static final int BLACK_STYLE = Style.BLACK_OVERLAY;

        public int style = Style.DARK_OVERLAY;
        public MNAction cancelHandler;

        /**
         * onCreateView here never sets mUnbinder, so availability is judged by whether the
         * fragment has a view.
         */
        @Override
        public boolean isViewAvailable()
        {
            return getView() != null;
        }

        /**
         * Back on the overlay counts as cancelling: the handler runs first, then the overlay
         * closes and activeFragment and the deadline are cleared.
         */
        @Override
        public void onBackPressed()
        {
            if(cancelHandler != null)
            {
                cancelHandler.run();
            }

            close(this);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Called after super.onCreate, which sets TranslucentDialog, so DimlessDialog replaces
            // it; swapping the order would leave the base style in place.
            setStyle(STYLE_NORMAL, R.style.DimlessDialog);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            if(getArguments() != null)
            {
                if(getArguments().containsKey("cancel_handler"))
                {
                    cancelHandler = (MNAction) getArguments().getSerializable("cancel_handler");
                }
                if(getArguments().containsKey("dialog_style"))
                {
                    style = getArguments().getInt("dialog_style");
                }
            }
            View view = inflater.inflate(R.layout.loading_dialog, container, false);

            FrameLayout spinnerBox = view.findViewById(R.id.spinner_box);

            // A style outside the three cases leaves the layout's own background. Each
            // MNColorKt.ifDarkLight call picks one of two color resources.
            switch (style)
            {
                case Style.DARK_OVERLAY:
                    ViewKt.setBackgroundColorRes(view,
                            MNColorKt.ifDarkLight(R.color.grey_1_alpha50, R.color.semantic_placeholder)
                    );
                    break;
                case Style.TRANSPARENT_OVERLAY:
                    ViewKt.setBackgroundColorRes(view,
                            R.color.black_alpha0
                    );
                    break;
                case Style.BLACK_OVERLAY:
                    ViewKt.setBackgroundColorRes(view,
                            MNColorKt.ifDarkLight(R.color.black, R.color.semantic_placeholder)
                    );
                    break;
            }

            // The spinner box is painted the same way in every style.
            ColorPainter.paintBackground(spinnerBox,
                    MNColorKt.ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)
            );

            return view;
        }

        @Override
        public void onStart()
        {
            super.onStart();

            long currentTime = TimeKeeper.getInstance().getServerTimeMillis();

            // Zero means no timed close. Example: with a deadline of 10000 and server time 12000
            // the overlay closes now; at server time 7000 a close is posted for the remaining 3000
            // ms, still keyed on 10000.
            if(autoCloseTime > 0)
            {
                if(autoCloseTime < currentTime)
                {
                    close();
                }
                else
                {
                    // Schedule the close for the time that is left.
                    postClose(autoCloseTime, autoCloseTime - currentTime);
                }
            }
        }
    }

    /**
     * Example: server time 50000 plus 2000 sets the deadline to 52000 and posts a close in 2000
     * ms. A later show, close or closeAfterDelay changes autoCloseTime, so that runnable then does
     * nothing. onStart reads the deadline too, so a delay set before the overlay starts is still
     * honored.
     */
    public static void closeAfterDelay(long timeDeltaMillis)
    {
        autoCloseTime = TimeKeeper.getInstance().getServerTimeMillis() + timeDeltaMillis;
        postClose(autoCloseTime, timeDeltaMillis);
    }

    /**
     * Posts a close that only acts if deadline is still the scheduled one, so an overlay shown in
     * the meantime is left open.
     */
    private static void postClose(long deadline, long delayMillis)
    {
        // new Handler() binds to the calling thread's Looper, so callers must be on a thread that
        // has one.
        new Handler().postDelayed(() -> {
            if (autoCloseTime == deadline)
            {
                LoadingDialog.close();
            }
        }, delayMillis);
    }

	/**
	 * Returns the overlay last shown and not yet closed, or null.
	 */
	public static LoadingDialogFragment getInstance() {
        return activeFragment;
	}
}
