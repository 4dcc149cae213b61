/*
 * Red-envelope draw by shaking the phone: while the screen is resumed, accelerometer readings are
 * checked and a hard enough shake starts one lottery request, whose message or error is shown.
 * drawing is set before the request and cleared in both callbacks, so shakes during a request are
 * ignored. The listener is registered in onResume and unregistered in onPause, so nothing is read
 * while paused.
 */
package com.garbenia.tg.function.game.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garbenia.tg.BaseActivity;
import com.garbenia.tg.R;

import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.ApiUrls;

/** 摇一摇抢红包 */
public class ShakeRedActivity extends BaseActivity implements SensorEventListener {
	private SensorManager sensorManager;
	private TextView resultView;
	private boolean drawing;

	@Override
	protected void handleKey(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	}

	// 任一轴加速度超过15即为摇动
	public void onSensorChanged(SensorEvent event) {
		// E.g. values (2, 16, 9.8): 16 > 15 triggers, while gravity alone at about 9.8 does not.
		for (float value : event.values) {
			if (!drawing && Math.abs(value) > 15) {
				// Set before the request, so later axes in the same event and later events are
				// skipped.
				drawing = true;
				new ApiTask<Void>(this, ApiUrls.getInstance(this).getHongbaoLotteryPath()) {
					@Override
					protected void onSuccess(JSONObject result) {
						drawing = false;
						resultView.setText(result.optString("msg"));
					}

					@Override
					protected void onError(String message) {
						drawing = false;
						resultView.setText(message);
					}
				}.execute();
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.shake_red);
		setTitleText("摇一摇抢红包");
		resultView = (TextView) findViewById(R.id.shake_result);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SENSOR_DELAY_UI delivers readings at a rate suited to UI updates.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}
}
