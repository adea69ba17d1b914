/*
 * Location helpers: a fine-location permission request with granted and denied callbacks, a dialog
 * that leads to the system settings, and a reverse-geocoding lookup. requestAddress runs on a
 * fresh RxJava thread and reads the last known location from the best enabled provider. When GPS
 * is on but no fix is cached, it retries once after two seconds. It then turns the location into
 * one Address with Geocoder. Every outcome of requestAddress, including failures, reaches the
 * callback on the main thread, with null for no location, no network, no result or an exception.
 */
package com.dorvarex.datinglive.personal.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.PermissionSettingHelper
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.personal.R
import com.ysbing.ypermission.PermissionManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tv.athena.util.NetworkUtil
import java.util.Locale

object LocationHelper {

    private val TAG = LocationHelper::class.java.simpleName

    /**
     * Takes the first non-empty value of subAdminArea, then locality, then adminArea. For example,
     * empty subAdminArea with locality "X" gives "X". The result is empty if adminArea is null.
     */
    fun formatAddress(address: Address): String {
        return address.run {
            if (subAdminArea.isNullOrEmpty() && locality.isNullOrEmpty()) {
                adminArea ?: ""
            } else if (subAdminArea.isNullOrEmpty()) {
                locality
            } else {
                subAdminArea
            }
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is requested; onComplete runs on grant, and onDenied runs after
     * the library's own denial handling in super.
     */
    fun checkLocationPermission(
        context: Context,
        onComplete: () -> Unit,
        onDenied: () -> Unit
    ) {
        PermissionManager.requestPermission(
            context,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            object : PermissionManager.PermissionListener() {
                override fun onPermissionGranted() {
                    onComplete.invoke()
                }

                override fun onPermissionDenied(noPermissionsList: MutableList<PermissionManager.NoPermission>) {
                    super.onPermissionDenied(noPermissionsList)
                    onDenied.invoke()
                }
            }
        )
    }

    fun showLocationPermissionDialog(context: Context) {
        // The first lambda opens the settings through PermissionSettingHelper so the permission
        // can be granted there; the second lambda does nothing.
        CommonBusinessDialogUtil.createCommonDialog(
            context,
            CommonBusinessDialogUtil.DialogType.TitleAndSubtitle,
            context.getString(R.string.home_location_permission_title),
            context.getString(R.string.cancel),
            context.getString(R.string.home_location_permission_confirm),
            context.getString(R.string.home_location_permission_desc),
            { PermissionSettingHelper(context).jumpToSetting() },
            {
            }
        ).show()
    }

    /**
     * This runs on a new background thread that gets its own Looper, so postDelayed can fire there.
     * Looper.loop() blocks that thread until the looper is quit after parsing. The callback gets
     * null if an exception is thrown.
     */
    fun requestAddress(callback: ((Address?) -> Unit)): Unit {
        Schedulers.newThread().scheduleDirect(Runnable {
            try {
                // A newThread thread has no looper yet; the check keeps Looper.prepare from
                // throwing on a thread that already has one.
                if (Looper.myLooper() == null) {
                    Looper.prepare()
                }
                val handler = Handler(Looper.myLooper())
                val location = readLastLocation()
                DatingLogger.debug(TAG, "getAddress location = $location")
                // With GPS off there is no retry: a null location goes straight to parseLocation
                // and the callback gets null.
                if (location == null && isGpsEnabled()) {
                    // GPS is on but has no fix yet: retry once after a delay
                    handler.postDelayed({
                        parseLocation(readLastLocation(), callback)
                        // Quitting after the single retry makes Looper.loop below return, so the
                        // thread can end.
                        handler.looper.quit()
                    }, 2000)
                } else {
                    parseLocation(location, callback)
                    // quit runs before loop starts; the queue is then marked as quitting, so loop
                    // returns at once instead of blocking.
                    handler.looper.quit()
                }
                Looper.loop()
            } catch (e: Exception) {
                // The delayed retry runs inside Looper.loop within this try, so failures from both
                // paths land here, for example an IOException from Geocoder.
                DatingLogger.debug(TAG, "getAddress exception = ${Log.getStackTraceString(e)}")
                AndroidSchedulers.mainThread().scheduleDirect(Runnable { callback.invoke(null) })
            }
        })
    }

    private fun parseLocation(location: Location?, function: (Address?) -> Unit) {
        DatingLogger.debug(TAG, "parseLocation location = $location")
        if (location == null) {
            AndroidSchedulers.mainThread().scheduleDirect(Runnable { function.invoke(null) })
        } else {
            // Locale.CHINA sets the language of the Address fields that formatAddress later reads.
            val geocoder = Geocoder(AppConfig2.getAppContext(), Locale.CHINA)
            if (NetworkUtil.isNetworkAvailable(AppConfig2.getAppContext())) {
                // maxResults is 1, so at most one Address comes back and only adress[0] is used.
                val adress = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1
                )
                if (adress.isNotEmpty()) {
                    DatingLogger.debug(TAG, "parseLocation adress = ${adress[0]}")
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable { function.invoke(adress[0]) })
                } else {
                    AndroidSchedulers.mainThread().scheduleDirect(Runnable { function.invoke(null) })
                }
            } else {
                // With no network the callback still runs on the main thread, as the other
                // branches do.
                AndroidSchedulers.mainThread().scheduleDirect(Runnable { function.invoke(null) })
            }
        }
    }

    /**
     * Permission is not checked here; without it getLastKnownLocation throws SecurityException,
     * which the try in requestAddress catches and turns into a null callback.
     */
    @SuppressLint("MissingPermission")
    private fun readLastLocation(): Location? {
        val locationManager = AppConfig2.getAppContext()
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // These criteria rank providers: fine accuracy, low power, cost allowed, and no altitude
        // or bearing needed.
        val criteria = Criteria()
        criteria.setAccuracy(Criteria.ACCURACY_FINE)
        criteria.setAltitudeRequired(false)
        criteria.setBearingRequired(false)
        criteria.setCostAllowed(true)
        criteria.setPowerRequirement(Criteria.POWER_LOW)
        // The true flag limits the choice to enabled providers, so provider is null when none is
        // enabled and the method then returns null.
        val provider = locationManager.getBestProvider(criteria, true)
        DatingLogger.debug(TAG, "getLocation provider = $provider")
        // Only the cached last fix is read and no new update is requested, so a device with no
        // recent fix gives null.
        return provider?.let { locationManager.getLastKnownLocation(it) }
    }

    /**
     * Only the GPS provider is checked; requestAddress uses the result to decide whether to run
     * the two-second retry.
     */
    fun isGpsEnabled(): Boolean {
        val locationManager: LocationManager =
            AppConfig2.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
