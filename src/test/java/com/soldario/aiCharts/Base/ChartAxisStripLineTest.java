/*
 * Checks that an X axis draws its strip lines clipped to the plot and skips any that lie wholly
 * outside the visible range.
 */
package com.soldario.aiCharts.Base;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartAxisStripLineTest {
	@Test
	public void stripsAreClippedToThePlotAndOnesOutsideItAreNotDrawn() {
		final List<RectF> drawn = new ArrayList<RectF>();
		final Canvas canvas = new Canvas() {
			@Override
			public void drawRect(RectF rect, Paint paint) {
				// Copies the rect, so a recorded value cannot change if the caller reuses it.
				drawn.add(new RectF(rect));
			}
		};
		ChartAxis axis = new ChartArea().getDefaultXAxis();
		axis.getScale().setRange(10, 20);
		ChartAxisStripLine before = new ChartAxisStripLine();
		before.setStart(0);
		before.setEnd(5);
		ChartAxisStripLine across = new ChartAxisStripLine();
		across.setStart(15);
		across.setEnd(25);
		axis.getStripLines().add(before);
		axis.getStripLines().add(across);

		axis.drawStriplines(canvas, new RectF(0, 0, 100, 50));

		assertEquals(1, drawn.size());
		// Over 0..100 pixels the range 10..20 puts 15 at pixel 50; the end 25 is cut to 20, pixel
		// 100, and the strip 0..5 lies before 10.
		assertEquals(new RectF(50, 0, 100, 50), drawn.get(0));
	}
}
