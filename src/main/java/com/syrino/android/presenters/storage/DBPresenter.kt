/*
 * Holds one lazily built Room database and runs its log queries. Inserts and deletes run on the IO
 * scheduler with their results observed on the main thread. Reads come back either as LiveData or
 * through a callback. The migrations array is passed to the builder so that a version 1 database
 * on the device is upgraded when it is opened.
 */
package com.syrino.android.presenters.storage

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.room.migration.Migration
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.presenters.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DBPresenter {

  companion object {
    // Built fresh on each access; applied when the database is first opened
    private val migrations: Array<Migration>
      get() = arrayOf(MIGRATION_COLORED_LOGS)

    /**
     * Created on first access. Kotlin's default synchronized lazy gives every thread the same
     * instance.
     */
    val database: MNDatabase by lazy {
      Room
          .databaseBuilder(
              MBApplication.getContext(),
              MNDatabase::class.java,
              "mn_database")
          .addMigrations(*migrations)
          .build()
    }

    @SuppressLint("CheckResult")
    fun addLog(logcatEntry: LogcatEntry) {
      // Fire-and-forget: the returned subscription is dropped, which is why CheckResult is
      // suppressed, and the row ids from the insert are ignored.
      database.logcatDao().insertLogs(logcatEntry)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { _ -> }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun deleteOldLogs() {
      database.logcatDao().deleteOldLogs()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(RxUtil.getEmptyAction()::run)
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun getLiveLogs(): LiveData<List<LogcatEntry>> {
      // Room's LiveData reruns the query and emits again whenever logcat_entry changes, so
      // observers see new logs without polling.
      return database.logcatDao().liveLogs
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun getLogs(onSuccess: MNConsumer<List<LogcatEntry>>) {
      // A query error reaches the callback as an empty list, so callers cannot tell a failure from
      // an empty table.
      database.logcatDao().logs
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              { onSuccess.accept(it) }
          ) { onSuccess.accept(ArrayList()) }
    }
  }


}
