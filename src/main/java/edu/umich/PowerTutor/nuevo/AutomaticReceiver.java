/*
 * Receives broadcasts that control UMLoggerService: a start request first saves the intent's
 * "filename" extra under the "Monte" preferences and then starts the service, while a stop request
 * only stops it.
 */
package edu.umich.PowerTutor.nuevo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import edu.umich.PowerTutor.service.UMLoggerService;

public class AutomaticReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("INFO", intent.getAction());
		String action = intent.getAction();
		Intent serviceIntent = new Intent(context, UMLoggerService.class);
		// Actions other than these two are logged and otherwise ignored.
		if (action.contentEquals("edu.umich.PowerTutor.start_profiling"))
		{
			String filename = intent.getStringExtra("filename");
			SharedPreferences prefs = context.getSharedPreferences("Monte", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("filename", filename);
			// commit writes synchronously, so the filename is stored before startService runs.
			editor.commit();
		
			context.startService(serviceIntent);
		}
		else if (action.contentEquals("edu.umich.PowerTutor.stop_profiling"))
		{
			context.stopService(serviceIntent);
		}
	}

}
