/*
 * Opens a fresh in-memory Room MNDatabase before each test and closes it after, under Robolectric.
 * One test checks that trimming the logs keeps exactly the newest MAX_NUMBER_LOGS_IN_DB rows, and
 * the other that a view binding inflates.
 */
package com.syrino.android.presenters.storage

import android.view.LayoutInflater
import androidx.room.Room
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.databinding.ActivityMediaBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The Room database and a binding's layout, on a plain Application: they need nothing that MBApplication starts.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LogcatDAOTest {
  private lateinit var db: MNDatabase

  @Before
  fun open() {
    // Blocking Rx calls run the queries on the test thread, and Room rejects that unless
    // main-thread queries are allowed.
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MNDatabase::class.java)
        .allowMainThreadQueries()
        .build()
  }

  @After
  fun close() = db.close()

  @Test
  fun deleteOldLogsKeepsTheNewestRows() {
    val dao = db.logcatDao()
    val extra = 5
    val total = LogcatDAO.MAX_NUMBER_LOGS_IN_DB + extra
    val ids = dao.insertLogs(*Array(total) { LogcatEntry("line $it", it % 7) }).blockingGet()
    assertEquals(total, ids.size)

    dao.deleteOldLogs().blockingAwait()

    val left = dao.logs.blockingGet()
    assertEquals(LogcatDAO.MAX_NUMBER_LOGS_IN_DB, left.size)
    assertEquals("line $extra", left.minByOrNull { it.id }!!.message)
    assertEquals("line ${total - 1}", left.maxByOrNull { it.id }!!.message)
  }

  @Test
  fun bindingInflatesItsLayoutFromTheAppResources() {
    val binding = ActivityMediaBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
    assertNotNull(binding.activityFragmentContainer)
  }
}
