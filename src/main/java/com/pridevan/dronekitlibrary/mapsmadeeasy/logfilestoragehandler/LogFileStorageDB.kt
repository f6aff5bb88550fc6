/*
 * Keeps one SQLite table of CSV names. Callers record a name with addCSV and later ask
 * isCSVUploaded whether that name is present. SQLiteOpenHelper creates the table on first open.
 * When the version changes, onUpgrade drops and recreates the table, so every stored name is lost.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class LogFileStorageDB(context: Context):
    SQLiteOpenHelper(
        context,
        DATABASE_NAME,
        null,
        DATABASE_VERSION)
{

    companion object {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "LogFileStorageDB.db"
        private const val TABLE_NAME = "CSVTableName"
        private const val KEY_ID = "id"
        private const val KEY_CSV_NAME = "CSVName"
    }

    /**
     * Inserts one row holding the name. A duplicate name becomes a separate row, since the column
     * has no unique constraint. When shouldClose is false, the connection stays open for later
     * calls.
     */
    fun addCSV(name: String, shouldClose: Boolean) {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_CSV_NAME, name)
        try {
            db.insert(TABLE_NAME, null, values)
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh")
        }

        if (shouldClose) {
            db.close()
        }
    }

    /**
     * Returns true when at least one row matches the name exactly, with the name passed as a bound
     * argument. A query error returns false, the same as no match.
     */
    fun isCSVUploaded(name: String, shouldClose: Boolean) : Boolean {
        val selectQuery = "SELECT  * FROM $TABLE_NAME WHERE $KEY_CSV_NAME " + " = ?"
        val db = this.readableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery(selectQuery, arrayOf(name))
        } catch (e: SQLiteException) {
            return false
        }

        //if any row exist in the above query, function will return true else false
        return if (cursor!!.moveToFirst()) {
            while (cursor.moveToNext()) {}
            true
        } else {
            false
        }
    }

    /**
     * The id column is an INTEGER PRIMARY KEY, so SQLite assigns it when addCSV inserts a row
     * without one.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        try {
            val CREATE_TABLE =  ("CREATE TABLE " + TABLE_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CSV_NAME +" TEXT" + ")")
            db?.execSQL(CREATE_TABLE)
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh")
        }
    }

    /**
     * Runs when DATABASE_VERSION exceeds the version stored on disk. All rows are discarded before
     * onCreate rebuilds the empty table.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db!!.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME)

        // Create tables again
        onCreate(db)
    }

}
