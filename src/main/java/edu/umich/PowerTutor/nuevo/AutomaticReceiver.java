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
		Intent ui = new Intent(context, UMLoggerService.class);
		if (action.contentEquals("edu.umich.PowerTutor.start_profiling"))
		{
			String filename = intent.getStringExtra("filename");
			SharedPreferences prefs = context.getSharedPreferences("Monte", Context.MODE_PRIVATE);
			SharedPreferences.Editor meminfoEditor = prefs.edit();
			meminfoEditor.putString("filename", filename);
			meminfoEditor.commit();
		
			context.startService(ui);
		}
		else if (action.contentEquals("edu.umich.PowerTutor.stop_profiling"))
		{
			context.stopService(ui);
		}
	}

}
