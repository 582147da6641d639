/*
 * Tests the Y scale of a fresh area: how a data range is widened to whole intervals, how a zoom
 * window scrolls and stays inside the range, and how a zero span is widened. JUnit builds a new
 * instance, and so a new scale, for each test.
 */
package com.soldario.aiCharts.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartAxisScaleTest {
	private final ChartAxisScale scale = new ChartArea().getDefaultYAxis().getScale();

	@Test
	public void dataRangeIsWidenedToTheRoundedIntervalAndAFixedRangeIsNot() {
		// (87 - 3) / 4 = 21 rounds up to 25.
		scale.computeRange(3, 87);
		assertEquals(25, scale.getVisibleInterval(), 0);
		// The bounds 0 and 100 are 3 and 87 moved out to multiples of 25, so 50 sits halfway: (50
		// - 0) / (100 - 0) = 0.5.
		assertEquals(0, scale.getVisibleMinimum(), 0);
		assertEquals(100, scale.getVisibleMaximum(), 0);
		assertEquals(0.5, scale.valueToCoeficient(50), 1e-12);

		// A range set by hand keeps its real ends, 3 and 87, while the interval stays 25.
		scale.setRange(3, 87);
		assertEquals(25, scale.getVisibleInterval(), 0);
		assertEquals(3, scale.getRealMinimum(), 0);
		assertEquals(87, scale.getRealMaximum(), 0);
	}

	@Test
	public void zoomStaysInsideTheRangeScrollsAndResets() {
		scale.setRange(0, 100);
		scale.scroll(30);
		assertEquals(0, scale.getVisibleMinimum(), 0);

		// A window 20 wide around 90 spans 80 to 100, with interval 20 / 4 = 5.
		scale.zoom(90, 20);
		assertEquals(80, scale.getVisibleMinimum(), 0);
		assertEquals(100, scale.getVisibleMaximum(), 0);
		assertEquals(5, scale.getVisibleInterval(), 0);

		scale.scroll(30);
		assertEquals(30, scale.getVisibleMinimum(), 0);
		assertEquals(50, scale.getVisibleMaximum(), 0);
		scale.scroll(-10);
		assertEquals(0, scale.getVisibleMinimum(), 0);

		scale.resetZoom();
		assertNull(scale.getZoomSize());
		assertEquals(0, scale.getVisibleMinimum(), 0);
		assertEquals(100, scale.getVisibleMaximum(), 0);
		assertEquals(25, scale.getVisibleInterval(), 0);
	}

	@Test
	public void aZeroSpanIsWidenedAtItsFreeEnds() {
		scale.computeRange(5, 5);
		assertEquals(4, scale.getVisibleMinimum(), 0);
		assertEquals(6, scale.getVisibleMaximum(), 0);
		assertEquals(0.5, scale.valueToCoeficient(5), 0);

		scale.setMinimum(5.0);
		assertEquals(5, scale.getVisibleMinimum(), 0);
		assertEquals(6, scale.getVisibleMaximum(), 0);
	}
}
