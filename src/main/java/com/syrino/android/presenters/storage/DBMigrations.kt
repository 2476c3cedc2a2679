/*
 * Upgrades the log database schema from version 1 to 2 by adding a priority column.
 */
package com.syrino.android.presenters.storage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_COLORED_LOGS: Migration = object : Migration(1, 2) {
  override fun migrate(database: SupportSQLiteDatabase) {
    // NOT NULL on an added column needs a default, so every existing row gets priority 2.
    database.execSQL(
      "ALTER TABLE logcat_entry ADD COLUMN priority INTEGER NOT NULL DEFAULT 2"
    )
  }
}
