/*
 * Turns a stored anchor description into a pixel point on the chart at draw time. The static
 * factories build either an absolute pin, measured from the chart origin or from the top-left
 * corner of a named area or legend, or a pin tied to one point of a named series. getPin reads the
 * engine's current layout on every call, so the result follows later resizes. It returns null when
 * the named owner, series or point cannot be resolved, and the annotations' draw methods then draw
 * nothing.
 */
package com.soldario.aiCharts.Annotations;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.soldario.aiCharts.Base.ChartArea;
import com.soldario.aiCharts.Base.ChartAxisScale;
import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Base.ChartLegend;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartSeries;

/**
 * The location, specified in chart coordinates or a data point in a series.
 */
public abstract class ChartAnnotationPosition {
	/**
	 * Owner type codes for AbsoluteAnnotationPosition; getPin returns null for any other value.
	 */
	private static final int ABSOLUTE_BY_CHART = 0, ABSOLUTE_BY_AREA = 1, ABSOLUTE_BY_LEGEND = 2;
	
	/**
	 * The pin is kept by reference, so changing this PointF afterwards moves the annotation.
	 */
	public static ChartAnnotationPosition absolute(final PointF pin) {
		return new AbsoluteAnnotationPosition(pin);
	}

	public static ChartAnnotationPosition absoluteByArea(final PointF pin, final String areaName) {
		return new AbsoluteAnnotationPosition(pin, areaName, ABSOLUTE_BY_AREA);
	}
	
	public static ChartAnnotationPosition absoluteByLegend(final PointF pin, final String legendName) {
		return new AbsoluteAnnotationPosition(pin, legendName, ABSOLUTE_BY_LEGEND);
	}

	public static ChartAnnotationPosition relativeToSeries(final String seriesName, final int pointIndex) {
		return new SeriesAnnotationPosition(seriesName, pointIndex);
	}

	/**
	 * Called by the annotations' draw methods with the engine being drawn; null means the anchor
	 * cannot be placed.
	 */
	protected abstract PointF getPin(final ChartEngine engine);

	static class AbsoluteAnnotationPosition extends ChartAnnotationPosition {
		private PointF m_pinPoint;
		private String m_ownerName;
		private int m_ownerType;
		
		public AbsoluteAnnotationPosition(final PointF pin, final String name, final int type) {
			m_pinPoint = pin;
			m_ownerName = name;
			m_ownerType = type;
		}
		
		public AbsoluteAnnotationPosition(final PointF pin) {
			this(pin, null, ABSOLUTE_BY_CHART);
		}

		@Override
		protected PointF getPin(final ChartEngine engine) {
			// Starts as the stored pin, so the chart-relative case returns that same instance
			// unchanged.
			PointF point = m_pinPoint; 
			
			switch (m_ownerType) {
			case ABSOLUTE_BY_CHART:
				break;

			case ABSOLUTE_BY_AREA:
				// Example: area bounds left 10 and top 20 with pin (5, 5) give (15, 25); an
				// unknown area name gives null.
				final ChartArea area = engine.getAreas().get(m_ownerName);
				if (area != null) {
					final Rect bounds = area.getBounds();
					
					point = new PointF(bounds.left + m_pinPoint.x, bounds.top + m_pinPoint.y); 
				} else
					point = null;

				break;

			case ABSOLUTE_BY_LEGEND:
				// Works like the area case, but offsets the pin from the legend's bounds.
				final ChartLegend legend = engine.getLegends().get(m_ownerName);
				if (legend != null) {
					final Rect bounds = legend.getBounds();
				
					point = new PointF(bounds.left + m_pinPoint.x, bounds.top + m_pinPoint.y); 
				} else
					point = null;
					
				break;

			default:
				point = null;
				break;
			}
			
			return point;
		}
	}

	static class SeriesAnnotationPosition extends ChartAnnotationPosition {
		private String m_seriesName;
		private int m_pointIndex;

		public SeriesAnnotationPosition(final String seriesName, final int pointIndex) {
			m_seriesName = seriesName;
			m_pointIndex = pointIndex;
		}

		@Override
		protected PointF getPin(final ChartEngine engine) {
			PointF point = null;
			
			final ChartSeries series = engine.getSeries().get(m_seriesName);
			
			// The index is checked before the point is read, so a negative index, or for example
			// index 3 in a series of three points, yields null instead of an exception.
			if (m_pointIndex >= 0 && series != null && series.getPoints().size() > m_pointIndex) {
				// do working on series
				final ChartAxisScale xAxis = series.getActualXAxis().getScale();
				final ChartPoint seriesPoint = series.getPoints().get(m_pointIndex);

				final ChartArea area = engine.getAreas().get(series.getArea());
				final RectF areaBounds = area.getSeriesBounds();

				// calculate x coordinate
				final float leftx = areaBounds.left;
				final double xco = xAxis.valueToCoeficient(seriesPoint.getX());
				final float areaWidth = areaBounds.width();

				point = new PointF();
				// The coefficient is used here as a fraction of the axis. Example: left 100, width
				// 200 and coefficient 0.25 give x 150.
				point.x = (float) (leftx + (areaWidth * xco));

				// calculate y coordinate
				final ChartAxisScale yAxis = series.getActualYAxis().getScale();
				final double bottomy = areaBounds.bottom;
				final double yCo = yAxis.valueToCoeficient(seriesPoint.getY(0));
				final double areaHeight = areaBounds.height();

				// Canvas y grows downward, so the fraction is measured up from the bottom: bottom
				// 300, height 200 and coefficient 0.25 give y 250.
				point.y = (float) (bottomy - (areaHeight * yCo));
			}		
			
			return point;
		}
	}

}
