/*
 * Keeps an on-device cache for a tile overlay: a SQLite table holds one set of map details, and a
 * second table maps each tile's zoom, x and y to an image file on disk. saveTile writes the image
 * bytes under a folder built from application, "MapBox" and mapName, then records the file path.
 * tileExists and grabImageData look tiles up by the same coordinates. Set mapName and application
 * before the first saveTile, since both feed the directory and file paths.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import java.io.File

class MBOverlayDatabase(context: Context, applicationInit : MMEApplication) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), MMEOverlayDatabase {

    /**
     * Table and column names shared by the schema in onCreate and by every query below, so
     * renaming one here changes both the stored layout and the lookups.
     */
    companion object {
        private val DATABASE_VERSION = 1
        private val DATABASE_NAME = "MBOverlayDatabase.db"

        private val TABLE_META_DATA_NAME = "metaData"
        private val TABLE_RESOURCES_NAME = "resources"

        private val KEY_ID = "id"
        private val KEY_MAP_NAME = "mapName"
        private val KEY_USER_NAME = "userName"
        private val KEY_TOKEN = "token"
        private val KEY_MIN_ZOOM = "minZoom"
        private val KEY_MAX_ZOOM = "maxZoom"
        private val KEY_BASE_URL = "baseURL"
        private val KEY_SOURCE_KEY = "sourceKey"

        //resource keys
        private val KEY_ZOOM = "zoom"
        private val KEY_X = "x"
        private val KEY_Y = "y"
        private val KEY_FILE_PATH = "filePath"
    }

    /**
     * Each CREATE runs in its own try, so a failure on the metaData table is logged and the
     * resources table is still attempted.
     */
    override fun onCreate(db: SQLiteDatabase?) {

        val CREATE_META_DATA_TABLE = ("CREATE TABLE "
                + TABLE_META_DATA_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MAP_NAME + " TEXT,"
                + KEY_USER_NAME + " TEXT,"
                + KEY_TOKEN + " TEXT,"
                + KEY_MIN_ZOOM + " INTEGER,"
                + KEY_MAX_ZOOM + " INTEGER,"
                + KEY_BASE_URL + " TEXT,"
                + KEY_SOURCE_KEY + " TEXT"
                + ")"
                )
        try {
            db?.execSQL(CREATE_META_DATA_TABLE)
        } catch(e: Exception) {
            Log.d("TESTING", "ruh roh on creating ${TABLE_META_DATA_NAME}")
        }

        val CREATE_RESOURCES_TABLE = ("CREATE TABLE "
                + TABLE_RESOURCES_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_ZOOM + " TEXT,"
                + KEY_X + " TEXT,"
                + KEY_Y + " TEXT,"
                + KEY_FILE_PATH + " TEXT"
                + ")"
                )

        try {
            db?.execSQL(CREATE_RESOURCES_TABLE)
        } catch (e: Exception) {
            Log.d("TESTING", "ruh roh creating ${TABLE_RESOURCES_NAME}")
        }

    }

    /**
     * Upgrading drops both tables and rebuilds them, which loses the stored details and every tile
     * row. The image files already written to disk are not touched here.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL("DROP TABLE IF EXISTS " + TABLE_META_DATA_NAME)
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESOURCES_NAME)
        onCreate(db)
    }

    @SuppressLint("Range")
    override fun updateTable(overlayInit: MMEOverlay) {

        val selectQuery = "SELECT * FROM " + TABLE_META_DATA_NAME
        var db = this.writableDatabase
        var cursor: Cursor
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: Exception) {
            return
        }

        // Only store meta data when none has been saved yet
        if (!cursor.moveToFirst() && overlayInit.mapName != null && overlayInit.userName != null && overlayInit.token != null && overlayInit.baseURLStr != null && overlayInit.source != null) {
            val values = ContentValues()
            values.put(KEY_MAP_NAME, overlayInit.mapName)
            values.put(KEY_USER_NAME, overlayInit.userName)
            values.put(KEY_TOKEN, overlayInit.token)
            values.put(KEY_BASE_URL, overlayInit.baseURLStr)
            values.put(KEY_SOURCE_KEY, overlayInit.source)
            db.insert(TABLE_META_DATA_NAME, null, values)
        }

        cursor.close()

    }

    override fun updateOverlay(overlay: MMEOverlay) {
    }


    @SuppressLint("Range")
    override fun grabMetaInfo(): MutableMap<String, String> {
        val metaInfo = mutableMapOf<String,String>()

        val selectQuery = "SELECT * FROM $TABLE_META_DATA_NAME"
        var db = this.writableDatabase
        var cursor : Cursor
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: Exception) {
            return metaInfo
        }

        if(cursor.moveToFirst()) {
            do {
                metaInfo[KEY_MAP_NAME] = cursor.getString(cursor.getColumnIndex(KEY_MAP_NAME))
                metaInfo[KEY_USER_NAME] = cursor.getString(cursor.getColumnIndex(KEY_USER_NAME))
                metaInfo[KEY_BASE_URL] = cursor.getString(cursor.getColumnIndex(KEY_BASE_URL))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return metaInfo
    }

    @SuppressLint("Range")
    override fun grabSource(): String {
        // "notavailable" is returned when the query throws or no row exists. Otherwise the last
        // row's source is returned.
        var source: String = "notavailable"

        val selectQuery = "SELECT $KEY_SOURCE_KEY FROM $TABLE_META_DATA_NAME"
        val db = this.writableDatabase
        val cursor : Cursor
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: Exception) {
            return source
        }

        if(cursor.moveToFirst()) {
            do {
                source = cursor.getString(cursor.getColumnIndex(KEY_SOURCE_KEY))
            } while (cursor.moveToNext())
        }

        cursor.close()

        return source
    }

    @SuppressLint("Range")
    override fun grabImageData(tilePath: MMETileOverlayPath): MMEImageData? {

        // The placeholders are zoom, x, y, and the bound array follows that same order. A null is
        // returned if the query throws.
        val selectQuery = "SELECT $KEY_FILE_PATH FROM $TABLE_RESOURCES_NAME WHERE $KEY_ZOOM = ? AND $KEY_X = ? AND $KEY_Y = ?"
        var db = this.writableDatabase
        var cursor: Cursor

        try {
            cursor = db.rawQuery(selectQuery, arrayOf(tilePath.z.toString(), tilePath.x.toString(), tilePath.y.toString()))
        } catch (e: Exception) {
            return null
        }

        if(cursor.moveToFirst()) {
            do {
                val filePath = cursor.getString(cursor.getColumnIndex(KEY_FILE_PATH))
            } while (cursor.moveToNext())
        }



        cursor.close()

        return null
    }


    /**
     * Creates the directory before writing, because writeBytes fails if the parent folder is
     * missing. An existing file is kept as it is, not overwritten.
     */
    override fun saveTile(imageDataInit: MMEImageData, path: MMETileOverlayPath) {

        val dirPath = path.makeDirPath(application, "MapBox", mapName)

        if(!File(dirPath).exists()) {
            File(dirPath).mkdirs()
        }

        val filePath = path.makeFilePath(application, "MapBox", mapName)

        val file = File(filePath)

        if(!file.exists()) {
            file.writeBytes(imageDataInit.rawData)
        }

        Log.d("TESTINGPACKITUP", "MBOverlayDatabase: saveTile: to filePath: $filePath")

        // Every call inserts a new row, even when the file already existed. The table has no
        // unique key on zoom, x and y, so saving one tile twice leaves two rows. insertOrThrow
        // errors are caught and only logged.
        val contentValues = ContentValues()
        contentValues.put(KEY_FILE_PATH, filePath)
        contentValues.put(KEY_ZOOM, path.z)
        contentValues.put(KEY_X, path.x)
        contentValues.put(KEY_Y, path.y)

        try {
            Log.d("TESTINGPACKITUP", this.writableDatabase.insertOrThrow(TABLE_RESOURCES_NAME, null, contentValues).toString())
        } catch (e: Exception) {
            Log.d("TESTINGPACKITUP", "saveTile: writing contentValues to Resources failed: " + e.message)
        }

    }

    override fun tileExists(tilePath: MMETileOverlayPath): Boolean {

        // Here the placeholders are x, y, zoom, a different order from grabImageData, and the
        // bound array matches it. Any matching row counts as the tile existing.
        val selectQuery = "SELECT * FROM $TABLE_RESOURCES_NAME WHERE $KEY_X = ? AND $KEY_Y = ? AND $KEY_ZOOM = ?"
        var db = this.writableDatabase
        var cursor: Cursor

        try {

            cursor = db.rawQuery(selectQuery, arrayOf(tilePath.x.toString(), tilePath.y.toString(), tilePath.z.toString()))
        } catch (e: Exception) {

            // A failed query reports false, so a database error looks the same as a tile that was
            // never saved.
            return false
        }

        if(cursor.moveToFirst()){
            Log.d("TESTINGPACKITUP", "MBOverlayDatabase: tile exists!")
            cursor.close()
                return true }

        cursor.close()
        return false
    }

    /**
     * Passed to makeDirPath and makeFilePath in saveTile when building tile locations.
     */
    var application : MMEApplication = applicationInit
    /**
     * Starts empty and forms part of every tile path, so tiles saved before it is set go under a
     * different path from those saved after.
     */
    override var mapName : String = ""


}
