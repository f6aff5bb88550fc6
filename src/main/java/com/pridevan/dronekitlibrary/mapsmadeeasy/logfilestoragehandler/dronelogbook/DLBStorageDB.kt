/*
 * Keeps a local SQLite record of uploaded CSV log names, each with a username and base URL, so
 * callers can check whether a file was already uploaded. addCSV inserts a row and isCSVUploaded
 * looks one up by name; both work on an IO coroutine and answer through a completion handler
 * instead of returning. The table is built in onCreate and dropped and rebuilt in onUpgrade.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DLBStorageDB(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {


    companion object{
        private val DATABASE_VERSION = 1
        private val DATABASE_NAME = "DLBDB.db"
        val TABLE_NAME = "CSVTableName"
        private val KEY_ID = "id"
        val KEY_CSV_NAME = "CSVName"
        val KEY_USERNAME = "Username"
        val URL_BASE_STR = "urlBaseStr"

    }



    /**
     * Inserts one row for the CSV name; exceptions from opening or writing the database are logged
     * and the handler still receives null. With shouldClose true the handler runs on the main
     * thread, otherwise on the IO thread.
     */
    public fun addCSV(name: String, username: String, baseURLStr: String, shouldClose: Boolean, completionHandler: (notUploaded : MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val values = ContentValues()
            values.put(KEY_CSV_NAME, name)
            values.put(KEY_USERNAME, username)
            values.put(URL_BASE_STR, baseURLStr)
            try{
                writableDatabase.insert(TABLE_NAME, null, values);
            } catch (ex : Exception) {
                Log.d("TESTING", "ruh roh")
            }
            if(shouldClose) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
            } else {
                completionHandler(null)
            }
        }

    }

    fun isCSVUploaded(name: String, shouldClose: Boolean, completionHandler : (isUploaded : Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            var isUploaded = false
            // Matches on the name column only, so a row with any username or base URL counts.
            val selectQuery = "SELECT  * FROM $TABLE_NAME WHERE $KEY_CSV_NAME = ?"


            val cursor: Cursor
            try {
                cursor = readableDatabase.rawQuery(selectQuery, arrayOf(name))
            } catch (e : SQLiteException) {
                // Report "not uploaded" on the main thread when the database can't be read
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(isUploaded)
                }
                // Leaves the coroutine here so the handler is called only once and the later
                // cursor code never touches an unassigned cursor.
                return@launch
            }
            // True when at least one row matches: two rows named log1.csv give true, zero rows
            // leave it false.
            if (cursor.moveToFirst()) {
                do {
                    isUploaded = true
                } while (cursor.moveToNext())
            }
            cursor.close()

            // Same thread rule as addCSV: main thread when shouldClose is true, IO thread
            // otherwise.
            if(shouldClose) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(isUploaded)
                }
            } else {
                completionHandler(isUploaded)
            }
        }
    }


    override fun onCreate(db: SQLiteDatabase?) {
        try{
            // id is an INTEGER PRIMARY KEY, so SQLite assigns it on each insert.
            val CREATE_TABLE = ("CREATE TABLE " + TABLE_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_CSV_NAME + " TEXT,"
                    + KEY_USERNAME + " TEXT,"
                    + URL_BASE_STR + " TEXT)")

            if (db != null) {
                db.execSQL(CREATE_TABLE)
            }
        } catch (ex : Exception) {
            Log.d("TESTING", "ruh roh")
        }

    }

    /**
     * Drops every stored row, so upload history is lost whenever the version changes.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        val DROP_TABLE = "DROP TABLE IF EXISTS $TABLE_NAME"
        db!!.execSQL(DROP_TABLE)
        onCreate(db)
    }
}
