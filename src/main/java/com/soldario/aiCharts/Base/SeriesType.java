package com.soldario.aiCharts.Base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.soldario.aiCharts.Enums.CoordinateSystem;

/** the way a series is drawn. */
public enum SeriesType {
	/** a line through the points and a dot on each, on cartesian axes. The default type. */
	LineSeries(CoordinateSystem.Cartesian),

	/** a closed line through the points, X as the angle around the circle from the top, clockwise, and Y as the radius. */
	PolarSeries(CoordinateSystem.Polar) {
		@Override
		protected PointF toPixel(final ChartRenderArgs args, final ChartPoint point) {
			// Bounds of 200 by 100 and a Y coefficient of 0.5 give a radius of 0.5 * 100 * 0.5 =
			// 25 pixels.
			final double radius = 0.5f * Math.min(args.Bounds.width(), args.Bounds.height()) * args.YAxis.toCoeficient(point.getY(0));
			return args.XAxis.toPolar(point.getX(), radius, args.Bounds);
		}
	},

	/** a ring cut into one segment per point, sized by its share of the Y total. No axes. */
	DoughnutSeries(CoordinateSystem.None) {
		@Override
		public void draw(final ChartRenderArgs args) {
			double total = 0;
			for (final ChartPoint point : args.Series.getPoints()) {
				total += point.getY(0);
			}

			// The ring is a stroke half the radius wide, along the middle of the ring.
			final float radius = 0.5f * Math.min(args.Bounds.width(), args.Bounds.height());
			// With a radius of 100, the 50-pixel stroke centred on an oval of radius 75 covers 50
			// to 100 pixels from the centre.
			final float middle = 0.75f * radius;
			final RectF oval = new RectF(args.Bounds.centerX() - middle, args.Bounds.centerY() - middle, args.Bounds.centerX() + middle,
					args.Bounds.centerY() + middle);
			// A copy, so the stroke style, width and segment colours never change the shared
			// args.Paint.
			final Paint paint = new Paint(args.Paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0.5f * radius);

			// Segments start at the top and go clockwise.
			float start = -90;
			for (final ChartPoint point : args.Series.getPoints()) {
				// Y values 1 and 3 sweep 90 and 270 degrees, so the segments together close the
				// circle.
				final float sweep = (float) (360 * point.getY(0) / total);
				paint.setColor(getColor(point));
				args.Canvas.drawArc(oval, start, sweep, false, paint);
				start += sweep;
			}
		}

		@Override
		public void drawMarkers(final ChartRenderArgs args) {
			// segments have no markers.
		}

		@Override
		protected int getColor(final Object seriesOrPoint) {
			if (seriesOrPoint instanceof ChartPoint) {
				final ChartPoint point = (ChartPoint) seriesOrPoint;
				// Each segment takes the palette colour at the point's index in its series, not
				// the series colour.
				return point.getSeries().getChart().getPalette().getColor(point.getSeries().getPoints().indexOf(point));
			}

			return super.getColor(seriesOrPoint);
		}
	};

	/** radius of a point marker, in pixels. */
	private static final float MARKER_RADIUS = 3;
	/** width of a series line, in pixels. */
	private static final float LINE_WIDTH = 2;

	/** coordinate system the type is drawn in. */
	private final CoordinateSystem m_coordinateSystem;

	/** Initializes a new instance of the {@link SeriesType} class. */
	private SeriesType(final CoordinateSystem coordinateSystem) {
		m_coordinateSystem = coordinateSystem;
	}

	/** @return the coordinate system the area must have to draw this type. */
	public CoordinateSystem getRequiredCoordinateSystem() {
		return m_coordinateSystem;
	}

	/** @return true when both types can be drawn in one area. */
	public boolean isCompatible(final SeriesType type) {
		// Line and polar series are not compatible, because they need different coordinate
		// systems.
		return type.getRequiredCoordinateSystem() == m_coordinateSystem;
	}

	/** draws the series: a line through the points sorted by X, closed around a polar area. */
	public void draw(final ChartRenderArgs args) {
		final Path path = new Path();
		for (final ChartPoint point : args.Series.getPointsCache()) {
			final PointF pixel = toPixel(args, point);
			// The first point starts the path and every later one extends it, so an empty series
			// draws an empty path.
			if (path.isEmpty()) {
				path.moveTo(pixel.x, pixel.y);
			} else {
				path.lineTo(pixel.x, pixel.y);
			}
		}

		if (m_coordinateSystem == CoordinateSystem.Polar) {
			// Joins the last point back to the first.
			path.close();
		}

		// A copy, so args.Paint keeps its own style for the markers drawn with it.
		final Paint paint = new Paint(args.Paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(LINE_WIDTH);
		args.Canvas.drawPath(path, paint);
	}

	/** draws a dot on each point of the series. */
	public void drawMarkers(final ChartRenderArgs args) {
		for (final ChartPoint point : args.Series.getPointsCache()) {
			final PointF pixel = toPixel(args, point);
			args.Canvas.drawCircle(pixel.x, pixel.y, MARKER_RADIUS, args.Paint);
		}
	}

	/** @return the pixel of the point in the series bounds, on cartesian axes. */
	protected PointF toPixel(final ChartRenderArgs args, final ChartPoint point) {
		final float x = args.XAxis.valueToPixel(point.getX(), args.Bounds);
		final float y = args.YAxis.valueToPixel(point.getY(0), args.Bounds);

		// A vertical X axis turns the chart a quarter round.
		return args.XAxis.getPosition().IsVertical ? new PointF(y, x) : new PointF(x, y);
	}

	/** draws the legend icon of a series or of one of its points.
	 * @param canvas the target graphics.
	 * @param bounds the icon bounds.
	 * @param seriesOrPoint the series or the point. */
	public void drawIcon(final Canvas canvas, final Rect bounds, final Object seriesOrPoint) {
		// A new paint has the default fill style, so the icon is a solid rectangle.
		final Paint paint = new Paint();
		paint.setColor(getColor(seriesOrPoint));
		canvas.drawRect(bounds, paint);
	}

	/** @return the palette color of the series, or of the series of the point. */
	protected int getColor(final Object seriesOrPoint) {
		// Anything other than a point or a series fails the cast, and null fails on getColor.
		return (seriesOrPoint instanceof ChartPoint ? ((ChartPoint) seriesOrPoint).getSeries() : (ChartSeries) seriesOrPoint).getColor();
	}
}
