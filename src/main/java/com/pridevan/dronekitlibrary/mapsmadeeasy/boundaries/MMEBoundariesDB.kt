/*
 * Stores boundary groups and their boundaries in an on-device SQLite database with two tables,
 * linked only by each boundary's groupUUID text column. Every public method is a suspend function
 * that moves its work onto Dispatchers.IO, so callers may invoke it from any coroutine. Writes
 * replace rows by uuid: a matching row is first deleted, then the new row is inserted. Reads
 * rebuild model objects from cursors, turning the polygon JSON back into a BoundaryPolygon with
 * Gson, and getBoundaryGroups fills each group by calling getBoundariesForGroup. Failures are
 * logged and swallowed, and every MMEError? these methods return is null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens or creates the database file through SQLiteOpenHelper; onCreate runs only when the file
 * has no tables yet.
 */
class MMEBoundariesDB(context: Context): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database.
         */
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "MMEBoundaries.db"

        private const val TABLE_GROUPS_NAME = "Groups"
        private const val TABLE_BOUNDARIES_NAME = "Boundaries"

        // BOUNDARIES Table Columns names
        private const val KEY_ID = "id"
        private const val KEY_NAME = "name"
        private const val KEY_UUID = "uuid"
        /**
         * Holds the boundary's BoundaryPolygon serialized to JSON text by Gson.
         */
        private const val KEY_POLYGON = "polygon"
        private const val KEY_GROUP_UUID = "groupUUID"
    }

    /**
     * Both tables declare uuid as unique, which is why the add methods delete a matching row
     * before inserting. Each CREATE has its own try, so a failure on one table still lets the
     * other be created.
     */
    override fun onCreate(db: SQLiteDatabase?) {

        // create the groups table
        val createGroupsTable =
            "CREATE TABLE $TABLE_GROUPS_NAME(id INTEGER PRIMARY KEY,uuid TEXT unique,name TEXT)"
        try {
            db?.execSQL(createGroupsTable)
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh")
        }

        // create the boundaries table
        val createBoundariesTable =
            "CREATE TABLE $TABLE_BOUNDARIES_NAME(id INTEGER PRIMARY KEY,uuid TEXT unique,groupUUID TEXT,name TEXT,polygon TEXT)"
        try {
            db?.execSQL(createBoundariesTable)
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh")
        }
    }

    /**
     * Only the Boundaries table is dropped, so boundary rows are lost while group rows survive.
     * When onCreate then runs, the Groups CREATE throws because the table still exists, and that
     * error is caught and logged.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        val dropTable = "DROP TABLE IF EXISTS $TABLE_BOUNDARIES_NAME"
        db!!.execSQL(dropTable)
        onCreate(db)
    }

    // add a boundary to the provided boundary group
    suspend fun addBoundary(boundary: MMEBoundary): MMEError? {

        var mmeError: MMEError? = null

        withContext(Dispatchers.IO) {

            // Builds the row before the existence check so that the insert below can reuse it.
            val cv = ContentValues().apply {
                put(KEY_UUID, boundary.uuid)
                put(KEY_GROUP_UUID, boundary.groupUUID)
                put(KEY_NAME, boundary.name)
                val gson = Gson()
                // The polygon becomes one JSON string, and the read methods reverse this with the
                // same Gson type.
                val polygonSring = gson.toJson(boundary.polygon)
                put(KEY_POLYGON, polygonSring)
            }

            val uuid = boundary.uuid

            // A boundary with a null uuid is not stored at all, and the method still returns null.
            if (uuid != null) {

                // if the boundary already exists, delete it
                val existingBoundary = getBoundary(uuid)
                // With uuid unique, inserting a second row with the same uuid would fail, so the
                // old row is removed first, giving replace-on-add behaviour.
                if (existingBoundary != null) {
                    // deleteBoundary reads only the uuid, so the other fields can be null.
                    deleteBoundary(MMEBoundary(null, null, uuid, null))
                }

                try {
                    // The row id or -1 that insert returns is not checked.
                    writableDatabase.insert(TABLE_BOUNDARIES_NAME, null, cv)
                } catch (e: Exception) {
                    Log.d("TESTINGBOUNDARIES", "addBoundary() failed: $e")
                }
            }
        }
        return mmeError
    }

    suspend fun addBoundaryGroup(group: MMEBoundaryGroup): MMEError? {

        var mmeError: MMEError? = null

        withContext(Dispatchers.IO) {
            val cv = ContentValues().apply {
                put(KEY_UUID, group.uuid)
                put(KEY_NAME, group.name)
            }

            val uuid = group.uuid

            if (uuid != null) {

                // if the group already exists, delete it
                val existingGroup = getBoundaryGroup(uuid)
                // Same delete-then-insert replacement as addBoundary. Deleting the group row
                // leaves its boundaries in place, so they stay attached when a group with the same
                // uuid is re-inserted.
                if (existingGroup != null) {
                    deleteBoundaryGroup(MMEBoundaryGroup(null, null, uuid))
                }
                try {
                    writableDatabase.insert(TABLE_GROUPS_NAME, null, cv)
                } catch (e: Exception) {
                    Log.d("TESTINGBOUNDARIES", "addBoundaryGroup() failed: $e")
                }
            }
        }
        return mmeError
    }

    @SuppressLint("Range")
    suspend fun getBoundariesForGroup(groupUUID: String): MutableList<MMEBoundary> {

        val list = mutableListOf<MMEBoundary>()


        withContext(Dispatchers.IO) {
            // The group uuid is bound as a parameter, not spliced into the SQL.
            val selectQuery = "SELECT  * FROM $TABLE_BOUNDARIES_NAME WHERE $KEY_GROUP_UUID = ?"
            val cursor = try {
                readableDatabase.rawQuery(selectQuery, arrayOf(groupUUID))
            } catch (e: SQLiteException) {
                Log.d("TESTINGBOUNDARIES", "getBoundariesForGroup() failed: $e")
                // If the query fails, the empty list is returned.
                return@withContext
            }
            // moveToFirst is false when nothing matches, so an unknown group yields an empty list.
            if (cursor.moveToFirst()) {
                do {

                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val uuid = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    val polygon = cursor.getString(cursor.getColumnIndex(KEY_POLYGON))

                    val gson = Gson()
                    val type = object : TypeToken<BoundaryPolygon>() {}.type
                    val listLatLng = gson.fromJson<BoundaryPolygon>(polygon, type)
                    // Uses the caller's groupUUID, which equals the column value because of the
                    // WHERE clause.
                    val boundary = MMEBoundary(listLatLng, name, uuid, groupUUID)
                    list.add(boundary)
                } while (cursor.moveToNext())
            }
            cursor.close()
            // Sorts by name, with null names first; for example the names "b", null and "a" come
            // out as null, "a", "b".
            if (list.size > 1) {
                list.sortBy { it.name }
            }
        }
        return list
    }

    @SuppressLint("Range")
    suspend fun getBoundary(uuidInit: String): MMEBoundary? {

        var boundary: MMEBoundary? = null

        withContext(Dispatchers.IO) {

            val selectQuery = "SELECT  * FROM $TABLE_BOUNDARIES_NAME WHERE $KEY_UUID = ?"

            val cursor = try {
                readableDatabase.rawQuery(selectQuery, arrayOf(uuidInit))
            } catch (e: SQLiteException) {
                Log.d("TESTINGBOUNDARIES", "getBoundary() failed: $e")
                return@withContext
            }
            // Because uuid is unique, at most one row matches, and the loop keeps the last row it
            // reads.
            if (cursor.moveToFirst()) {
                do {

                    // create a boundary from the data
                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val uuid = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    val groupUUID = cursor.getString(cursor.getColumnIndex(KEY_GROUP_UUID))
                    val polygon = cursor.getString(cursor.getColumnIndex(KEY_POLYGON))

                    val gson = Gson()
                    val type = object : TypeToken<BoundaryPolygon>() {}.type
                    val listLatLng = gson.fromJson<BoundaryPolygon>(polygon, type)
                    boundary = MMEBoundary(listLatLng, name, uuid, groupUUID)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        return boundary
    }

    @SuppressLint("Range")
    suspend fun getBoundaryGroup(groupUUID: String): MMEBoundaryGroup? {

        var group: MMEBoundaryGroup? = null

        withContext(Dispatchers.IO) {

            val selectQuery = "SELECT * FROM $TABLE_GROUPS_NAME WHERE $KEY_UUID = ?"

            val cursor = try {
                readableDatabase.rawQuery(selectQuery, arrayOf(groupUUID))
            } catch (e: SQLiteException) {
                Log.d("TESTINGBOUNDARIES", "getBoundaryGroup() failed: $e")
                return@withContext
            }
            if (cursor.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val gid = cursor.getString(cursor.getColumnIndex(KEY_UUID))
                    // Only the name and uuid are filled; the boundaries list stays null here,
                    // unlike getBoundaryGroups.
                    group = MMEBoundaryGroup(null, name, gid)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return group
    }

    @SuppressLint("Range")
    suspend fun getBoundaryGroups(): MutableList<MMEBoundaryGroup> {

        val list = mutableListOf<MMEBoundaryGroup>()

        withContext(Dispatchers.IO) {
            val selectQuery = "SELECT * FROM $TABLE_GROUPS_NAME"
            val cursor = try {
                readableDatabase.rawQuery(selectQuery, null)
            } catch (e: SQLiteException) {
                Log.d("TESTINGBOUNDARIES", "getBoundaryGroups() failed: $e")
                return@withContext
            }
            if (cursor.moveToFirst()) {
                do {
                    val name = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    // addBoundaryGroup never inserts a row with a null uuid, so the !! below holds
                    // for rows written by this class.
                    val uuid = cursor.getString(cursor.getColumnIndex((KEY_UUID)))
                    // Runs a separate boundaries query for each group, so N groups cost N+1
                    // queries.
                    val boundaries = getBoundariesForGroup(uuid!!)
                    val group = MMEBoundaryGroup(boundaries, name, uuid)
                    list.add(group)
                    // Re-sorts after every add, so the list is in name order once the loop ends.
                    if (list.size > 1) {
                        list.sortBy { it.name }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        return list
    }

    suspend fun deleteAll(): MMEError? {
        withContext(Dispatchers.IO) {
            // Removes all rows but keeps both tables. Boundaries are cleared first, then groups.
            val dropStatements = listOf("DELETE FROM $TABLE_BOUNDARIES_NAME", "DELETE FROM $TABLE_GROUPS_NAME")

            // Each statement has its own try, so a failure on the first still lets the second run.
            for (statement in dropStatements) {
                try {
                    writableDatabase.execSQL(statement)
                }catch (e: SQLiteException) {
                    Log.d("TESTINGBOUNDARIES", "deleteAll() failed: $e")
                }
            }
        }
        return null
    }

    suspend fun deleteBoundary(boundary: MMEBoundary): MMEError? {

        withContext(Dispatchers.IO) {
            val uuid = boundary.uuid
            // A null uuid makes this a no-op that still returns null.
            if (uuid != null) {
                try {
                    val query = "DELETE FROM $TABLE_BOUNDARIES_NAME WHERE $KEY_UUID = ?"
                    writableDatabase.execSQL(query, arrayOf(uuid))
                } catch (e: Exception) {
                    Log.d("TESTINGBOUNDARIES", "deleteBoundary() failed: $e")
                }
            }
        }
        return null
    }

    suspend fun deleteBoundaryGroup(group: MMEBoundaryGroup): MMEError? {

        withContext(Dispatchers.IO) {
            try {
                val uuid = group.uuid
                if (uuid != null) {
                    val cv = ContentValues().apply {
                        put(KEY_UUID, uuid)
                    }
                    // Removes only the group row. Boundaries whose groupUUID matches stay in the
                    // Boundaries table.
                    val query = "DELETE FROM $TABLE_GROUPS_NAME WHERE $KEY_UUID = ?"
                    writableDatabase.execSQL(query, arrayOf(uuid))
                }
            } catch (e: Exception) {
                Log.d("TESTINGBOUNDARIES", "deleteBoundaryGroup failed: $e")
            }
        }

        return null
    }

}
