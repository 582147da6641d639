/*
 * Tests the legend rows built by CustomItemsProvider: a plain value becomes a new text row, a
 * ready legend item is passed through as the same object, and a text annotation row, measured
 * within 200 by 200, draws "Pea" and never the full "Peak".
 */
package com.soldario.aiCharts.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import com.soldario.aiCharts.Annotations.ChartTextAnnotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LegendItemsProviderTest {
	@Test
	public void customItemsBecomeTextRowsAndLegendItemsStayAsTheyAre() {
		ChartLegendItem ready = new ChartLegendItem();
		LegendItemsProvider provider = new LegendItemsProvider.CustomItemsProvider(Arrays.asList("North", ready));
		ChartLegend legend = new ChartLegend(provider);

		// Copies the items into a list so they can be read by index, in the order given.
		List<ChartLegendItem> items = new ArrayList<ChartLegendItem>(provider.getLegendItems());
		assertEquals(2, items.size());
		assertNotSame(ready, items.get(0));
		// The string gave a new item; the ready item came through as itself.
		assertSame(ready, items.get(1));

		// Only the text row is wider than the padding on both sides.
		legend.measure(200, 200);
		assertTrue(legend.getMeasureWidth() > 10);
	}

	@Test
	public void aTextAnnotationRowDrawsTheTextItWasMeasuredFor() {
		final List<String> drawn = new ArrayList<String>();
		final Canvas canvas = new Canvas() {
			// Records each string drawn through this drawText overload.
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		ChartTextAnnotation annotation = new ChartTextAnnotation(new ColorDrawable(0xFF3060C0), "Peak", "Highest");
		ChartLegend legend = new ChartLegend(new LegendItemsProvider.CustomItemsProvider(Arrays.asList(annotation)));

		legend.measure(200, 200);
		legend.draw(canvas);

		assertTrue(drawn.contains("Pea"));
		assertFalse(drawn.contains("Peak"));
	}
}
