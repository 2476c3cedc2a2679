/*
 * Base DialogFragment that hosts MBFragment children in R.id.container and keeps its own child
 * back stack, with parent tags linking fragments marked skipOnBack. Each lifecycle callback pushes
 * a FragmentEvent into a BehaviorSubject, which bindToLifecycle and bindUntilEvent use to end Rx
 * streams. Back presses, pops and plain dismissals go through runOnBackOrNow. A current child
 * implementing OnFragmentBackListener therefore receives the action instead of it running at once.
 * Show and dismiss calls log IllegalStateException rather than throwing, and dismiss listeners
 * receive the return intent when the dialog goes away.
 */
package com.syrino.android.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.callbacks.OnFragmentBackListener;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.models.FragmentModel;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import app.actions2.UncheerActionTask;
import app.actions3.CapturedAction;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import app.dispatch11.ActionDispatch;
import app.dispatch11.ActionDispatcher;
import app.dispatch11.TaggedAction;

import timber.log.Timber;

public class MBDialog extends DialogFragment implements SubscriptionHandler, LifecycleProvider<FragmentEvent>,
        ContextResolver
{
    public final static int DEFAULT_STYLE = STYLE_NORMAL;

    /**
     * Calls DialogFragment.dismiss directly, skipping this class's dismiss override, so
     * mEnableDismiss and back-listener routing do not apply. The dialog must be non-null; only
     * IllegalStateException is caught and logged.
     */
    public static void dismissSafely(MBDialog dialog)
    {
        try
        {
            if (dialog instanceof FullScreenContainerDialog)
            {
                FullScreenContainerDialog.markForDismiss();
            }
            dialog.superDismiss();
        }
        catch (IllegalStateException exception)
        {
            Timber.e("Could not dismiss the dialog: %s", exception.getMessage());
        }
    }

    /**
     * mIsForeground is true from onResume until onStop; outside that window, or when the runnable
     * is null, nothing runs.
     */
    public static void runIfForeground(MBDialog dialog, Runnable runnable)
    {
        if (dialog.mIsForeground && runnable != null)
        {
            runnable.run();
        }
    }

    /**
     * Created with the instance on the constructing thread's Looper; onStop drops everything still
     * queued on it.
     */
    protected Handler mHandler = new Handler();
    protected boolean mEnableBackButton = true;
    private FragmentModel mFragmentModel;
    @NotNull
    private Intent mReturnIntent = new Intent();
    private final List<OnDialogDismissListener> mListeners =
            new ArrayList<>();
    private boolean mIsForeground = false;

    private MNTriConsumer<Integer, Integer, Intent> mActivityResultHandler;
    private boolean mEnableDismiss = true;

    protected Unbinder mUnbinder;

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, which lets
     * bindToLifecycle pick the matching end event for a stream bound mid-lifecycle.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * Guarded by the list's own lock, the same lock onDismiss holds while notifying.
     */
    public void addOnDismissListener(OnDialogDismissListener listener)
    {
        synchronized (mListeners)
        {
            mListeners.add(listener);
        }
    }

    @Override
    @CheckResult @androidx.annotation.NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Example: a stream bound after RESUME ends at PAUSE, and one bound after CREATE ends at
        // DESTROY.
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    /**
     * Hands the action to the current child fragment when it implements OnFragmentBackListener,
     * wrapped in a TaggedAction with tag 15. Otherwise it runs at once through
     * MNCallback.safeInvoke. A null current fragment takes the run-now branch.
     */
    public final void runOnBackOrNow(MNAction runnable)
    {
        if(getCurrentFragment() instanceof OnFragmentBackListener)
        {
            ((OnFragmentBackListener)getCurrentFragment()).onBack(new TaggedAction(runnable, 15));
        }
        else
        {
            MNCallback.safeInvoke(runnable);
        }
    }

    /**
     * A plain dismiss goes through runOnBackOrNow, so the current child can intercept or defer it.
     */
    @Override
    public void dismiss()
    {
        dismiss(false);
    }

    public void enableBackButton(boolean enableBackButton)
    {
        mEnableBackButton = enableBackButton;
    }

    public void enableDismiss(boolean isEnabled) {
        mEnableDismiss = isEnabled;
    }

    /**
     * Falls back to defaultValue when there are no arguments, the key is absent, or a
     * ClassCastException is caught. A key present with a null value yields null.
     */
    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public  <T extends Serializable> T getArgumentSafe(String key, T defaultValue)
    {
        if (this.getArguments() != null && this.getArguments().containsKey(key))
        {
            try
            {
                return (T) this.getArguments().getSerializable(key);
            }
            catch (ClassCastException e)
            {
                Timber.e("Get Fragment Argument Cast Failure! Stack Trace: %s", DebugHelper.getStackTrace());
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Returns null when the dialog is not added or the container is empty, leaving a Crashlytics
     * breadcrumb in both cases. Whatever sits in R.id.container must be an MBFragment, or the cast
     * throws.
     */
    public MBFragment getCurrentFragment()
    {
        if (!isAdded())
        {
            FirebaseCrashlytics.getInstance().log(
                String.format("%s, getCurrentFragment() not added, returning null", getClass().getSimpleName())
            );
            return null;
        }

        MBFragment fragment = (MBFragment) getChildFragmentManager().findFragmentById(R.id.container);

        if (fragment == null)
        {
            FirebaseCrashlytics.getInstance().log(
                String.format("%s, getCurrentFragment() container fragment null", getClass().getSimpleName())
            );
        }

        return fragment;
    }

    public FragmentModel getFragmentModel()
    {
        return mFragmentModel;
    }

    /**
     * Debug builds fail fast when no context is attached; other builds fall back to the
     * application context.
     */
    @Override
    @androidx.annotation.NonNull
    public Context getViewContext()
    {
        Context superContext = super.getContext();

        if (superContext != null) return superContext;

        if (Config.isDebug())
        {
            throw new NullPointerException(String.format("No context available for %s!", this.getClass().getSimpleName()));
        }
        else
        {
            return MBApplication.getContext();
        }
    }

    public boolean hasArgumentSafe(String key)
    {
        return this.getArguments() != null && this.getArguments().containsKey(key);
    }

    /**
     * Also true when the dialog is not added. Example: a single entry whose name equals
     * FragmentNavigator.getCurrentFragmentTag() counts as empty; two or more entries never do.
     */
    public boolean isBackStackEmpty()
    {
        if (!this.isAdded())
        {
            return true;
        }

        final int count = getChildFragmentManager().getBackStackEntryCount();

        boolean isRoot = count == 0;
        boolean isRootDialog = count == 1 &&
                StringUtils.equals(
                        getChildFragmentManager().getBackStackEntryAt(0).getName(),
                        FragmentNavigator.getCurrentFragmentTag()
                );
        return isRoot || isRootDialog;
    }

    public boolean isDismissEnabled() {
        return mEnableDismiss;
    }

    /**
     * Subclasses set mUnbinder when they bind their views, and onDestroyView clears it.
     */
    @Override
    public boolean isViewAvailable() {
        return mUnbinder != null;
    }

    @Override
    @CheckResult @androidx.annotation.NonNull
    public final Observable<FragmentEvent> lifecycle() {
        return mLifecycleSubject.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (mActivityResultHandler != null)
        {
            mActivityResultHandler.accept(requestCode, resultCode, data);
        }
    }

    @CallSuper
    @Override
    public void onAttach(@androidx.annotation.NonNull @NotNull Context context)
    {
        super.onAttach(context);

        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    /**
     * Does nothing when the back button is disabled or the current child refuses navigation via
     * canNavigate.
     */
    public void onBackPressed()
    {
        MBFragment currentFragment = getCurrentFragment();

        // Go back to the parent fragment if one is set, otherwise pop the current one.
        if (mEnableBackButton && (currentFragment == null || currentFragment.canNavigate()))
        {
            if (currentFragment == null || currentFragment.getParentTag() == null){
                popFragment();
            }else{
                runOnBackOrNow(new CapturedAction(5, this, currentFragment));
            }
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // CREATE is emitted here, in onCreate, so streams bound during creation end at DESTROY.
        mLifecycleSubject.onNext(FragmentEvent.CREATE);

        // Subclasses that call setStyle after super.onCreate replace this style, as
        // LoadingDialogFragment does.
        setStyle(
                DEFAULT_STYLE,
                R.style.TranslucentDialog
        );
    }

    @Override
    @androidx.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

    public FragmentModel onCreateFragmentModel()
    {
        return new FragmentModel(this);
    }

    @CallSuper
    @Override
    public void onDestroy()
    {
        // Teardown events are emitted before calling super and setup events after it, so bound
        // streams end before the framework tears the fragment down.
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDestroyView()
    {
        // Streams ending at DESTROY_VIEW are disposed before the views are released and the
        // ButterKnife bindings are unbound. Nulling mUnbinder makes isViewAvailable false.
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);

        super.onDestroyView();
        if (mUnbinder != null) mUnbinder.unbind();
        mUnbinder = null;
    }

    @CallSuper
    @Override
    public void onDetach()
    {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @CallSuper
    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        // Listeners run before super.onDismiss while the list lock is held. A listener that adds
        // another listener from here would modify the list mid-iteration, and ArrayList's iterator
        // would throw ConcurrentModificationException.
        synchronized (mListeners)
        {
            for(OnDialogDismissListener listener : mListeners)
            {
                listener.onDismiss(mReturnIntent);
            }
        }

        super.onDismiss(dialog);
    }

    @CallSuper
    @Override
    public void onPause()
    {
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onResume()
    {
        super.onResume();
        FragmentNavigator.getFragmentTag(this);
        mLifecycleSubject.onNext(FragmentEvent.RESUME);

        // The fragment model is created on the first resume only and kept for later ones.
        mIsForeground = true;
        if (mFragmentModel == null)
        {
            mFragmentModel = onCreateFragmentModel();
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onStop()
    {
        FragmentNavigator.getFragmentTag(this);
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();

        // Clearing the handler drops pending runWithDelay tasks rather than postponing them.
        mIsForeground = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Wrapped in runOnBackOrNow, so the current child may handle or defer the pop.
     */
    public void popFragment()
    {
        runOnBackOrNow(new ActionDispatcher(this, 11));
    }

    /**
     * A null tag returns false. If the tag belongs to a fragment in the parent manager, such as
     * this dialog itself, the whole dialog is dismissed. Otherwise child entries above the named
     * one are popped, with flag 0 keeping the named entry, and false comes back when no such entry
     * exists.
     */
    public synchronized boolean popToFragment(String fragmentTag)
    {
        if (fragmentTag == null)
        {
            Timber.e("Cannot popToFragment for null fragmentTag");
            return false;
        }

        List<Fragment> fragments = getParentFragmentManager().getFragments();
        for (Fragment fragment : fragments)
        {
            if (fragmentTag.equals(fragment.getTag()))
            {
                dismiss();
                return true;
            }
        }
        return getChildFragmentManager().popBackStackImmediate(fragmentTag, 0);
    }

    public void pushFragment(MBFragment fragment, boolean addToBackStack, int style)
    {
        pushFragment(fragment, addToBackStack, style, fragment.isSkipOnBack());
    }

    /**
     * The task runs only if the dialog is still in the foreground when the delay elapses; onStop
     * removes it if it is still queued.
     */
    public void runWithDelay(Runnable task, int delayMillis)
    {
        mHandler.postDelayed(() -> runIfForeground(this, task), delayMillis);
    }

    /**
     * Returns this for chaining; only one handler is kept.
     */
    public MBDialog setActivityResultHandler(MNTriConsumer<Integer, Integer, Intent> activityResultHandler)
    {
        mActivityResultHandler = activityResultHandler;

        return this;
    }

    public void setReturnIntent(@NotNull Intent returnIntent)
    {
        mReturnIntent = returnIntent;
    }

    /**
     * DialogFragment throws IllegalStateException for a show after state is saved; here that is
     * logged and the dialog is simply not shown.
     */
    @Override
    public void show(@NotNull FragmentManager manager, String tag)
    {
        try
        {
            super.show(manager, tag);
        }
        catch(IllegalStateException exception)
        {
            Timber.e("Could not show the dialog: %s", exception.getMessage());
        }
    }

    @Override
    @CheckResult @androidx.annotation.NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@androidx.annotation.NonNull FragmentEvent event)
    {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    /**
     * With dismissal disabled, nothing happens. true runs the dispatch at once; false wraps it and
     * routes it through runOnBackOrNow to the current child.
     */
    public void dismiss(boolean useCaptctureActionTask)
    {
        if(!mEnableDismiss)
        {
            return;
        }
        MNAction action = new ActionDispatch(this, 10);
       if(useCaptctureActionTask) {
           action.run();
       }
       else
       {
           runOnBackOrNow(new UncheerActionTask(2, action));
       }
    }

    /**
     * getCurrentFragment is read before commit, so it still returns the fragment being replaced.
     * Example: A, which does not skip, is current; pushing B with skipOnBack sets B's parent to A,
     * and pushing C with skipOnBack then copies B's parent, so C also points to A. A fragment
     * pushed over a skipping current fragment inherits that fragment's parent even when it does
     * not skip itself.
     */
    public synchronized void pushFragment(MBFragment fragment, boolean addToBackStack, int style, boolean skipOnBack)
    {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        AnimationHelper.setFragmentAnimation(transaction, style);
        // The same tag names both the fragment and its back stack entry, which
        // popToFragment(String) relies on.
        transaction.replace(R.id.container, fragment, FragmentNavigator.getFragmentTag(fragment));

        {
            transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment));
            fragment.setSkipOnBack(skipOnBack);
            MBFragment currentFragment = getCurrentFragment();

            if (currentFragment != null)
            {
                if(skipOnBack && !currentFragment.isSkipOnBack())
                {
                    fragment.setParentTag(currentFragment.getFragmentTag());
                }
                else if(currentFragment.isSkipOnBack())
                {
                    fragment.setParentTag(currentFragment.getParentTag());
                }
            }
            fragment.getFragmentTag();
            fragment.getParentTag();
        }

        transaction.commit();
    }

    /**
     * Returns -1 instead of a back stack id when showing fails.
     */
    @Override
    public int show(@NotNull FragmentTransaction transaction, String tag)
    {
        try
        {
            return super.show(transaction, tag);
        }
        catch (IllegalStateException exception)
        {
            Timber.e("Could not show the dialog: %s", exception.getMessage());
            return -1;
        }
    }

    public void show()
    {
        FragmentNavigator.showDialog(this);
    }

    public void show(FragmentManager fragmentManager)
    {
        show(fragmentManager, FragmentNavigator.getFragmentTag(this));
    }

    /**
     * Returns true as soon as a matching child is found, whatever popToFragment(String) then does;
     * the first match in the manager's list wins.
     */
    public boolean popToFragment(Class fragmentClass)
    {
        FragmentManager manager = getChildFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments)
        {
            if (fragmentClass.isInstance(fragment))
            {
                String tag = FragmentNavigator.getFragmentTag(fragment);
                popToFragment(tag);
                return true;
            }
        }
        return false;
    }

    public void popToFragment(Fragment fragment)
    {
        String tag = FragmentNavigator.getFragmentTag(fragment);
        popToFragment(tag);
    }

    /**
     * Lets dismissSafely reach DialogFragment.dismiss past this class's override.
     */
    private void superDismiss()
    {
        super.dismiss();
    }
}
