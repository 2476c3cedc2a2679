/*
 * Holds one asynchronous request and its callbacks so it can be sent through CommandExecutor and
 * sent again later. send wraps the callbacks so they clear active on completion, stores them with
 * the source and a weak reference to the handler, and keeps the returned Disposable for cancel.
 * resend reuses those stored pieces, so send must have run first. sendWithRetry also records a
 * retry source and the one error code that allows a retry; markRetry counts retries and
 * shouldRetry checks them.
 */
package com.syrino.android.app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.constants.ServerErrorPolicy;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class Command<T>
{
    /**
     * Weak so that a pending command does not keep the handler alive; once the handler is
     * collected, resend gives up.
     */
    public WeakReference<SubscriptionHandler> handlerRef;
    public Observable<T> source;
    public Observable<T> retrySource;
    public MNConsumer<? super T> onSuccess;
    public MNConsumer<CommandError> onError;
    public boolean active;
    public Disposable disposable;
    public ServerErrorPolicy errorPolicy = ServerErrorPolicy.DEFAULT;
    public Integer retryCode = null;
    public int retryLimit = 1;
    public int retryCount = 0;

    /**
     * Used when send receives a null handler.
     */
    public final EmptySubscriptionHandler fallbackHandler = new EmptySubscriptionHandler();

    public Command() {}

    public Command(@NonNull ServerErrorPolicy errorPolicy)
    {
        this.errorPolicy = errorPolicy;
    }

    public void cancel()
    {
        if(disposable != null) disposable.dispose();
    }

    public ServerErrorPolicy getErrorPolicy() { return this.errorPolicy; }

    public MNConsumer<CommandError> getOnError() {
        return onError;
    }

    public MNConsumer<? super T> getOnSuccess() {
        return onSuccess;
    }

    public Observable<T> getRetrySource() {
        return retrySource;
    }

    public Observable<T> getSource() {
        return source;
    }

    public boolean isActive()
    {
        return this.active;
    }

    public void markRetry()
    {
        this.retryCount += 1;
    }

    public boolean resend()
    {
        // A null handler passed to send leaves a reference to null, so resend returns false for
        // such commands.
        if(handlerRef == null || handlerRef.get() == null)
        {
            Timber.e("Subscription Handler has expired when trying to resend command.");
            return false;
        }
        else if(source == null)
        {
            Timber.e("Source Observable has expired when trying to resend command.");
            return false;
        }

        SubscriptionHandler handler = handlerRef.get();

        this.disposable = CommandExecutor.asyncExecute(
            handler != null ? handler : fallbackHandler,
            this,
            onSuccess,
            onError
        );

        return true;
    }

    public void send(@Nullable SubscriptionHandler handler,
                     Observable<T> source,
                     @NonNull MNConsumer<? super T> onSuccess,
                     @NonNull MNConsumer<? super CommandError> onError)
    {
        // Set before execution; the wrapped callbacks clear it, so isActive is true from here
        // until either callback runs.
        this.active = true;

        // Wrap the callbacks so the command is no longer active once it has completed
        MNConsumer<T> successFunctions = result -> {
            this.active = false;
            onSuccess.accept(result);
        };
        MNConsumer<CommandError> errorFunctions = error -> {
            this.active = false;
            onError.accept(error);
        };

        this.handlerRef = new WeakReference<>(handler);
        this.source = source;
        this.onSuccess = successFunctions;
        this.onError = errorFunctions;

        this.disposable = CommandExecutor.asyncExecute(
            handler != null ? handler : fallbackHandler,
            this,
            successFunctions,
            errorFunctions
        );

    }

    public void sendWithRetry(@Nullable SubscriptionHandler handler,
                              Observable<T> source,
                              @NonNull MNConsumer<? super T> onSuccess,
                              @NonNull MNConsumer<? super CommandError> onError,
                              Observable<T> retrySource,
                              int retryCode)
    {
        this.retrySource = retrySource;
        // Stored before send so the retry settings are in place when execution starts.
        this.retryCode = retryCode;
        send(handler, source, onSuccess, onError);
    }

    public void setRetryLimit(int retryLimit)
    {
        this.retryLimit = retryLimit;
    }

    public boolean shouldRetry(int errorCode)
    {
        // Commands sent without sendWithRetry never retry.
        if (this.retryCode == null) return false;

        // retryCode is unboxed here, so values are compared. Example: with retryLimit 1 and a
        // count of 0, one retry is allowed; after markRetry the count is 1 and retrying stops.
        return this.retryCode == errorCode && this.retryCount < this.retryLimit;
    }
}
