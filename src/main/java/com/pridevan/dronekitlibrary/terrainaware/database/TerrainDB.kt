package com.pridevan.dronekitlibrary.terrainaware.database

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Public operations here launch on Dispatchers.IO and report through a completion handler.
 * shouldClose picks that handler's thread: when true it is posted to Main through a Done helper,
 * when false it is called straight from the IO coroutine.
 */
class TerrainDB(context: Context):SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), MMETerrainDB{

    /**
     * A Database is used to hold all the TerrainDataSources and arc_seconds. This class can be
     * used to create tables, complete basic opperations on the database, and fetch data.
     * @property addingDataSourcs A boolean to prevent adding the datasources multiple times
     * @constructor creates the context for the db.
     */
    var addingDataSourcs = false

    /** Marks the running batch of data sources as finished, so a new batch may start. */
    fun updateAddingDataSources() { addingDataSourcs = false }

    /**
     * Add an user made arcSec, used primarily by premium users to make maps for their own use
     * @param arcSecTile The user made arc sec you want to add to make
     * @param fullPath A string of the full file path where the arc is stored on device
     * @param shouldClose A boolean that singals when the calling function is done with the table
     * @param completionHandler Passes the api any error messages
     */
    override fun addArcSec(arcSecTile:MMEArcSecTile, fullPath:String, shouldClose:Boolean, completionHandler:(MMEError?)->Unit){
        CoroutineScope(Dispatchers.IO).launch {
            // Opening the database may create it and run onCreate, so this happens inside the IO
            // coroutine.
            val db = this@TerrainDB.writableDatabase
            val values = ContentValues()
            values.put(KEY_LAT, arcSecTile.latStr)
            values.put(KEY_LON, arcSecTile.lonStr)
            values.put(KEY_ARC_SEC_PATH, fullPath)
            // A tile is keyed by data source ID plus the lat and lon strings, the same three
            // columns doWeHaveArcSecsForEachLoc matches on.
            values.put(KEY_DATA_SOURCE_ID, arcSecTile.terrainDataSource.sourceID)
            val self = this
            // The existing tile is looked up first with shouldClose false. The prepared values and
            // db are handed to the callback along with the lookup result.
            getArcSec(arcSecTile.terrainDataSource, arcSecTile.latStr, arcSecTile.lonStr, false, AddArcSecTileCallback(self, shouldClose, completionHandler, db, values))
        }
    }

    /**
     * Add a terrainDataSource to an MME database
     * @param terrainDataSource The dataSource to add
     * @param shouldClose A boolean that singals when the calling function is done with the table
     * @param completionHandler Passes the api any error messages
     */
    override fun addDataSource(terrainDataSource:TerrainDataSource, shouldClose:Boolean, completionHandler:(MMEError?)->Unit){
        Log.d("TESTINGADDINGDATASOURCE", "adding a dataSource for ${terrainDataSource.name} : ${terrainDataSource.sourceID}")
        CoroutineScope(Dispatchers.IO).launch{
            val db = this@TerrainDB.writableDatabase
            val values = ContentValues()
            values.put(KEY_DATA_SOURCE_ID, terrainDataSource.sourceID)
            values.put(KEY_NAME, terrainDataSource.name)
            values.put(KEY_COLLECTED_DATE, terrainDataSource.dateCreatedSimpleStr)
            values.put(KEY_GSD_CENTIMETERS, terrainDataSource.gsd_cm)
            values.put(KEY_AGENCY, terrainDataSource.agency)
            // SQLite has no boolean type, so user sources are stored as 1 and everything else as
            // 0. getDataSources reads this back to decide which table rebuilds the source.
            val isUserMap = if (terrainDataSource is UserTerrainDataSource) 1 else 0
            values.put(KEY_IS_USER_MAP, isUserMap)

            val self = this
            getDataSource(terrainDataSource.sourceID, false, AddDataSourceCallback(self, terrainDataSource, shouldClose, completionHandler, db, values))
        }
    }

    /**
     * Add a list of terrainDataSources to an MME database, unless data sources are already being added
     * @param sources The dataSources to add
     * @param shouldClose A boolean that singals when the calling function is done with the table
     * @param completionHandler Passes the api any error messages
     */
    fun addDataSources(sources:List<TerrainDataSource>, shouldClose:Boolean, completionHandler:(MMEError?)->Unit){
        // A second batch while one is running is not queued. Its sources are not added and its
        // handler gets null at once.
        if (addingDataSourcs){
            Log.d("TESTINGADDINGDATASOURCE", "addDataSources: stopped because we are already adding data sources")
            completionHandler(null)
            return
        }
        // This check comes before the flag is set. With an empty list no callback would ever
        // arrive, the count could never reach the size, and addingDataSourcs would stay true,
        // turning away every later batch.
        if (sources.isEmpty()){ completionHandler(null) ; return }
        Log.d("TESTINGADDINGDATASOURCE", "addDataSources: start adding ${sources.size} data sources")
        addingDataSourcs = true
        CoroutineScope(Dispatchers.IO).launch {
            // Callbacks come from separate IO coroutines, so the count is atomic. Only the error
            // of whichever add reports last is passed on; earlier errors are dropped. With 3
            // sources, the third report decides the result.
            val added = AtomicInteger(0)
            for (source in sources){
                // Each add passes false, so the batch alone decides whether the final handler is
                // posted to Main.
                addDataSource(source, false) { error ->
                    //finish once every data source has reported back
                    if (added.incrementAndGet() == sources.size){
                        // The flag is cleared before the handler runs, so the handler may start
                        // another batch.
                        addingDataSourcs = false
                        if (shouldClose){ CoroutineScope(Dispatchers.Main).launch{ completionHandler(error) } }
                        else { completionHandler(error) }
                    }
                }
            }
        }
    }

    /**
     * Add a userMap's data to an MME database
     * @param userMap The user map to add
     * @param shouldClose A boolean that singals when the calling function is done with the table
     * @param completionHandler Passes the api any error messages
     */
    fun addUserMapData(userMap:UserMap, shouldClose:Boolean, completionHandler:(MMEError?)->Unit){
        CoroutineScope(Dispatchers.IO).launch {
            val db = this@TerrainDB.writableDatabase
            val values = ContentValues()
            values.put(KEY_DATA_SOURCE_ID, userMap.mapUUID)
            values.put(KEY_TOP_LAT, userMap.topLat)
            values.put(KEY_BOT_LAT, userMap.botLat)
            values.put(KEY_LEFT_LON, userMap.leftLon)
            values.put(KEY_RIGHT_LON, userMap.rightLon)
            values.put(KEY_MAX_ZOOM, userMap.maxZoom)
            values.put(KEY_MIN_ZOOM, userMap.minZoom)

            val self = this
            getUserMap(userMap.mapUUID, AddUserMapDataCallback(self, shouldClose, completionHandler, db, values))
        }
    }

    /**
     * Add All the userMapData in an array to the database
     * @param userMaps The array of userMapData to add
     * @param shouldClose Does this call own the DB or not
     * @param completionHandler Passes the api any error messages once every userMap was added
     */
    fun addUserMapDataArr(userMaps:List<UserMap>, shouldClose:Boolean, completionHandler:(MMEError?)->Unit){
        // Without this the handler would never be called, since no add would report back.
        if (userMaps.isEmpty()){ completionHandler(null) ; return }

        var ref = 0
        for (userMap in userMaps){
            // Each map is added with shouldClose true whatever the caller passed. As in
            // addDataSources, only the last reported error reaches the handler.
            addUserMapData(userMap, true) { error ->
                ref++
                if (ref == userMaps.size){ completionHandler(error) }
            }
        }
    }

    /**
     * Completely reset this db.
     * @param completionHandler Passes the api any error messages related with deleting all the data
     */
    override fun deleteAll(completionHandler:(MMEError?)->Unit) {
        // The tables are dropped rather than emptied, and any failure is swallowed. The handler is
        // always posted to Main through deleteAllDone, with no error passed from here.
        CoroutineScope(Dispatchers.IO).launch {
            val db = this@TerrainDB.writableDatabase
            try {
                db.execSQL("DROP TABLE IF EXISTS $TABLE_DATA_SOURCE_NAME")
                db.execSQL("DROP TABLE IF EXISTS $TABLE_USER_MAP_DATA")
                db.execSQL("DROP TABLE IF EXISTS $TABLE_ARC_SEC_NAME")
                onCreate(db)
            } catch (e: Exception) {
                print("ruh roh")
            }
            CoroutineScope(Dispatchers.Main).launch { deleteAllCompletion(completionHandler) }
        }
    }

    /**
     * Delete a terrainDataSource
     * @param sourceID The sourceID of the dataSource to delete
     * @param shouldClose A boolean that singals when the calling function is done with the table
     * @param completionHandler Passes the api any error messages
     */
    override fun deleteDataSource(sourceID:String, shouldClose:Boolean, completionHandler:(MMEError?)->Unit){
        CoroutineScope(Dispatchers.IO).launch{
            // The ID is bound as a parameter, not spliced into the SQL. Only the data source row
            // is removed; arc sec and user map rows for the ID are left to other calls such as
            // deleteUserMapData.
            val deleteSQL = "DELETE FROM $TABLE_DATA_SOURCE_NAME WHERE $KEY_DATA_SOURCE_ID = ?"
            val db = this@TerrainDB.writableDatabase
            try {
                db.execSQL(deleteSQL, arrayOf(sourceID))
            } catch (_: SQLiteException) { CoroutineScope(Dispatchers.Main).launch { deleteDataSourceFallbackCompletion(completionHandler) } ; return@launch }
            if (shouldClose){ CoroutineScope(Dispatchers.Main).launch{deleteDataSourceCompletion(completionHandler)} }
            else{
                completionHandler(null)
            }
        }
    }

    /**
     * Delete the userMap data that belongs to a dataSource
     * @param sourceID The sourceID of the userMap data to delete
     * @param shouldClose A boolean that singals when the calling function is done with the table
     * @param completionHandler Passes the api any error messages
     */
    private fun deleteUserMapData(sourceID:String, shouldClose:Boolean, completionHandler:(MMEError?)->Unit){
        // This shares the failure and done helpers of deleteDataSource, so a caller sees the same
        // result from either delete.
        CoroutineScope(Dispatchers.IO).launch{
            val db = this@TerrainDB.writableDatabase
            val deleteSQL = "DELETE FROM $TABLE_USER_MAP_DATA WHERE $KEY_DATA_SOURCE_ID = ?"
            try {
                db.execSQL(deleteSQL, arrayOf(sourceID))
            } catch (_: SQLiteException) { CoroutineScope(Dispatchers.Main).launch { deleteDataSourceFallbackCompletion(completionHandler) } ; return@launch }
            if (shouldClose){ CoroutineScope(Dispatchers.Main).launch{deleteDataSourceCompletion(completionHandler)} }
            else{
                completionHandler(null)
            }
        }
    }

    /**
     * Take a list of locations and a dataSource. If any location has no arc sec stored for the dataSource,
     * then the database is missing segments of arcSecs. If there no gaps, then the database has the locations.
     * @param locs The locations to check for
     * @param dataSource The dataSource to check for
     * @param shouldClose A boolean that singals when the calling function is done with the table
     * @param completionHandler Passes the api a boolean if the arc secs are present
     */
    override fun doWeHaveArcSecsForEachLoc(locs:List<MMELocation>, dataSource:TerrainDataSource, shouldClose:Boolean, completionHandler:(Boolean)->Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val db = this@TerrainDB.readableDatabase
            var doWeHave = true

            // The lat and lon of each location are formatted by the dataSource and compared as
            // text, so they must match the strings stored by addArcSec exactly. An empty list
            // leaves the answer true.
            for(arcSec in locs){
                val selectQuery = "SELECT  * FROM $TABLE_ARC_SEC_NAME WHERE $KEY_DATA_SOURCE_ID = ? AND $KEY_LAT = ? AND $KEY_LON = ?"
                val cursor: Cursor?
                try { cursor = db.rawQuery(selectQuery, arrayOf(dataSource.sourceID, dataSource.getLatStr(arcSec), dataSource.getLonStr(arcSec))) }
                catch (_: SQLiteException) { CoroutineScope(Dispatchers.Main).launch{doWeHaveArcSecsForEachLocCompletion1(completionHandler)} ; return@launch }
                try {
                    doWeHave = cursor.moveToFirst()
                    if (doWeHave){
                        // The remaining rows are stepped through without being read; only whether
                        // a first row exists matters.
                        do {} while (cursor.moveToNext())
                    }
                    cursor.close()
                } catch (_:Exception){ cursor.close() ;CoroutineScope(Dispatchers.Main).launch{doWeHaveArcSecsForEachLocCompletion2(completionHandler)} ; return@launch}

                // The first missing location settles the answer, so later locations are not
                // queried.
                if (!doWeHave) break
            }
            if (shouldClose){ CoroutineScope(Dispatchers.Main).launch{doWeHaveArcSecsForEachLocCompletion3( completionHandler, doWeHave)} }
            else { completionHandler(doWeHave) }
        }
    }

    /**
     * Get the arc sec of the dataSource at a given location as a string.
     * @param dataSource dataSource to check in
     * @param latStr The location to check for
     * @param lonStr The location to check for
     * @param shouldClose Does the function own the table or not?
     * @param completionHandler Passes the arc sec found for this dataSource
     */
    @SuppressLint("Range")
    override fun getArcSec(dataSource:TerrainDataSource, latStr:String, lonStr:String, shouldClose:Boolean, completionHandler:(ArcSecTile?)->Unit){
        CoroutineScope(Dispatchers.IO).launch{ ArcSecLookup(this@TerrainDB, dataSource, latStr, lonStr, shouldClose, completionHandler)}
    }

    /**
     * Get The ArcSecPaths for a given dataSource.
     * @param sourceID SourceID of dataSource to check for
     * @param shouldClose Does the function own the table or not?
     * @param completionHandler Passes the arc secs matching this dataSource
     */
    @SuppressLint("Range")
    fun getArcSecsPaths(sourceID:String, shouldClose:Boolean, completionHandler:(List<ArcSecTile>)->Unit){
        CoroutineScope(Dispatchers.IO).launch { arcSecsPathsLookup(sourceID, this@TerrainDB, shouldClose, completionHandler) }

    }


    /**
     * Get the dataSource that matches a given sourceID
     * @param sourceID The sourceID to search for
     * @param shouldClose Does this instance of the function own the database or not
     * @param completionHandler Passes either an Error, or the return value
     */
    @SuppressLint("Range")
    override fun getDataSource(sourceID:String, shouldClose:Boolean, completionHandler:(TerrainDataSource?)->Unit){
        Log.d("TESTINGADDINGDATASOURCE", "getDataSource for $sourceID")
        CoroutineScope(Dispatchers.IO).launch { queryDataSource(sourceID, this@TerrainDB, shouldClose, completionHandler) }
    }

    /**
     * See if there was a previous DataSource loaded from the user
     * @param shouldClose Does this call own the table or not?
     * @param completionHandler return a list of previously loaded terrainDataSources.
     */
    @SuppressLint("Range")
    fun getDataSources(shouldClose:Boolean, completionHandler:(List<TerrainDataSource>)->Unit){
        CoroutineScope(Dispatchers.IO).launch {
            val selectQuery = "SELECT  * FROM $TABLE_DATA_SOURCE_NAME"
            val db = this@TerrainDB.readableDatabase
            val cursor: Cursor?
            try { cursor = db.rawQuery(selectQuery, null) }
            catch (_: SQLiteException) {  CoroutineScope(Dispatchers.Main).launch{reportEmptyDataSources(completionHandler)}; return@launch }
            val globalTerrainDataSources = ArrayList<TerrainDataSource>()
            val userMapSources = ArrayList<String>()//do this operation separately as to not make any nested dbs

            try {
                if (cursor.moveToFirst()) {
                    do {
                        val gsd = cursor.getDouble(cursor.getColumnIndex(KEY_GSD_CENTIMETERS))
                        val collectedDate = cursor.getString(cursor.getColumnIndex(KEY_COLLECTED_DATE))
                        val dataSourceName = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                        val dataSourceID = cursor.getString(cursor.getColumnIndex(KEY_DATA_SOURCE_ID))
                        val isUserMap = cursor.getInt(cursor.getColumnIndex(KEY_IS_USER_MAP))
                        val agency = cursor.getString(cursor.getColumnIndex(KEY_AGENCY))
                        // Rows flagged 1 are not built from this row. Only their ID is kept, and
                        // the full source is rebuilt from the user map table below.
                        if (isUserMap==1){ userMapSources.add(dataSourceID) }
                        else{ globalTerrainDataSources.add(GlobalTerrainDataSource(dataSourceID, dataSourceName, gsd, collectedDate, agency)) }
                    } while (cursor.moveToNext())
                }
                cursor.close()
            } catch (e:Exception){/* do nothing*/}
            var ref = 0

            Log.d("TESTINGSOURCE", "TerrainDB getDataSources, there are $ref userMapSources to get from other db")
            for (userMapSource in userMapSources){
                // On a successful query getUserMap calls back before returning, so ref counts up
                // in loop order. A null userMap is skipped but still counted, so the list is
                // handed back once every ID has been tried. With 3 IDs and one missing row, ref
                // reaches 3 and two user sources are added.
                getUserMap(userMapSource) { userMap ->
                    ref++
                    if (userMap != null){ globalTerrainDataSources.add(UserTerrainDataSource(userMap)) }
                    //hand back the list once every userMap has been looked up
                    if (ref == userMapSources.size){ launch(Dispatchers.Main){ completionHandler(globalTerrainDataSources) } }
                }
            }
            // With no user map rows the loop above never calls back, so this is the only path that
            // reports the list.
            if (userMapSources.isEmpty()){  CoroutineScope(Dispatchers.Main).launch{reportDataSources(completionHandler, globalTerrainDataSources)} }
        }
    }

    /**
     * If there is a userMapData associated with this dataSourceID, the userMapData is created from the database.
     * @param sourceID dataSourceID that points to the UserMapData
     * @param completionHandler passes the userMap found, or null if there is none
     */
    @SuppressLint("Range")
    fun getUserMap(sourceID:String, completionHandler:(UserMap?)->Unit){
        Log.d("TESTINGADDINGDATASOURCE", "getUserMap: for $sourceID")
        val RAW_QUERY = "SELECT * FROM $TABLE_USER_MAP_DATA INNER JOIN $TABLE_DATA_SOURCE_NAME ON $TABLE_DATA_SOURCE_NAME.$KEY_DATA_SOURCE_ID = $TABLE_USER_MAP_DATA.$KEY_DATA_SOURCE_ID WHERE $TABLE_USER_MAP_DATA.$KEY_DATA_SOURCE_ID = ?"
        val db = this.readableDatabase
        val cursor: Cursor?
        try { cursor = db.rawQuery(RAW_QUERY, arrayOf(sourceID)) }
        catch (e: SQLiteException) { CoroutineScope(Dispatchers.Main).launch{reportNullUserMap(completionHandler)} ; Log.d("TESTINGADDINGDATASOURCE", "getUserMap: for $sourceID failed because $e");return }
        var returnValue:UserMap? = null
        var error:Exception? = null
        try {
            if (cursor.moveToFirst()) {
                do {
                    //userMapData
                    //terrainDataSource
                    val topLat = cursor.getString(cursor.getColumnIndex(KEY_TOP_LAT)).toDouble()
                    val botLat = cursor.getString(cursor.getColumnIndex(KEY_BOT_LAT)).toDouble()
                    val rightLon = cursor.getString(cursor.getColumnIndex(KEY_RIGHT_LON)).toDouble()
                    val leftLon = cursor.getString(cursor.getColumnIndex(KEY_LEFT_LON)).toDouble()
                    val maxZoom = cursor.getString(cursor.getColumnIndex(KEY_MAX_ZOOM)).toDouble()
                    val dataSourceName = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val collectedDate = cursor.getString(cursor.getColumnIndex(KEY_COLLECTED_DATE))
                    val gsd = cursor.getDouble(cursor.getColumnIndex(KEY_GSD_CENTIMETERS))

                    val info = UserMapInfo(sourceID, dataSourceName, topLat, leftLon, botLat, rightLon, collectedDate, gsd, maxZoom)
                    Log.d("TESTINGADDINGDATASOURCE", "found userMap ${info.name} : ${info.map_uuid}")
                    returnValue = UserMap(info)
                } while (cursor.moveToNext())
            }
        } catch (e:Exception){ error = e }
        if (error != null) {
            Log.d("TESTINGADDINGDATASOURCE", "getUserMap: for $sourceID failed because $error")
        }
        cursor.close()
        // After a successful query the handler is always called, even when parsing failed; the
        // error is only logged.
        completionHandler(returnValue)
    }

    /**
     * Get all the userMaps stored in the database.
     * @param shouldClose if the function should close or not
     * @param completionHandler the api of all the UserMaps
     */
    @SuppressLint("Range")
    fun getUserMaps(shouldClose: Boolean, completionHandler: (List<UserMap>) -> Unit){
        CoroutineScope(Dispatchers.IO).launch {
            val RAW_QUERY = "SELECT  * FROM $TABLE_USER_MAP_DATA INNER JOIN $TABLE_DATA_SOURCE_NAME ON $TABLE_DATA_SOURCE_NAME.$KEY_DATA_SOURCE_ID = $TABLE_USER_MAP_DATA.$KEY_DATA_SOURCE_ID"
            val db = this@TerrainDB.readableDatabase
            val cursor: Cursor?
            try { cursor = db.rawQuery(RAW_QUERY, null) }
            catch (_: SQLiteException) { CoroutineScope(Dispatchers.Main).launch{notifyWithEmptyUserMaps(completionHandler)}; return@launch }
            val returnValue:ArrayList<UserMap> = ArrayList()
            if (cursor.moveToFirst()) {
                do {
                    //userMapData
                    //terrainDataSource
                    val topLat = cursor.getString(cursor.getColumnIndex(KEY_TOP_LAT)).toDouble()
                    val botLat = cursor.getString(cursor.getColumnIndex(KEY_BOT_LAT)).toDouble()
                    val rightLon = cursor.getString(cursor.getColumnIndex(KEY_RIGHT_LON)).toDouble()
                    val leftLon = cursor.getString(cursor.getColumnIndex(KEY_LEFT_LON)).toDouble()
                    val maxZoom = cursor.getString(cursor.getColumnIndex(KEY_MAX_ZOOM)).toDouble()
                    // Both joined tables have a dataSourceID column. The join condition makes them
                    // equal, so whichever one getColumnIndex picks gives the same value.
                    val uuid = cursor.getString(cursor.getColumnIndex(KEY_DATA_SOURCE_ID))
                    val dataSourceName = cursor.getString(cursor.getColumnIndex(KEY_NAME))
                    val collectedDate = cursor.getString(cursor.getColumnIndex(KEY_COLLECTED_DATE))
                    val gsd = cursor.getDouble(cursor.getColumnIndex(KEY_GSD_CENTIMETERS))

                    val info = UserMapInfo(uuid, dataSourceName, topLat, leftLon, botLat, rightLon, collectedDate, gsd, maxZoom)
                    returnValue.add(UserMap(info))
                } while (cursor.moveToNext())
            }
            cursor.close()

            if(shouldClose){ CoroutineScope(Dispatchers.Main).launch{notifyWithUserMaps( completionHandler, returnValue)} }
            else { completionHandler(returnValue) }
        }
    }

    /**
     * Names of the database, its tables and their columns.
     * @property KEY_DATA_SOURCE_ID Variable for column name in dataSource table
     * @property KEY_LAT Variable for column name in arc_sec table
     * @property KEY_LON Variable for column name in arc_sec table
     * @property KEY_GSD_CENTIMETERS Variable for column name in dataSource table
     * @property KEY_COLLECTED_DATE String representing date of dataSource collection
     * @property KEY_NAME Variable for column name in dataSource table
     * @property KEY_TOP_LAT Variable for column name in userMap table
     * @property KEY_BOT_LAT Variable for column name in userMap table
     * @property KEY_LEFT_LON Variable for column name in userMap table
     * @property KEY_RIGHT_LON Variable for column name in userMap table
     * @property KEY_MAX_ZOOM Variable for column name in userMap table
     * @property KEY_MIN_ZOOM Variable for column name in userMap table
     * @property KEY_ARC_SEC_PATH Variable for column name in arc_sec table with the path of the arc sec
     * @property KEY_AGENCY variable for column name in dataSource table
     * @property KEY_IS_USER_MAP variable for column name in dataSource table
     */
    companion object {
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
         */
        private const val DATABASE_VERSION = 1 //version of the database from MME
        private const val DATABASE_NAME = "TerrainDB.db" //name the db
        internal const val TABLE_DATA_SOURCE_NAME = "DataSourceTable"//name of the dataSource table
        internal const val TABLE_ARC_SEC_NAME = "ArcSecTable"//the name of the elevation Data storage
        internal const val TABLE_USER_MAP_DATA = "UserMapDataTable"
        private const val KEY_ID = "id" //key for the unique ID for each database entry
        internal const val KEY_DATA_SOURCE_ID = "dataSourceID" //key for the unique ID for each dataSource entry
        internal const val KEY_COLLECTED_DATE = "collectedDateStr"
        internal const val KEY_GSD_CENTIMETERS = "gsdStr"
        internal const val KEY_AGENCY = "agency"
        internal const val KEY_NAME = "name"
        internal const val KEY_LAT = "lat"
        internal const val KEY_LON = "lon"
        internal const val KEY_ARC_SEC_PATH = "ArcSec"
        internal const val KEY_IS_USER_MAP = "isUserMap"

        private const val KEY_TOP_LAT = "TopLat"
        private const val KEY_BOT_LAT = "BotLat"
        private const val KEY_LEFT_LON = "LeftLon"
        private const val KEY_RIGHT_LON = "RightLon"
        private const val KEY_MAX_ZOOM = "maxZoom"
        private const val KEY_MIN_ZOOM = "minZoom"
    }
    /**
     * Each table is created in its own try block, so a failure on one still lets the others be
     * created. A null db skips every statement.
     */
    override fun onCreate(db: SQLiteDatabase?) { //create here
        Log.d("TESTINGPREMIUM", "TerrainAwareDB ONCREATE")

        //dataSource
        try {
            // dataSourceID is UNIQUE, so a second insert of the same source fails. addDataSource
            // looks the source up first and passes that result to its callback.
            val CREATE_DATA_SOURCE_TABLE = ("CREATE TABLE $TABLE_DATA_SOURCE_NAME("
                + "$KEY_ID INTEGER PRIMARY KEY," //create the ID as an integer and make sure it is the primary key
                + "$KEY_NAME TEXT,"//name is the second column
                + "$KEY_COLLECTED_DATE TEXT,"//text for collect date
                + "$KEY_GSD_CENTIMETERS DOUBLE,"
                + "$KEY_DATA_SOURCE_ID TEXT UNIQUE,"//the id of the data source must be unique
                + "$KEY_AGENCY TEXT, "
                + "$KEY_IS_USER_MAP INT)")//does this data source represent a userMapData
            db?.execSQL(CREATE_DATA_SOURCE_TABLE)//executes the set up
        } catch (e: Exception) { Log.d("TESTINGPREMIUM", "ruh roh") }

        //arc second
        try {
            // This table has no unique constraint on source, lat and lon. The only guard against
            // duplicate tiles is the getArcSec lookup that addArcSec runs before handing its
            // values to the callback.
            val CREATE_ARC_SEC_TABLE = ("CREATE TABLE $TABLE_ARC_SEC_NAME("
                + "$KEY_ID INTEGER PRIMARY KEY,"  //IDs mean you can have multiple entries with the names
                + "$KEY_DATA_SOURCE_ID TEXT,"
                + "$KEY_LAT TEXT,"
                + "$KEY_LON TEXT,"
                + "$KEY_ARC_SEC_PATH TEXT)"
                )

            db?.execSQL(CREATE_ARC_SEC_TABLE)//executes the set up
        } catch (e: Exception) {
            Log.d("TESTINGPREMIUM", "TerrainAwareDB failed to make ruh roh")
        }

        //userMapData
        try {
            // dataSourceID is UNIQUE here and in the data source table, so the join in getUserMap
            // yields at most one row per sourceID.
            val CREATE_USER_MAP_DATA_TABLE = ("CREATE TABLE $TABLE_USER_MAP_DATA("
                + "$KEY_ID INTEGER PRIMARY KEY,"  //IDs mean you can have multiple entries with the names
                + "$KEY_DATA_SOURCE_ID TEXT UNIQUE,"
                + "$KEY_TOP_LAT TEXT,"
                + "$KEY_BOT_LAT TEXT,"
                + "$KEY_LEFT_LON TEXT,"
                + "$KEY_RIGHT_LON TEXT,"
                + "$KEY_MAX_ZOOM TEXT,"
                + "$KEY_MIN_ZOOM TEXT)"
                )
            db?.execSQL(CREATE_USER_MAP_DATA_TABLE)//executes the set up
        } catch (e: Exception) {
            Log.d("TESTINGPREMIUM", "TerrainAwareDB failed to make ruh roh")
        }
    }

    //upgrade the database
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Only the data source table is dropped. onCreate then recreates it. Its CREATE statements
        // for the arc sec and user map tables fail because those tables still exist, and each
        // failure is caught and logged, so rows in those two tables survive an upgrade.
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_DATA_SOURCE_NAME")
        onCreate(db)
    }
}
