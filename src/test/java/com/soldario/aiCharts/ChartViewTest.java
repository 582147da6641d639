/*
 * Checks that the chart engine is refused with the licence-not-found message and that a chart view
 * then holds no chart, showing that message as a toast only once its window turns visible.
 */
package com.soldario.aiCharts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.view.View;

import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.license.LicenseValidationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Every chart job starts at ChartEngine's licence check, which no licence file passes here. */
@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {
	private static final String NOT_FOUND = "License file was not found by location /assets/license.lic";

	@Test
	public void engineIsRefusedWithoutLicenceFile() {
		try {
			// fail runs only when construction succeeds.
			new ChartEngine();
			fail("licence check passed");
		} catch (LicenseValidationException e) {
			assertEquals(NOT_FOUND, e.getMessage());
		}
	}

	@Test
	public void viewKeepsNoChartAndToastsTheRefusalOnceVisible() {
		// Building the view does not throw, though the engine would, and no toast appears yet.
		ChartView view = new ChartView(RuntimeEnvironment.getApplication());
		assertNull(view.getChart());
		assertNull(ShadowToast.getLatestToast());

		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		assertEquals(NOT_FOUND, ShadowToast.getTextOfLatestToast());
	}
}
