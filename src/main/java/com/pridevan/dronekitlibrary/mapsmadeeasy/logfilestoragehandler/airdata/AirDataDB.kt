package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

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

/**
 * Stores CSV name and token pairs; each call returns at once and answers through its handler.
 */
class AirDataDB(context: Context): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION){
    companion object{
        // Database Version
        private const val DATABASE_VERSION = 1

        // Database Name
        private const val DATABASE_NAME = "AirDataDB.db"

        // table name
        internal const val TABLE_NAME = "CSVTableName"

        // Table columns
        private const val KEY_ID = "id"
        internal const val KEY_CSV_NAME = "CSVName"
        internal const val KEY_TOKEN_NAME = "Token"
    }

    /**
     * Adds the CSV name and token received to the database and sends the response back through the completionHandler.
     */
    fun addCSV(name:String, token: String, shouldClose: Boolean, completionHandler: (MMEError?) -> Unit){
        // Each call launches on its own IO scope, tied to no lifecycle, so database work runs off
        // the calling thread.
        CoroutineScope(Dispatchers.IO).launch{
            val values = ContentValues()

            values.put(KEY_CSV_NAME, name)
            values.put(KEY_TOKEN_NAME, token)

            // A failed insert is only logged, and the handler still receives null.
            try { this@AirDataDB.writableDatabase.insert(TABLE_NAME, null, values) } catch (e: Exception){ Log.d("TESTING", "ruh roh") }
            // With shouldClose the handler runs on the main thread; otherwise it runs on the IO
            // thread.
            if(shouldClose){
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(null)
                }
            } else {
                completionHandler(null)
            }
        }
    }

    /**
     * Determines whether the CSV name and token are already in the database and sends the response back through the completionHandler.
     */
    fun isCSVUploaded(name: String, token: String, completionHandler: (Boolean) -> Unit){
        CoroutineScope(Dispatchers.IO).launch{
            // Select All Query
            val selectQuery = "SELECT  * FROM $TABLE_NAME WHERE $KEY_CSV_NAME = ? AND $KEY_TOKEN_NAME = ?"
            var cursor: Cursor
            try {
                cursor = this@AirDataDB.readableDatabase.rawQuery(selectQuery, arrayOf(name, token))
            } catch (e: SQLiteException){
                // A query error reports false, the same as no matching row.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(false)
                }
                return@launch
            }

            var recordUploaded = false

            // any matching row means the record was already uploaded
            if (cursor.moveToFirst()) {
                do{
                    recordUploaded = true
                } while (cursor.moveToNext())
            }
            cursor.close()

            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(recordUploaded)
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // id INTEGER PRIMARY KEY aliases the rowid; name and token are not unique, so repeated
        // adds store repeated rows.
        val CREATE_INFO_TABLE = ("CREATE TABLE $TABLE_NAME($KEY_ID INTEGER PRIMARY KEY,$KEY_CSV_NAME TEXT,$KEY_TOKEN_NAME TEXT)")
        try { db?.execSQL(CREATE_INFO_TABLE) } catch (e: Exception){ Log.d("TESTING", "ruh roh") }
    }

    /**
     * Any version change drops the table and loses every stored pair.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")

        // Creating tables again
        onCreate(db)
    }
}
