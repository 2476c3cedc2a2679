/*
 * Declares the Room database over LogcatEntry at version 2, which MIGRATION_COLORED_LOGS reaches
 * from 1.
 */
package com.syrino.android.presenters.storage

import androidx.room.Database
import androidx.room.RoomDatabase
import com.syrino.android.data.models.LogcatEntry

@Database(entities = [LogcatEntry::class], version = 2)
abstract class MNDatabase : RoomDatabase() {
  abstract fun logcatDao(): LogcatDAO
}
