package com.soldario.aiCharts.Base;

/** data point of a series: one X value and one or more Y values. */
public final class ChartPoint {
	/** the X value. */
	private final double m_x;
	/** the Y values. */
	final double[] m_y;
	/** the owner series, set when the point is added to it. */
	ChartSeries m_series = null;

	/** creates point.
	 * @param x the X value.
	 * @param y the Y values. */
	public ChartPoint(final double x, final double... y) {
		m_x = x;
		// The Y array is kept as given, so later changes to it show in the point.
		m_y = y;
	}

	/** @return the X value. */
	public double getX() {
		return m_x;
	}

	/** @return the Y value at the specified index. */
	public double getY(final int index) {
		// An index past the Y count throws ArrayIndexOutOfBoundsException.
		return m_y[index];
	}

	/** @return the series that holds this point, or <b>null</b>. */
	public ChartSeries getSeries() {
		return m_series;
	}

	/** @return the Y values as text, separated by commas. */
	public String getFormatedLabel() {
		final StringBuilder label = new StringBuilder();
		for (final double value : m_y) {
			if (label.length() > 0) {
				label.append(", ");
			}

			// Values print as doubles: Y values 1 and 2.5 give "1.0, 2.5".
			label.append(value);
		}

		return label.toString();
	}
}
