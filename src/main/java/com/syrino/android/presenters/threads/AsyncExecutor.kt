/*
 * Runs work on a shared thread pool and delivers the results on the main thread. It drops
 * callbacks once a given handler reports that its view is unavailable. The single-action overload
 * wraps the action in an Observable that emits one placeholder item and then hands it to the
 * generic overload. That overload subscribes on the pool, applies the handler's lifecycle binding
 * and switches to the main thread before calling onNext or onError.
 */
package com.syrino.android.presenters.threads

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

object AsyncExecutor {

  /**
   * Runs up to five core threads. When they are busy, tasks queue up to 10, and only after that
   * does the pool grow toward 128 threads. Extra threads exit after one idle second. With 128
   * threads busy and 10 tasks queued, a new submission is rejected.
   */
  val executor = ThreadPoolExecutor(
      5, // core pool size
      128, // max pool size
      1L,
      TimeUnit.SECONDS,
      LinkedBlockingQueue(10),
      object : ThreadFactory {
        private val threadCounter = AtomicInteger(0)

        override fun newThread(runnable: Runnable): Thread {
          return Thread(runnable, "Mighty #${threadCounter.incrementAndGet()}")
        }
      })

  fun execute(handler: SubscriptionHandler?, action: MNAction): Disposable {
    val observable = Observable.create<Any> { subscriber ->
      action.run()
      // The item only signals that the action finished, and onComplete is never called. If
      // action.run() throws, Rx routes the exception to onError, which here is an empty consumer.
      subscriber.onNext(Any())
    }
    return execute(handler, observable, RxUtil.getEmptyConsumer(), RxUtil.getEmptyConsumer())
  }

  @JvmStatic
  fun <T> execute(
      handler: SubscriptionHandler?,
      source: Observable<T>,
      onNext: MNConsumer<in T>,
      onError: MNConsumer<Throwable>
  ): Disposable {

    val observable = source.subscribeOn(Schedulers.from(executor))
        .compose(RxUtil.bindToLifecycle(handler))
        .observeOn(AndroidSchedulers.mainThread())

    return observable.subscribe(
        {
          // The check runs again at delivery on the main thread because the view may become
          // unavailable after the item was emitted.
          if (handler != null && !handler.isViewAvailable) {
            Timber.d("cancel onNext for handler: " + handler.javaClass.simpleName)
          } else {
            onNext.accept(it)
          }
        },
        {
          if (handler != null && !handler.isViewAvailable) {
            Timber.d("cancel onError for handler: " + handler.javaClass.simpleName)
          } else {
            onError.accept(it)
          }
        })
  }

}
