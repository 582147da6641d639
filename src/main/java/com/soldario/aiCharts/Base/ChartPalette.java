package com.soldario.aiCharts.Base;

import android.graphics.Color;

/** list of colors given in turn to series and points. */
public final class ChartPalette {
	/** red to violet palette, the default. */
	public static final ChartPalette Rainbow = new ChartPalette(new int[] { Color.RED, Color.rgb(255, 127, 0), Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.rgb(139, 0, 255) });

	/** the colors. */
	private final int[] m_colors;

	/** creates palette.
	 * @param colors the colors, in order. */
	public ChartPalette(final int[] colors) {
		m_colors = colors;
	}

	/** @return the color of the item at the specified index; the list repeats. */
	public int getColor(final int index) {
		// The index wraps around: index 9 of the seven Rainbow colors gives index 2, yellow. The
		// list must not be empty and the index must not be negative.
		return m_colors[index % m_colors.length];
	}
}
