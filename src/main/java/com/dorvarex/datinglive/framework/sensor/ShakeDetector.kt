/*
 * Watches the accelerometer between register and unregister calls and shows a feedback popup at
 * the right of the activity's window when a reading passes the threshold. A popup that is already
 * showing blocks another, and unregister dismisses any open one when it stops events.
 */
package com.dorvarex.datinglive.framework.sensor

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Gravity

import com.dorvarex.datinglive.setting.ShakeFeedbackPopup

import java.lang.ref.WeakReference

class ShakeDetector(activity: Activity) : SensorEventListener {

    private val TAG = ShakeDetector::class.java.simpleName

    private val SHAKE_THRESHOLD = 17  // 摇一摇的灵敏度，数值越小越灵敏

    private val activityRef = WeakReference(activity)
    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private val tipPopup = ShakeFeedbackPopup(activity)

    override fun onSensorChanged(event: SensorEvent?) {
        event?.run {
            if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
                // Only the x-axis is tested, by magnitude: a reading of 18 or -18 passes 17, while
                // 16.5 does not, whatever the y and z values are.
                if (Math.abs(values[0]) > SHAKE_THRESHOLD) {
                    if (!tipPopup.isShowing) {
                        activityRef.get()?.let {
                            tipPopup.showAtLocation(it.window.decorView, Gravity.RIGHT, 0, 0)
                        }
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Do nothing
    }

    fun register() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
        if (tipPopup.isShowing) {
            tipPopup.dismiss()
        }
    }

}
