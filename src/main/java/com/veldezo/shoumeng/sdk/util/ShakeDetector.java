/*
 * Reports a shake to a ShakeListener when accelerometer readings change fast enough. The
 * constructor registers with the sensor service straight away, so events can arrive before
 * setListener is called; stop unregisters. onSensorChanged samples at most once every 30 ms,
 * compares each sample with the previous one, and scales the change by the time between them.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	// 传感器管理器
	private SensorManager sensorManager;
	// 速度阈值，当摇晃速度达到这值后产生作用
	private static final int SPEED_THRESHOLD = 1000;
	// 两次检测的时间间隔
	private static final int MIN_INTERVAL = 30;
	// 上下文
	private Context mContext;
	/**
	 * Set through setListener; onSensorChanged calls it whenever a sample reaches the speed
	 * threshold.
	 */
	private ShakeListener listener;

	public interface ShakeListener {
		public void onShake();
	}
	
	public ShakeDetector(Context context) {
		mContext = context;
		start();
	}

	/**
	 * With no sensor service or no accelerometer, nothing is registered and no events ever arrive.
	 */
	public void start() {
		// 获得传感器管理器
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获得加速度传感器
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				// 注册监听
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	public void stop() {
		// 注销传感器监听
		sensorManager.unregisterListener(this);
	}
	
	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	// X、Y、Z轴的加速度
	private float lastX;
	private float lastY;
	/**
	 * These start at zero. The first event's interval is therefore the whole current epoch time,
	 * which makes its speed near zero, so it is not counted as a shake.
	 */
	private float lastZ;
	// 记录上次更新的时间
	private long lastUpdateTime;

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 现在检测到的时间
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 判断是否达到了检测时间间隔
		if (timeInterval < MIN_INTERVAL)
			return;
		// 现在的时间变成上次时间
		lastUpdateTime = currentUpdateTime;

		// 获得x,y,z三轴坐标值
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// 三轴差值
		float diffX = x - lastX;
		float diffY = y - lastY;
		float diffZ = z - lastZ;
		// 现在的坐标值变成上次坐标值
		lastX = x;
		lastY = y;
		lastZ = z;

		// 计算摇晃速度
		double speed = Math.sqrt(diffX * diffX +
								diffY * diffY + 
								diffZ * diffZ) / timeInterval * 10000f;
		// 达到速度阀值时，触发事件
		if (speed >= SPEED_THRESHOLD) {
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
