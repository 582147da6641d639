package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** everything a series type needs to draw one series. */
final class ChartRenderArgs {
	/** the target graphics. */
	public final Canvas Canvas;
	/** the series to draw. */
	public final ChartSeries Series;
	/** the type of the series. */
	public final SeriesType Type;
	/** the series bounds of the area. */
	public final RectF Bounds;
	/** the X axis of the series. */
	public final ChartAxis XAxis;
	/** the Y axis of the series. */
	public final ChartAxis YAxis;
	/** paint in the series color. */
	public final Paint Paint;

	/** Initializes a new instance of the {@link ChartRenderArgs} class. */
	private ChartRenderArgs(final Canvas canvas, final ChartSeries series, final RectF bounds) {
		this.Canvas = canvas;
		this.Series = series;
		// Type and axes are read once, so the arguments do not follow later changes to the series.
		this.Type = series.getType();
		this.Bounds = bounds;
		this.XAxis = series.getActualXAxis();
		this.YAxis = series.getActualYAxis();
		// Each series gets a paint of its own, so a series type may change it freely.
		this.Paint = new Paint();
		// The series must be attached to a chart here.
		this.Paint.setAntiAlias(series.getChart().getAntiAlias());
		this.Paint.setColor(series.getColor());
	}

	/** creates arguments to draw the series on canvas inside bounds. */
	public static ChartRenderArgs create(final Canvas canvas, final ChartSeries series, final RectF bounds) {
		return new ChartRenderArgs(canvas, series, bounds);
	}
}
