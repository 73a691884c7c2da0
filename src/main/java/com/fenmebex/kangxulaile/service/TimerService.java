package com.fenmebex.kangxulaile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/** Keeps the session alive: runs TimeTask (a new login) on a Timer while started. */
public class TimerService extends Service {

	private static final long PERIOD = 10 * 60 * 1000;
	private Timer timer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer == null) {
			timer = new Timer();
			// created here, on the main thread: TimeTask makes its Handler as a field
			timer.schedule(new TimeTask(this), PERIOD, PERIOD);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
