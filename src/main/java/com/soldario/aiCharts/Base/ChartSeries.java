package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** series of data points, drawn in a chart area by its type. */
public final class ChartSeries extends ChartElement implements INamedChartItem {
	/** Unique id. */
	private String m_name = null;
	/** the series type. */
	private SeriesType m_type = SeriesType.LineSeries;
	/** name of the area, <b>null</b> for the first area. */
	private String m_area = null;
	/** name of the legend, <b>null</b> for the first legend. */
	private String m_legend = null;
	/** reference to parent chart. */
	private ChartEngine m_chart = null;
	/** points sorted by X, <b>null</b> until requested after a change. */
	private ArrayList<ChartPoint> m_pointsCache = null;

	/** the points in the order added. */
	private final ChartCollection<ChartPoint> m_points = new ChartCollection<ChartPoint>(new ChartCollection.IChangeListener<ChartPoint>() {
		@Override
		public void onChanged(final ChartPoint added, final ChartPoint removed, final int index) {
			if (added != null) {
				// The owner link is set on add and cleared on remove, so getSeries follows the
				// collection.
				added.m_series = ChartSeries.this;
			}

			if (removed != null) {
				removed.m_series = null;
			}

			// Any change drops the sorted copy, and the next getPointsCache sorts again.
			m_pointsCache = null;
			invalidate(ChartEngine.POINTS_CHANGED);
		}
	});

	/** creates a line series. */
	public ChartSeries() {
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return m_name;
	}

	/** {@inheritDoc} */
	@Override
	public void setName(final String name) {
		// The name is checked against sibling series only once a chart is attached.
		if (m_chart != null) {
			// This throws InvalidParameterException when another series of the chart holds the
			// name, and the old name stays.
			m_chart.getSeries().validateName(name);
		}

		m_name = name;
	}

	/** @return the series type. */
	public SeriesType getType() {
		return m_type;
	}

	/** @param type the new series type. */
	public void setType(final SeriesType type) {
		m_type = type;
		invalidate(ChartEngine.SERIES_CHANGED);
	}

	/** @return the name of the area of this series. */
	public String getArea() {
		// Without a name of its own, the series reports the first area's name, or null with no
		// chart or no areas.
		if (m_area == null) {
			final ChartArea area = getAreaInst();
			return area == null ? null : area.getName();
		}

		return m_area;
	}

	/** @param area the name of the area to draw this series in, <b>null</b> for the first area. */
	public void setArea(final String area) {
		// The former area drops this series and the new one takes it.
		invalidate(ChartEngine.SERIES_CHANGED);
		m_area = area;
		invalidate(ChartEngine.SERIES_CHANGED);
	}

	/** @return the area of this series, or the first area of the chart when it names none. */
	public ChartArea getAreaInst() {
		// A name that no area holds gives null.
		return m_chart == null ? null : find(m_chart.getAreas(), m_area);
	}

	/** @return the legend of this series, or the first legend of the chart when it names none. */
	public ChartLegend getLegendInst() {
		return m_chart == null ? null : find(m_chart.getLegends(), m_legend);
	}

	/** @return the item of that name, or the first item when the name is <b>null</b>. */
	private static <E extends INamedChartItem> E find(final ChartNamedCollection<E> items, final String name) {
		if (name == null) {
			return items.isEmpty() ? null : items.get(0);
		}

		return items.get(name);
	}

	/** @return the default X axis of the area, or <b>null</b>. */
	public ChartAxis getActualXAxis() {
		final ChartArea area = getAreaInst();
		return area == null ? null : area.getDefaultXAxis();
	}

	/** @return the default Y axis of the area, or <b>null</b>. */
	public ChartAxis getActualYAxis() {
		final ChartArea area = getAreaInst();
		return area == null ? null : area.getDefaultYAxis();
	}

	/** @return the points in the order added. */
	public ChartCollection<ChartPoint> getPoints() {
		return m_points;
	}

	/** @return the points sorted by X. */
	public List<ChartPoint> getPointsCache() {
		if (m_pointsCache == null) {
			// The sort works on a copy, so getPoints keeps the order added; the sort is stable, so
			// points with equal X keep that order.
			m_pointsCache = new ArrayList<ChartPoint>(m_points);
			Collections.sort(m_pointsCache, new Comparator<ChartPoint>() {
				@Override
				public int compare(final ChartPoint lhs, final ChartPoint rhs) {
					// Double.compare orders -0.0 before 0.0 and puts NaN last.
					return Double.compare(lhs.getX(), rhs.getX());
				}
			});
		}

		return m_pointsCache;
	}

	/** @return the range of the X values, <b>null</b> without points. */
	public DoubleRange getXRange() {
		DoubleRange range = null;
		for (final ChartPoint point : m_points) {
			// Each X joins the range: X values 3, 1 and 2 give 1 to 3.
			range = DoubleRange.union(range, new DoubleRange(point.getX(), point.getX()));
		}

		return range;
	}

	/** @return the range of all Y values, <b>null</b> without points. */
	public DoubleRange getYRange() {
		DoubleRange range = null;
		for (final ChartPoint point : m_points) {
			// All Y values of all points go into one range.
			for (final double value : point.m_y) {
				range = DoubleRange.union(range, new DoubleRange(value, value));
			}
		}

		return range;
	}

	/** @return the color of this series from the chart palette. */
	int getColor() {
		// The color follows the series' place in the chart's list, so removing a series recolors
		// the ones after it. The series must be attached.
		return m_chart.getPalette().getColor(m_chart.getSeries().indexOf(this));
	}

	/** Set series containing control.
	 * @param chart instance. */
	protected void setChart(final ChartEngine chart) {
		// Both the former and the new area recalculate their series.
		invalidate(ChartEngine.SERIES_CHANGED);
		m_chart = chart;
		invalidate(ChartEngine.SERIES_CHANGED);
	}

	/** {@inheritDoc} */
	@Override
	protected ChartEngine getChart() {
		return m_chart;
	}

	/** refreshes the area of this series and invalidates the chart.
	 * @param changeId the change flag. */
	private void invalidate(final int changeId) {
		// The area recalculates first, then the chart is invalidated.
		final ChartArea area = getAreaInst();
		if (area != null) {
			area.invalidate(true);
		}

		if (m_chart != null) {
			m_chart.invalidate(changeId);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void inflateAttributes(final Resources resources, final String name, final int index, final AttributeSet attributes) {
		if ("name".equalsIgnoreCase(name)) {
			// A name set from attributes is not checked against sibling series.
			m_name = attributes.getAttributeValue(index);
		} else if ("type".equalsIgnoreCase(name)) {
			// The value must match a SeriesType constant exactly, case included; any other value
			// throws IllegalArgumentException.
			m_type = SeriesType.valueOf(attributes.getAttributeValue(index));
		} else if ("area".equalsIgnoreCase(name)) {
			m_area = attributes.getAttributeValue(index);
		} else if ("legend".equalsIgnoreCase(name)) {
			m_legend = attributes.getAttributeValue(index);
		}
	}
}
