/*
 * Checks MathUtils rounding, clamping, comparison and quadratic roots against worked values, and
 * the name rules of ChartCustomAttribute registration.
 */
package com.soldario.aiCharts.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;

import org.junit.Test;

public class MathUtilsTest {
	@Test
	public void roundingHelpers() {
		// 7 goes up to 10, the next multiple of 5, and down to 5.
		assertEquals(10, MathUtils.cellingTo(7, 5), 0);
		assertEquals(5, MathUtils.floorTo(7, 5), 0);
		assertEquals(1230, MathUtils.round(1234, 2), 0);
		assertEquals(1.2346, MathUtils.coerce(1.234567, 250), 1e-12);
		assertEquals(0, MathUtils.coerce(0, 250), 0);
		assertEquals(5, MathUtils.clamp(7, 0, 5), 0);
		// A null value equals no number, and 2.0 equals the int 2.
		assertFalse(MathUtils.equals(null, 0));
		assertTrue(MathUtils.equals(2.0, 2));
	}

	@Test
	public void quadraticRoots() {
		assertArrayEquals(new double[] { -3, -2 }, MathUtils.solveQuadratic(1, 5, 6), 1e-12);
		assertArrayEquals(new double[] { -2 }, MathUtils.solveQuadratic(0, 2, 4), 1e-12);
		assertNull(MathUtils.solveQuadratic(1, 0, 1));
		assertNull(MathUtils.solveQuadratic(0, 0, 1));
	}

	@Test
	public void customAttributesRefuseSpacesAndRepeatedNames() {
		ChartCustomAttribute<Integer> width = ChartCustomAttribute.register("lineWidth", ChartSeries.class, Integer.class, 2);
		ChartCustomAttribute.register("lineWidth", ChartArea.class, Integer.class, 1);
		// The name is found in any case, and another class may register it, yet this lookup
		// returns the first attribute.
		assertSame(width, ChartCustomAttribute.findAttribute("LINEWIDTH"));
		assertEquals(Integer.valueOf(5), width.parse("5"));

		for (String name : new String[] { "line width", "lineWidth" }) {
			try {
				ChartCustomAttribute.register(name, ChartSeries.class, Integer.class, 2);
				fail(name + " accepted");
			} catch (InvalidParameterException e) {
				// refused
			}
		}
	}
}
