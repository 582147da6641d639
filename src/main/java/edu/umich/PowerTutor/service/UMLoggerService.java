/*
 * Logs battery level and voltage once a second to a private file: the first start reads the file
 * name from the "Monte" preferences, opens the file for appending and posts the sample task on the
 * main looper, which reposts itself until onDestroy removes it and closes the file. A missing name
 * or a file that cannot be opened makes the service stop itself, not sticky.
 */
package edu.umich.PowerTutor.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class UMLoggerService extends Service {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private PrintWriter log = null;

	/** Appends one sample, "time level voltage", and comes back a second later. */
	private final Runnable sample = new Runnable() {
		@Override
		public void run() {
			// With a null receiver this only reads the sticky battery intent; -1 marks that intent
			// or an extra as missing.
			Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int voltage = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
			log.println(System.currentTimeMillis() + " " + level + " " + voltage);
			log.flush();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start keeps the open file and a single sample loop.
		if (log == null)
		{
			String filename = getSharedPreferences("Monte", MODE_PRIVATE).getString("filename", null);
			if (filename == null)
			{
				stopSelf();
				return START_NOT_STICKY;
			}
			try {
				log = new PrintWriter(openFileOutput(filename, MODE_APPEND));
			} catch (FileNotFoundException e) {
				Log.e("UMLoggerService", "Cannot open " + filename, e);
				stopSelf();
				return START_NOT_STICKY;
			}
			handler.post(sample);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sample);
		if (log != null)
		{
			log.close();
			log = null;
		}
	}
}
