/*
 * Tracks the phone's own position and compass heading for the rest of the library. start() points
 * a fused location client at the given activity and requests updates every five seconds, with at
 * least five metres of movement between fixes. If fine or coarse location permission is granted,
 * start() also registers this object for accelerometer and magnetometer events. Each fix is stored
 * in mostRecentPhoneLocation and then passed to every observer on the main looper, and each sensor
 * event refreshes mostRecentPhoneHeading. stop() cancels both registrations, while reset() only
 * drops observers.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlin.math.roundToInt

class LocationManager(activityInit: MMEActivity): SensorEventListener {

    /**
     * Null until the first fix arrives after start(), then replaced with a new object on each fix.
     */
    var mostRecentPhoneLocation: MMELocation? = null
    /**
     * Whole degrees from updateOrientationAngles, and 0 until the first sensor event.
     */
    var mostRecentPhoneHeading: Int = 0

    // Location
    private var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    /**
     * Set only by start(), and only when a location permission is granted.
     */
    var sensorManager: SensorManager? = null
    /**
     * Observers are notified in list order, and add() keeps each one in the list at most once.
     */
    var observers: MutableList<LocationManagerObserver> = mutableListOf<LocationManagerObserver>()

    /**
     * Sized for what SensorManager reads and writes: three axis values per sensor, a 3x3 rotation
     * matrix and three orientation angles.
     */
    private val accelerometerReading = FloatArray(3)
    private val magnetometerReading = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)


    init {
        // Creating the client here gives stop() a client to call even before start() runs. start()
        // replaces it with one for its own activity.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activityInit)
    }


    fun reset()
    {
        this.removeAllObservers()
    }

    fun stop()
    {
        try {
            sensorManager?.unregisterListener(this)
        }
        catch (ignored: Exception)
        {

        }

        // If stop() runs before start(), reading the uninitialized lateinit locationCallback
        // throws, and this catch absorbs it.
        try
        {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        catch (ignored: Exception) {}

    }

    fun add(observer: LocationManagerObserver) {
        // Removing first means re-adding a registered observer moves it to the end of the list
        // instead of notifying it twice.
        remove(observer)

        observers.add(observer)
    }

    fun remove(observer: LocationManagerObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers(){
        observers.clear()
    }

    fun start(newMissionActivity: MMEActivity)
    {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(newMissionActivity)

        locationRequest = LocationRequest.Builder(5000)
            .setMinUpdateDistanceMeters(5f)
            .setMinUpdateIntervalMillis(5000)
            .build()

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {

                // lastLocation is the newest fix in the batch. The size check skips empty batches.
                if (locationResult.locations.isNotEmpty()) {
                    // get latest location
                    locationResult.lastLocation?.let {

                        mostRecentPhoneLocation = MMELocation(it.latitude, it.longitude, it.altitude)

                        observers.forEach { obs ->

                            obs.updatedLocation(mostRecentPhoneLocation!!)
                        }

                    }
                }
            }
        }

        // Without either permission, no location updates or sensor listeners are registered, so
        // both recent values keep their defaults.
        if (ContextCompat.checkSelfPermission(newMissionActivity,
                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(newMissionActivity,
                "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())

            sensorManager = newMissionActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Both sensors report to this one listener, and onSensorChanged tells them apart by
            // type. A sensor the device lacks is skipped through the null-safe call.
            sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { accelerometer ->
                sensorManager?.registerListener(
                    this,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL,
                    SensorManager.SENSOR_DELAY_UI
                )
            }
            sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.also { magneticField ->
                sensorManager?.registerListener(
                    this,
                    magneticField,
                    SensorManager.SENSOR_DELAY_NORMAL,
                    SensorManager.SENSOR_DELAY_UI
                )
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {

        if (event == null)
            return

        // Only the first three values (x, y, z) are copied into each reading array.
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER)
        {
            System.arraycopy( event.values, 0, accelerometerReading,
                0, accelerometerReading.size )
        }
        else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {

            System.arraycopy( event.values, 0, magnetometerReading,
                0, magnetometerReading.size )
        }

        // The heading is recomputed after either sensor reports, using the other's latest stored
        // reading, which stays zeros until that sensor first reports.
        mostRecentPhoneHeading = updateOrientationAngles()
    }

    /**
     * getOrientation puts azimuth in radians at index 0. Converted to degrees it lies in
     * -180..180, and adding 450 then taking mod 360 shifts it by 90 into 0..360. Scaling by 100,
     * rounding, then integer-dividing by 100 drops the fraction. For example, azimuth -45 gives
     * 405 % 360 = 45, then 4500, returning 45, and 123.456 gives 12346 / 100 = 123.
     */
    private fun updateOrientationAngles(): Int {
        // Update rotation matrix, which is needed to update orientation angles.
        SensorManager.getRotationMatrix( rotationMatrix, null, accelerometerReading,
            magnetometerReading )

        // "rotationMatrix" now has up-to-date information.

        val orientation = SensorManager.getOrientation( rotationMatrix, orientationAngles )

        // " orientationAngles" now has up-to-date information.
        var degree = Math.toDegrees(orientation[0].toDouble())
        // add 90 degrees to the azimuth
        degree = (degree + 360.0 + 90.0) % 360.0
        degree *= 100

        return degree.roundToInt() / 100
    }

    /**
     * Each later test overwrites the label, and the ranges do not overlap, so exactly one applies
     * to a finite input. For example, 10 gives "N", 10.5 gives "NE", 280 gives "W" and 285 gives
     * "NW". Values below 0 or above 360 fall into "N".
     */
    private fun getDirection(degree: Double): String {
        var direction = ""

        // north
        if (degree >= 350.0 || degree <= 10.0) direction = "N"
        // west
        if (degree < 350.0 && degree > 280.0) direction = "NW"
        if (degree <= 280.0 && degree > 260.0) direction = "W"
        if (degree <= 260.0 && degree > 190.0) direction = "SW"
        // south
        if (degree <= 190.0 && degree > 170.0) direction = "S"
        // east
        if (degree <= 170.0 && degree > 100.0) direction = "SE"
        if (degree <= 100.0 && degree > 80.0) direction = "E"
        if (degree <= 80.0 && degree > 10.0) direction = "NE"

        return direction
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
