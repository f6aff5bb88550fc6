/*
 * Keeps per-map metadata in a local SQLite database: onCreate builds a MetaInfo table keyed by a
 * unique map UUID and a Data table of zoom, x and y rows with a blob value, onUpgrade drops both
 * and rebuilds them, and getUserMapFor reads one MetaInfo row back into a UserMap. The companion's
 * column-name constants are shared by the schema and the reads, so renaming one changes both.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapInfo

class DEMOverlayDatabase(context: Context) :
        SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        private const val DATABASE_VERSION = 1
        private const val DATABASE_NAME = "DEMOverlayDatabase.db"
        private const val TABLE_META_INFO_NAME = "MetaInfo"
        private const val TABLE_DATA_NAME = "Data"
        private const val KEY_ID = "id"
        private const val KEY_MAP_NAME = "mapName"
        private const val KEY_MAP_UUID = "mapUUID"
        private const val KEY_USER_UUID = "userUUID"
        private const val KEY_CAPTURE_DATE = "captureDate"
        private const val KEY_TOP_LAT = "topLat"
        private const val KEY_BOT_LAT = "botLat"
        private const val KEY_LEFT_LON = "leftLon"
        private const val KEY_RIGHT_LON = "rightLon"
        private const val KEY_MIN_ZOOM = "minZoom"
        private const val KEY_MAX_ZOOM = "maxZoom"
        private const val KEY_GSD = "gsd"
        private const val KEY_ZOOM = "zoom"
        private const val KEY_X = "x"
        private const val KEY_Y = "y"
        private const val KEY_VALUE = "value"

    }


    /**
     * Suppresses lint's warning that getColumnIndex can return -1 when a column is absent.
     */
    @SuppressLint("Range")
    fun getUserMapFor(mapUUID: String): UserMap? {
        val selectQuery = "SELECT * FROM $TABLE_META_INFO_NAME WHERE $KEY_MAP_UUID = ?"
        var userMap: UserMap? = null
        var mapName: String?

        var cursor: Cursor? = null
        try {
            // Any exception while opening the database or running the query returns null instead
            // of propagating.
            cursor = this.writableDatabase.rawQuery(selectQuery, arrayOf<String>(mapUUID))
        } catch (e: Exception) {
            return userMap
        }

        // Build the map from the matching row (the last one wins)
        if (cursor!!.moveToFirst()) {
            // Because mapUUID is a unique column, at most one row can match; with no match,
            // moveToFirst is false and null is returned.
            do {
                mapName = cursor.getString(cursor.getColumnIndex(KEY_MAP_NAME))
                var captureDate = cursor.getString(cursor.getColumnIndex(KEY_CAPTURE_DATE))
                var topLat = cursor.getDouble(cursor.getColumnIndex(KEY_TOP_LAT))
                var botLat = cursor.getDouble(cursor.getColumnIndex(KEY_BOT_LAT))

                var leftLon = cursor.getDouble(cursor.getColumnIndex(KEY_LEFT_LON))
                var rightLon = cursor.getDouble(cursor.getColumnIndex(KEY_RIGHT_LON))

                // The zoom column is declared INTEGER but read as a double, which SQLite converts
                // on read.
                var maxZoom = cursor.getDouble(cursor.getColumnIndex(KEY_MAX_ZOOM))
                var gsd = cursor.getDouble(cursor.getColumnIndex(KEY_GSD))
                // UserMapInfo takes the bounds in top, left, bottom, right order, unlike the
                // column order; the !! on name and capture date throws if either column is NULL.
                var userMapInfo: UserMapInfo = UserMapInfo(mapUUID, mapName!!, topLat, leftLon, botLat, rightLon, captureDate!!, gsd, maxZoom)
                userMap = UserMap(userMapInfo)

            } while (cursor.moveToNext())
        }
        return userMap
    }


    override fun onCreate(db: SQLiteDatabase?) {
        //Create metadata table:
        try {
            // Each table is created in its own try, so a failure on MetaInfo is only logged and
            // the Data table is still attempted.
            val CREATE_META_INFO_TABLE = ("CREATE TABLE " + TABLE_META_INFO_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MAP_UUID + " TEXT unique," +
                    KEY_MAP_NAME + " TEXT," +
                    KEY_USER_UUID + " TEXT," +
                    KEY_CAPTURE_DATE + " TEXT," +
                    KEY_TOP_LAT + " DOUBLE," +
                    KEY_BOT_LAT + " DOUBLE," +
                    KEY_LEFT_LON + " DOUBLE," +
                    KEY_RIGHT_LON + " DOUBLE," +
                    KEY_MIN_ZOOM + " INTEGER," +
                    KEY_MAX_ZOOM + " INTEGER," +
                    KEY_GSD + " DOUBLE" + ")")
            // With a null database, nothing is created and no error is raised.
            if (db != null) {
                db.execSQL(CREATE_META_INFO_TABLE)
            }
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh on creating " + TABLE_META_INFO_NAME)
        }
        //Create data table:
        try {
            val CREATE_DATA_TABLE = ("CREATE TABLE " + TABLE_DATA_NAME + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," +
                    KEY_ZOOM + " TEXT unique," +
                    KEY_X + " TEXT," +
                    KEY_Y + " TEXT," +
                    KEY_VALUE + " BLOB" +
                    ")")
            if (db != null) {
                db.execSQL(CREATE_DATA_TABLE)
            }
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh creating " + TABLE_DATA_NAME)
        }


    }

    /**
     * Called only when DATABASE_VERSION is raised above the version on disk; every stored row is
     * discarded before onCreate rebuilds empty tables.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        //Get rid of old tables:
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_DATA_NAME")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_META_INFO_NAME")
        onCreate(db)
    }

}
