/*
 * Drives the profiling broadcasts through the app and UMLoggerService on Robolectric's paused main
 * looper: a start broadcast stores its file name in the "Monte" preferences and starts the
 * service, a stop broadcast stops it, and the running service writes one battery line per second
 * until destroyed, or stops itself when no file name was stored.
 */
package edu.umich.PowerTutor.nuevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import edu.umich.PowerTutor.service.UMLoggerService;

@RunWith(RobolectricTestRunner.class)
public class AutomaticReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the broadcast, runs the main looper so receivers handle it, and returns the next
	 * service start it led to, or null.
	 */
	private Intent broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void startBroadcastStoresFilenameAndStartsLogger() {
		Intent started = broadcast(new Intent("edu.umich.PowerTutor.start_profiling").putExtra("filename", "run.log"));

		// Mode 0 is MODE_PRIVATE, the mode the service reads with.
		assertEquals("run.log", app.getSharedPreferences("Monte", 0).getString("filename", null));
		assertEquals(UMLoggerService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void stopBroadcastStopsLogger() {
		broadcast(new Intent("edu.umich.PowerTutor.stop_profiling"));

		assertEquals(UMLoggerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void loggerWritesOneBatterySampleEachSecondUntilDestroyed() throws Exception {
		Intent started = broadcast(new Intent("edu.umich.PowerTutor.start_profiling").putExtra("filename", "run.log"));
		// The service's registerReceiver with a null receiver returns this sticky intent, giving
		// level 57 and voltage 3900.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));

		// A second start while it runs keeps one log going.
		ServiceController<UMLoggerService> service = Robolectric.buildService(UMLoggerService.class, started)
				.create().startCommand(0, 1).startCommand(0, 2);
		// Samples run at 0, 1 and 2 seconds, so the file holds three lines; a second loop from the
		// second start would add more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		File log = new File(app.getFilesDir(), "run.log");
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(3, lines.size());
		for (String line : lines) {
			assertTrue(line, line.matches("\\d+ 57 3900"));
		}

		service.destroy();
		// removeCallbacks in onDestroy ends the loop, so three more seconds add no line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(3, Files.readAllLines(log.toPath()).size());
	}

	@Test
	public void startWithoutFilenameWritesNothingAndLoggerStopsItself() {
		Intent started = broadcast(new Intent("edu.umich.PowerTutor.start_profiling"));
		assertNull(app.getSharedPreferences("Monte", 0).getString("filename", null));

		UMLoggerService service = Robolectric.buildService(UMLoggerService.class, started).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertTrue(shadowOf(service).isStoppedBySelf());
		String[] files = app.getFilesDir().list();
		// The list is null when the files directory does not exist yet.
		assertTrue(files == null || files.length == 0);
	}
}
