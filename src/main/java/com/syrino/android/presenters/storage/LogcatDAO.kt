/*
 * Declares the Room queries over logcat_entry: reads as a one-shot Maybe or as observed LiveData,
 * inserts that return the new row ids, and a trim that caps the table size.
 */
package com.syrino.android.presenters.storage

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.syrino.android.data.models.LogcatEntry
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface LogcatDAO {

  @get:Query("SELECT * FROM logcat_entry")
  val logs : Maybe<List<LogcatEntry>>

  @get:Query("SELECT * FROM logcat_entry")
  val liveLogs : LiveData<List<LogcatEntry>>

  /**
   * Keeps the 2000 highest ROWIDs. Rows are ranked by descending ROWID, and LIMIT -1 OFFSET 2000
   * selects every row after the first 2000. With 2005 rows, the 5 lowest ROWIDs are deleted.
   */
  @Query(
      "DELETE FROM logcat_entry " +
          "WHERE ROWID IN (" +
          "SELECT ROWID " +
          "FROM logcat_entry " +
          "ORDER BY ROWID DESC " +
          "LIMIT -1 OFFSET " + MAX_NUMBER_LOGS_IN_DB +
          ")")
  fun deleteOldLogs(): Completable

  @Insert
  fun insertLogs(vararg logs: LogcatEntry): Single<List<Long>>

  companion object {
    const val MAX_NUMBER_LOGS_IN_DB = 2000
  }
}
