/*
 * Tests the change reports of ChartCollection and the naming rules of ChartNamedCollection.
 */
package com.soldario.aiCharts.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartCollectionTest {
	@Test
	public void changesAreReportedWithTheirIndexes() {
		List<String> reports = new ArrayList<String>();
		// Each report is written as value/old@index; additions have a null old value and removals
		// a null value.
		ChartCollection<String> items = new ChartCollection<String>((value, old, index) -> reports.add(value + "/" + old + "@" + index));

		items.add("a");
		items.add("b");
		items.add(1, "x");
		items.set(0, "c");
		items.remove("x");
		items.clear();
		items.addAll(Arrays.asList("a", "b", "c", "b"));
		items.removeAll(Arrays.asList("b", "z"));

		// clear reports c at 0 and b at 1 in list order, and removeAll reports both b's at 1 and
		// 3, their places before either was removed, while the absent z gives no report.
		assertEquals(Arrays.asList("a/null@0", "b/null@1", "x/null@1", "c/a@0", "null/x@1", "null/c@0", "null/b@1",
				"a/null@0", "b/null@1", "c/null@2", "b/null@3", "null/b@1", "null/b@3"), reports);
		assertEquals(Arrays.asList("a", "c"), items);
	}

	@Test
	public void unnamedItemsGetFreeNamesAndTakenNamesAreRefused() {
		ChartNamedCollection<ChartArea> areas = new ChartNamedCollection<ChartArea>(null, "area");
		ChartArea first = new ChartArea();
		ChartArea named = new ChartArea("area2");
		ChartArea third = new ChartArea();
		// Unnamed areas take the lowest free number after the prefix, so the third skips the taken
		// area2 and gets area3.
		areas.add(first);
		areas.add(named);
		areas.add(third);

		assertEquals("area1", first.getName());
		assertEquals("area3", third.getName());
		assertSame(named, areas.get("area2"));
		assertNull(areas.get("area4"));
		areas.addAll(Arrays.asList(new ChartArea(), new ChartArea()));
		assertEquals("area4", areas.get(3).getName());
		assertEquals("area5", areas.get(4).getName());

		try {
			areas.add(new ChartArea("area1"));
			fail("duplicate name accepted");
		} catch (InvalidParameterException e) {
			// The refused area is not added.
			assertEquals(5, areas.size());
		}
	}
}
