/*
 * Stores boundaries and boundary groups in a local SQLite database with one table for each; a
 * boundary row names its group by the group's UUID. Each public operation launches a coroutine on
 * the IO dispatcher and does the work inline or in a helper, so the call returns at once and
 * results arrive only through the completion callback. getBoundaryGroups fans out one
 * getBoundariesForGroup call per group row, and each collector gets the same result list and
 * counter.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * SQLiteOpenHelper opens the file lazily on the first readableDatabase or writableDatabase access
 * and runs onCreate only when the file does not exist yet. A higher DATABASE_VERSION makes it call
 * onUpgrade instead.
 */
class BoundariesDB(context: Context): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), MMEBoundaryDB {

    companion object {

        // All Static variables
        // Database Version
        private const val DATABASE_VERSION = 1

        // Database Name
        private const val DATABASE_NAME = "MMEBoundaries.db"

        // table names:
        internal const val TABLE_GROUPS_NAME = "Groups"
        /**
         * Boundaries link to their group only through the groupUUID text column; no foreign key
         * ties the two tables together.
         */
        internal const val TABLE_BOUNDARIES_NAME = "Boundaries"

        // keys:
        private const val KEY_ID = "id"
        /**
         * uuid is declared unique in both tables, so a second insert with an existing uuid fails.
         * For that reason AddBoundaryHandler deletes the old row first.
         */
        internal const val KEY_UUID = "uuid"
        internal const val KEY_NAME = "name"
        internal const val KEY_GROUP_UUID = "groupUUID"
        internal const val KEY_POLYGON = "polygon"
    }

    override fun addBoundary(
        boundary: MMEBoundaryInfo,
        shouldClose: Boolean,
        completionHandler: (MMEError?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch { addBoundaryScope(boundary, this@BoundariesDB, shouldClose, completionHandler) }
    }

    override fun addBoundaryGroup(
        boundaryGroup: MMEBoundaryGroupInfo,
        shouldClose: Boolean,
        completionHandler: (MMEError?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch { addBoundaryGroupScope(boundaryGroup, this@BoundariesDB, shouldClose, completionHandler) }
    }

    /**
     * Clears both tables. A failing DELETE is logged and the other one still runs, then the
     * handler receives null on the main dispatcher.
     */
    override fun deleteAll(completionHandler: (MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val queries = listOf("DELETE FROM " + TABLE_BOUNDARIES_NAME, "DELETE FROM " + TABLE_GROUPS_NAME)

            for (query in queries){
                try {
                    writableDatabase.execSQL(query)
                } catch (e: SQLiteException) {
                    Log.d("TESTINGBOUNDARIES", "deleteAll() failed: " + e)
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }
    }

    override fun deleteBoundary(
        boundary: MMEBoundaryInfo,
        shouldClose: Boolean,
        completionHandler: (MMEError?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch { deleteBoundaryAction(boundary, shouldClose, completionHandler) }
    }

    override fun deleteBoundaryGroup(
        boundaryGroup: MMEBoundaryGroupInfo,
        shouldClose: Boolean,
        completionHandler: (MMEError?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch { deleteBoundaryGroupAction(boundaryGroup, shouldClose, completionHandler) }
    }

    @SuppressLint("Range")
    override fun getBoundariesForGroup(
        groupUUID: String,
        shouldClose: Boolean,
        completionHandler: (List<MMEBoundaryInfo>) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch { getBoundariesForGroupAction(groupUUID, completionHandler, shouldClose) }
    }


    @SuppressLint("Range")
    override fun getBoundary(
        uuidInit: String,
        shouldClose: Boolean,
        completionHandler: (MMEBoundaryInfo?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch { getBoundaryQuery(uuidInit, this@BoundariesDB, completionHandler, shouldClose) }
    }

    @SuppressLint("Range")
    override fun getBoundaryGroup(
        groupUUID: String,
        shouldClose: Boolean,
        completionHandler: (MMEBoundaryGroupInfo?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch { getBoundaryGroupQuery(groupUUID, this@BoundariesDB, completionHandler, shouldClose) }
    }

    @SuppressLint("Range")
    override fun getBoundaryGroups(
        shouldClose: Boolean,
        completionHandler: (List<MMEBoundaryGroupInfo>) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val groups = mutableListOf<MMEBoundaryGroupInfo>()
            val query = "SELECT * FROM " + TABLE_GROUPS_NAME

            // When the query throws, the empty list is handed back on this IO coroutine, without
            // the main-dispatcher hop used at the end.
            val cursor: Cursor = try {
                readableDatabase.rawQuery(query, null)
            } catch (error: SQLiteException) {
                Log.d("TESTINGBOUNDARIES", "getBoundaryGroups() failed: " + error)
                completionHandler(groups)
                return@launch
            }


            // counts the groups whose boundaries are still being loaded
            val rowsRemaining = Ref.IntRef()

            // Each group row increments the shared counter before its asynchronous boundary
            // request is launched. That counter, the groups list and the group's name and UUID all
            // go to boundaryGroupsCollector.
            if (cursor.moveToFirst()) {
                do {
                    val groupName = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val groupUUID = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    rowsRemaining.element += 1
                    // false is passed here, and the caller's shouldClose goes to the collector
                    // instead.
                    this@BoundariesDB.getBoundariesForGroup(groupUUID, false,boundaryGroupsCollector(groupName, groupUUID, groups, rowsRemaining, shouldClose, completionHandler))
                } while (cursor.moveToNext())
            }

            cursor.close()
            // With an empty Groups table the counter stays 0 and the empty list is delivered here.
            // With shouldClose set it is posted to the main dispatcher; otherwise it is called on
            // this IO coroutine.
            if(rowsRemaining.element == 0) {
                if (shouldClose) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(groups)
                    }
                } else {
                    completionHandler(groups)
                }
            }
        }
    }
    /**
     * Each CREATE TABLE has its own try, so a failure creating Groups does not stop Boundaries
     * from being created.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        try{
            val createGroupsTable = ("CREATE TABLE " + TABLE_GROUPS_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UUID + " TEXT unique," + KEY_NAME + " TEXT"
                    + ")")
            db?.execSQL(createGroupsTable)
        } catch (error: Exception){
            Log.d("TESTING", "ruh roh")
        }
        try{
            val createBoundariesTable = ("CREATE TABLE " + TABLE_BOUNDARIES_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UUID + " TEXT unique,"
                    + KEY_GROUP_UUID + " TEXT," + KEY_NAME + " TEXT," + KEY_POLYGON + " TEXT" + ")")

            db?.execSQL(createBoundariesTable)
        } catch (error: Exception){
            Log.d("TESTING", "ruh roh")
        }
    }

    /**
     * Only Boundaries is dropped before onCreate runs again. The CREATE TABLE for the existing
     * Groups table then throws and is logged, so stored group rows stay.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_BOUNDARIES_NAME")
        // Creating tables again
        onCreate(db)
    }
}
