/*
 * Wraps an Accelerometer built from the given Context and forwards start and stop to it, holding
 * no other state.
 */
package com.zalsaza.facedetection;

import android.content.Context;

import com.sensetime.stmobile.utils.Accelerometer;

public class AccelerometerWrapper {
	private Accelerometer accelerometer;
	public AccelerometerWrapper(Context appContext) {
		accelerometer = new Accelerometer(appContext);
	}
	public void start(){
		accelerometer.start();
	}

	public void stop(){
		accelerometer.stop();
	}
}
