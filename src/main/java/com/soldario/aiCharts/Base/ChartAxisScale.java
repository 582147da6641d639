package com.soldario.aiCharts.Base;

import java.util.Date;

/** Axis scale. */
public final class ChartAxisScale {
	/** axis relation. */
	private ChartAxis m_axis = null;

	/** The minimum. */
	private Double m_minimum = null;

	/** The maximum. */
	private Double m_maximum = null;

	/** The interval. */
	private Double m_interval = null;

	/** The zoom size. */
	private Double m_zoomSize = null;

	/** The zoom position. */
	private Double m_zoomPosition = null;

	/** computed data minimum. */
	private double m_currentMinimum = 0.0;

	/** computed data maximum. */
	private double m_currentMaximum = 0.0;

	/** real minimum (margins applied). */
	private double m_realMinimum = 0.0;

	/** real maximum (margins applied). */
	private double m_realMaximum = 0.0;

	/** minimum visible value. */
	private double m_visibleMinimum = 0.0;

	/** visible range delta. */
	private double m_visibleDelta = 1.0;

	/** interval in visible area. */
	private double m_visibleInterval = 1.0;

	/** 1 / m_visibleDelta for optimization reasons. */
	private double m_visibleOnePerDelta = 1.0;

	/** the desired interval count. */
	private int m_desiredIntervalCount = 4;

	/** the use margin. */
	private boolean m_margin = true;

	/** Standard intervals. */
	private final static double[] c_intervalDivs = new double[] { 1f, 2f, 2.5f, 5f, 10f };

	/**
	 * Initializes a new instance of the {@link ChartAxisScale} class.
	 * 
	 * @param axis
	 *            the axis
	 */
	protected ChartAxisScale(final ChartAxis axis) {
		m_axis = axis;
	}

	/**
	 * Whether range is expanded for axis.
	 * 
	 * @return value
	 */
	public boolean getUseMargin() {
		return m_margin;
	}

	/**
	 * Whether range is expanded for axis.
	 * 
	 * @param value
	 *            the new use margin
	 */
	public void setUseMargin(final boolean value) {
		m_margin = value;
	}

	/**
	 * Real minimum.
	 * 
	 * @return value
	 */
	public double getRealMinimum() {
		return m_realMinimum;
	}

	/**
	 * Real maximum.
	 * 
	 * @return value
	 */
	public double getRealMaximum() {
		return m_realMaximum;
	}

	/**
	 * Minimum visible value.
	 * 
	 * @return value
	 */
	public double getVisibleMinimum() {
		return m_visibleMinimum;
	}

	/**
	 * Maximum visible value.
	 * 
	 * @return value
	 */
	public double getVisibleMaximum() {
		return m_visibleMinimum + m_visibleDelta;
	}

	/**
	 * Interval in visible area.
	 * 
	 * @return value
	 */
	public double getVisibleInterval() {
		return m_visibleInterval;
	}

	/**
	 * Set date range.
	 * 
	 * @param left
	 *            left value
	 * @param right
	 *            right value
	 */
	public void setDateRange(final Date left, final Date right) {
		// Dates become epoch milliseconds, so the values on this axis are millisecond timestamps.
		setRange(left.getTime(), right.getTime());
	}

	/**
	 * Set range.
	 * 
	 * @param left
	 *            left value
	 * @param right
	 *            right value
	 */
	public void setRange(final double left, final double right) {
		// Fixing both ends turns auto scaling off. Unlike setMinimum and setMaximum, this does not
		// notify the axis.
		m_minimum = Double.valueOf(left);
		m_maximum = Double.valueOf(right);

		recalculate();
	}

	/**
	 * Minimum axis value.
	 * 
	 * @param value
	 *            the new minimum
	 */
	public void setMinimum(final Double value) {
		m_minimum = value;

		recalculate();

		m_axis.onScaleChanged();
	}

	/**
	 * Maximum axis value.
	 * 
	 * @param value
	 *            the new maximum
	 */
	public void setMaximum(final Double value) {
		m_maximum = value;

		recalculate();

		m_axis.onScaleChanged();
	}

	/**
	 * Interval.
	 * 
	 * @param interval
	 *            a double.
	 */
	public void setInterval(final Double interval) {
		// The interval takes effect on the next recalculation. Null returns to a rounded automatic
		// interval.
		m_interval = interval;
	}

	/**
	 * Get exact interval.
	 * 
	 * @return the interval
	 */
	public Double getInterval() {
		return m_interval;
	}

	/**
	 * Gets the zoom position.
	 * 
	 * @return the zoom position
	 */
	public Double getZoomPosition() {
		return m_zoomPosition;
	}

	/**
	 * Gets the zoom size.
	 * 
	 * @return the zoom size
	 */
	public Double getZoomSize() {
		return m_zoomSize;
	}

	/**
	 * Scroll scroll area with fixed scale.
	 * 
	 * @param position
	 *            desired minimum value position.
	 */
	public void scroll(final double position) {
		if (m_zoomSize != null) {
			// This scrolls only while zoomed. Without a zoom size the call does nothing.
			zoom(position, m_zoomSize.doubleValue());
		}
	}

	/**
	 * Zoom in.
	 * 
	 * @param position
	 *            desired minimum value position.
	 * @param size
	 *            scroll area size
	 */
	public void zoom(final double position, final double size) {
		// Repeating the current zoom returns early, so it skips recalculation and the axis
		// notification.
		if (MathUtils.equals(m_zoomSize, size) && MathUtils.equals(m_zoomPosition, position)) {
			return;
		}

		m_zoomPosition = position;
		m_zoomSize = size;

		recalculate();
		m_axis.onScaleChanged();
	}

	/**
	 * Zoom relative.
	 * 
	 * @param part
	 *            mulpiplication
	 */
	public void mulZoom(final double part) {
		// The visible width is scaled around its centre. For example, part 0.5 on 10..20 gives
		// 12.5..17.5.
		final double center = m_visibleMinimum + m_visibleDelta / 2;
		final double width = m_visibleDelta * part;

		zoom(center - width / 2, width);
	}

	/**
	 * Zoom by defined range.
	 * 
	 * @param left
	 *            left position
	 * @param right
	 *            right position
	 */
	public void zoomRange(final double left, final double right) {
		zoom(left, right - left);
	}

	/**
	 * Zoom to specified size from center.
	 * 
	 * @param size
	 *            new screen size
	 */
	public void zoom(final double size) {
		final double center = m_visibleMinimum + m_visibleDelta / 2;

		zoom(center - size / 2, size);
	}

	/** Reset zoom for current axis. */
	public void resetZoom() {
		m_zoomPosition = null;
		m_zoomSize = null;

		recalculate();
		m_axis.onScaleChanged();
	}

	/**
	 * covert value to coeficient (0..1).
	 * 
	 * @param value
	 *            source values
	 * @return value
	 */
	public double valueToCoeficient(final double value) {
		final double currentValue = value - m_visibleMinimum;

		// This maps the visible range linearly onto 0..1, and values outside the range fall
		// outside 0..1. For example, visible 10..20 and value 15 give 0.5.
		return m_visibleOnePerDelta * currentValue;
	}

	/**
	 * to 0..1 coeficient to scale Value.
	 * 
	 * @param coeficient
	 *            source coeficient
	 * @return value
	 */
	public double coeficientToValue(final double coeficient) {
		return m_visibleMinimum + m_visibleDelta * coeficient;
	}

	/**
	 * Value in current axis rnage.
	 * 
	 * @param value
	 *            the value
	 * @return true, if successful
	 */
	public boolean contains(final double value) {
		final double currentValue = value - m_visibleMinimum;
		return currentValue >= 0 && currentValue <= m_visibleDelta;
	}

	/**
	 * Is Auto scale supported.
	 * 
	 * @return value
	 */
	protected boolean isAuto() {
		// The scale stays automatic while either end is unset. An unset end is taken from the
		// data.
		return m_minimum == null || m_maximum == null;
	}

	/**
	 * Compute axis range based on Min-Max value.
	 * 
	 * @param minimumValue
	 *            minimum
	 * @param maximumValue
	 *            maximum
	 */
	protected void computeRange(final double minimumValue, final double maximumValue) {
		m_currentMinimum = minimumValue;
		m_currentMaximum = maximumValue;

		recalculate();
		m_axis.onScaleChanged();
	}

	/** Perform scale cost calculation. */
	protected void recalculate() {
		double min = m_minimum == null ? m_currentMinimum : m_minimum.doubleValue();
		double max = m_maximum == null ? m_currentMaximum : m_maximum.doubleValue();
		// A zero span (a single point or a constant series) moves each free end out by one, so
		// 5..5 becomes 4..6 and the visible delta is never 0.
		if (min == max) {
			min -= m_minimum == null ? 1 : 0;
			max += m_maximum == null ? 1 : 0;
		}
		// A fixed end overrides the data end, one end at a time. With no interval set, the span is
		// divided by 4 and rounded; 0..90 gives 22.5, which rounds to 25.
		final double itv = m_interval == null ? roundInterval((max - min) / m_desiredIntervalCount) : m_interval.doubleValue();

		double currentMinimum = min;
		double currentMaximum = max;

		if (m_margin) {
			// check whether data is category
			final ChartArea area = m_axis.getArea();

			// On the primary series' X axis, each free end is padded by the smallest gap between
			// consecutive X values across the visible series. For example, X values 1, 2, 3 give a
			// pad of 1 and a range of 0..4.
			if (area.m_primarySeries != null && area.m_primarySeries.getActualXAxis() == m_axis) {
				// assume we have data with categories (1, 2, 3, 4 etc...)
				final double defDelta = Double.MAX_VALUE;
				double minDelta = defDelta;

				for (final ChartSeries s : m_axis.getArea().m_visibleSeries) {
					double last = -Double.MAX_VALUE;

					// compute min delta
					for (final ChartPoint point : s.getPointsCache()) {
						final double valueX = point.getX();
						minDelta = Math.min(minDelta, valueX - last);

						last = valueX;
					}
				}

				if (minDelta != defDelta) {
					if (m_minimum == null) {
						currentMinimum = currentMinimum - minDelta;
					}

					if (m_maximum == null) {
						currentMaximum = currentMaximum + minDelta;
					}
				}
			} else {
				if (m_minimum == null) {
					currentMinimum = MathUtils.floorTo(currentMinimum, itv);
				}

				if (m_maximum == null) {
					currentMaximum = MathUtils.cellingTo(currentMaximum, itv);
				}
			}
		}

		m_realMinimum = currentMinimum;
		m_realMaximum = currentMaximum;
		// When not zoomed, the whole real range is visible with the data interval. When zoomed,
		// the window is capped at the real range and its start is kept inside it; real 0..100 with
		// zoom 90 and size 20 gives 80..100.
		if (null == m_zoomSize) {
			m_visibleMinimum = currentMinimum;
			m_visibleDelta = currentMaximum - currentMinimum;
			m_visibleInterval = itv;
		} else {
			m_visibleDelta = Math.min(currentMaximum - currentMinimum, m_zoomSize.doubleValue());
			m_visibleMinimum = MathUtils.clamp(m_zoomPosition, currentMinimum, currentMaximum - m_visibleDelta);
			// The zoomed interval always comes from the visible width, even when a fixed interval
			// is set.
			m_visibleInterval = roundInterval(m_visibleDelta / m_desiredIntervalCount);
		}

		// The cached reciprocal lets valueToCoeficient multiply instead of divide.
		m_visibleOnePerDelta = 1 / m_visibleDelta;
	}

	/**
	 * Tries to get "very nice" interval.<br>
	 * Using next output set:<br>
	 * ..., 0.1, 0.2, 0.25, 0.5, 1, 2, 2.5, 5, 10, 20, 25, 50, ...<br>
	 * .
	 * 
	 * @param originalInterval
	 *            interval.
	 * @return current interval.
	 */
	private static double roundInterval(final double originalInterval) {
		// get pow10
		final double power = Math.pow(10, Math.floor(Math.log10(originalInterval)));
		// The interval rounds up to the next 1, 2, 2.5, 5 or 10 of its decade. For example, 37
		// gives power 10 and normal 3.7, which becomes 5, giving 50.
		final double normal = originalInterval / power;

		for (final double idx : ChartAxisScale.c_intervalDivs) {
			if (normal <= idx) {
				return idx * power;
			}
		}

		return originalInterval;
	}
}
