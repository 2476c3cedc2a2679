/*
 * Base for fluent navigation builders. Callers set handlers and a spinner flag; go then shows the
 * optional dark loading dialog and hands off to the subclass's loadDependenciesAndLaunch.
 * onSuccess and onFailure each close the dialog and then run the stored handler, if there is one.
 */
package com.syrino.android.app.navigation.builders;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.dialogs.LoadingDialog;

import timber.log.Timber;

public abstract class NavigationBuilder<T extends NavigationBuilder>
{
    public MNAction successAction = null;
    public MNConsumer<CommandError> errorHandler = null;

    public boolean showSpinner = false;

    public final void go()
    {
        if(showSpinner) LoadingDialog.showDark();
        loadDependenciesAndLaunch();
    }

    public final void onFailure(CommandError error)
    {
        onFailureRunner.accept(error);
    }

    public final void onSuccess()
    {
        onSuccessRunner.run();
    }

    public abstract void loadDependenciesAndLaunch();

    /**
     * The setters return this cast to T so that chained calls keep the subclass type; the cast is
     * unchecked.
     */
    public T withErrorHandler(MNConsumer<CommandError> errorHandler)
    {
        this.errorHandler = errorHandler;
        return (T) this;
    }

    public T withLoggingErrorHandler()
    {
        this.errorHandler = error -> Timber.e(error);
        return (T) this;
    }

    public T withSpinner(boolean shouldShow)
    {
        this.showSpinner = shouldShow;
        return (T) this;
    }

    public T withSuccessHandler(MNAction successRunner)
    {
        this.successAction = successRunner;
        return (T) this;
    }

    /**
     * The handlers are read when the runner runs, so handlers set after construction still apply.
     * The dialog is closed even if no spinner was shown.
     */
    public final MNAction onSuccessRunner = () -> {
        LoadingDialog.close();
        if(successAction != null) successAction.run();
    };

    public final MNConsumer<CommandError> onFailureRunner = error -> {
        LoadingDialog.close();
        if(errorHandler != null)
        {
            errorHandler.accept(error);
        }
    };
}
