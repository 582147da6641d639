package com.soldario.aiCharts.Base;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** axis of an area: maps values to pixels through its scale and draws its line, labels and grid. */
public final class ChartAxis extends ChartElement {
	/** position of the axis relative to the series bounds. */
	public enum Position {
		/** left of the series. */
		Left(true),
		/** above the series. */
		Top(false),
		/** right of the series. */
		Right(true),
		/** below the series. */
		Bottom(false),
		/** across the middle of the series. */
		HorizontalCenter(false),
		/** down the middle of the series. */
		VerticalCenter(true);

		/** the axis runs from bottom to top. */
		public final boolean IsVertical;

		/** Initializes a new instance of the {@link Position} enum. */
		private Position(final boolean vertical) {
			IsVertical = vertical;
		}
	}

	/** length of a tick mark, in pixels. */
	private static final int TICK_LENGTH = 5;

	/** the axis thickness, set by measureCartesian. */
	protected float dimention = 0;

	/** the position. */
	private final Position m_position;

	/** the scale. */
	private final ChartAxisScale m_scale = new ChartAxisScale(this);

	/** strip lines drawn behind the series. */
	private final ArrayList<ChartAxisStripLine> m_stripLines = new ArrayList<ChartAxisStripLine>();

	/** the owner area. */
	private ChartArea m_area = null;

	/** values grow from right to left or from top to bottom. */
	private boolean m_inverted = false;

	/** draw grid lines across the series. */
	private boolean m_gridVisible = true;

	/** axis bounds. */
	private final RectF m_bounds = new RectF();

	/** paint of the line and labels. */
	private final Paint m_paint = new Paint();

	/** paint of the grid. */
	private final Paint m_gridPaint = new Paint();

	/**
	 * Initializes a new instance of the {@link ChartAxis} class.
	 * 
	 * @param position
	 *            the position
	 */
	public ChartAxis(final Position position) {
		m_position = position;

		// Only the line and label paint is anti-aliased; the grid paint keeps the default setting.
		m_paint.setAntiAlias(true);
		m_paint.setColor(Color.LTGRAY);
		m_gridPaint.setColor(Color.DKGRAY);
	}

	/** @return the position. */
	public Position getPosition() {
		return m_position;
	}

	/** @return the scale. */
	public ChartAxisScale getScale() {
		return m_scale;
	}

	/** @return the owner area. */
	public ChartArea getArea() {
		return m_area;
	}

	/** @param area the owner area. */
	protected void setArea(final ChartArea area) {
		m_area = area;
	}

	/** @return true when values grow from right to left or from top to bottom. */
	public boolean isInverted() {
		return m_inverted;
	}

	/** @return true when grid lines are drawn. */
	public boolean getGridVisible() {
		return m_gridVisible;
	}

	/** @return the axis bounds. */
	public RectF getBounds() {
		return m_bounds;
	}

	/** @return the strip lines; add to draw them. */
	public List<ChartAxisStripLine> getStripLines() {
		return m_stripLines;
	}

	/** called by the scale on change: the area recalculates and the chart redraws. */
	protected void onScaleChanged() {
		if (m_area != null) {
			m_area.invalidate(true);
		}
	}

	/** @return the value as a fraction of the visible range, reversed when inverted. */
	double toCoeficient(final double value) {
		final double coeficient = m_scale.valueToCoeficient(value);
		// Inverting mirrors the fraction: 0.25 becomes 0.75.
		return m_inverted ? 1 - coeficient : coeficient;
	}

	/** @return the pixel of the value along this axis's direction in the bounds. */
	float valueToPixel(final double value, final RectF bounds) {
		final double coeficient = toCoeficient(value);
		// Canvas Y grows downwards, so vertical axes measure up from the bottom edge: fraction
		// 0.25 in bounds from 0 to 200 gives pixel 150.
		return (float) (m_position.IsVertical ? bounds.bottom - coeficient * bounds.height() : bounds.left + coeficient * bounds.width());
	}

	/** @return the point at the radius from the centre of the bounds, at the angle of the value: from the top, clockwise. */
	PointF toPolar(final double value, final double radius, final RectF bounds) {
		// A full visible range is one full turn, so the minimum and the maximum land on the same
		// spoke.
		final double angle = 2 * Math.PI * toCoeficient(value);
		// X takes the sine and Y the negated cosine, so 0 points up and angles run clockwise on
		// screen: fraction 0.25 puts the point radius pixels right of the centre.
		return new PointF((float) (bounds.centerX() + radius * Math.sin(angle)), (float) (bounds.centerY() - radius * Math.cos(angle)));
	}

	/**
	 * Measure a cartesian axis.
	 * 
	 * @return the thickness: the tick and the widest label of a vertical axis, or the label height
	 *         of a horizontal one.
	 */
	protected float measureCartesian(final float width, final float height) {
		// Two tick lengths leave room for the tick and for the gap before the label: labels 30
		// pixels wide give a thickness of 40.
		dimention = TICK_LENGTH * 2 + (m_position.IsVertical ? labelWidth() : textHeight());
		return dimention;
	}

	/** Place a cartesian axis. */
	protected void layoutCartesian(final float left, final float top, final float right, final float bottom) {
		m_bounds.set(left, top, right, bottom);
	}

	/** @return half the side of the square of the polar circle, leaving room for labels around it. */
	protected float measurePolar(final float width, final float height) {
		// Labels may sit on any side of the circle, so the room is the larger of label width and
		// label height.
		dimention = TICK_LENGTH * 2 + Math.max(labelWidth(), textHeight());
		// The room is taken from each side, and the result is never below 0: 300 by 200 with a
		// thickness of 40 gives a radius of 60.
		return Math.max(0, Math.min(width, height) / 2 - dimention);
	}

	/** Place the polar circle in its square. */
	protected void layoutPolar(final float left, final float top, final float right, final float bottom) {
		m_bounds.set(left, top, right, bottom);
	}

	/** Draw the line, ticks and labels of a cartesian axis on the side next to the series. */
	protected void drawCartesian(final Canvas canvas) {
		// Right and bottom sides are the far ones: ticks and labels grow away from the series.
		final boolean vertical = m_position.IsVertical;
		// HorizontalCenter draws like Bottom and VerticalCenter like Left.
		final int direction = (m_position == Position.Right || (!vertical && m_position != Position.Top)) ? 1 : -1;
		// The line sits on the edge of the axis bounds that faces the series: the left edge of a
		// right axis, the top edge of a bottom axis.
		final float line = vertical ? (direction > 0 ? m_bounds.left : m_bounds.right) : (direction > 0 ? m_bounds.top : m_bounds.bottom);
		final float tickEnd = line + direction * TICK_LENGTH;

		// Labels are aligned to their near end, so they grow away from the line on either side.
		m_paint.setTextAlign(vertical ? (direction > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT) : Paint.Align.CENTER);
		if (vertical) {
			canvas.drawLine(line, m_bounds.top, line, m_bounds.bottom, m_paint);
		} else {
			canvas.drawLine(m_bounds.left, line, m_bounds.right, line, m_paint);
		}

		final double[] values = ticks();
		final String[] labels = labels(values);
		final float textHeight = textHeight();
		for (int i = 0; i < values.length; i++) {
			final float pixel = valueToPixel(values[i], m_bounds);
			if (vertical) {
				canvas.drawLine(line, pixel, tickEnd, pixel, m_paint);
				// Each label starts one tick length past the tick end, and the baseline offset
				// centres the text on the tick.
				canvas.drawText(labels[i], tickEnd + direction * TICK_LENGTH, pixel + textHeight / 2 - m_paint.descent(), m_paint);
			} else {
				canvas.drawLine(pixel, line, pixel, tickEnd, m_paint);
				// Below the line the text top meets the tick end; above it the descent does.
				final float baseline = direction > 0 ? tickEnd + textHeight - m_paint.descent() : tickEnd - m_paint.descent();
				canvas.drawText(labels[i], pixel, baseline, m_paint);
			}
		}
	}

	/** Draw the polar circle and the labels around it. */
	protected void drawPolar(final Canvas canvas) {
		// The shorter side sets the radius, so the circle fits bounds that are not square.
		final float radius = 0.5f * Math.min(m_bounds.width(), m_bounds.height());
		// A copy takes the stroke style, so the text drawn later with m_paint stays filled.
		final Paint circle = new Paint(m_paint);
		circle.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(m_bounds.centerX(), m_bounds.centerY(), radius, circle);

		final double[] values = ticks();
		final String[] labels = labels(values);
		// Labels are centred half the thickness outside the circle, in the room measurePolar
		// reserved.
		final float labelRadius = radius + dimention / 2;
		// This offset centres each label vertically on its point.
		final float baseline = textHeight() / 2 - m_paint.descent();
		m_paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < values.length; i++) {
			final PointF label = toPolar(values[i], labelRadius, m_bounds);
			canvas.drawText(labels[i], label.x, label.y + baseline, m_paint);
		}
	}

	/** Draw a grid line across the bounds at each interval. */
	protected void drawCartesianGrid(final Canvas canvas, final RectF bounds) {
		for (final double value : ticks()) {
			final float pixel = valueToPixel(value, bounds);
			if (m_position.IsVertical) {
				canvas.drawLine(bounds.left, pixel, bounds.right, pixel, m_gridPaint);
			} else {
				canvas.drawLine(pixel, bounds.top, pixel, bounds.bottom, m_gridPaint);
			}
		}
	}

	/** Draw a polar grid: spokes at each interval of the angle axis, rings at each interval of a radius axis. */
	protected void drawPolarGrid(final Canvas canvas, final RectF bounds) {
		final float radius = 0.5f * Math.min(bounds.width(), bounds.height());
		final Paint ring = new Paint(m_gridPaint);
		ring.setStyle(Paint.Style.STROKE);

		for (final double value : ticks()) {
			// The default X axis of the area is the angle axis; any other axis is a radius axis.
			// The axis must belong to an area here.
			if (this == m_area.getDefaultXAxis()) {
				final PointF end = toPolar(value, radius, bounds);
				canvas.drawLine(bounds.centerX(), bounds.centerY(), end.x, end.y, m_gridPaint);
			} else {
				// Ring radius is the value's fraction of the full radius: 0.5 draws a ring halfway
				// to the edge.
				canvas.drawCircle(bounds.centerX(), bounds.centerY(), (float) (radius * toCoeficient(value)), ring);
			}
		}
	}

	/** Draw each strip line of this axis in the bounds. */
	protected void drawStriplines(final Canvas canvas, final RectF bounds) {
		for (final ChartAxisStripLine stripLine : m_stripLines) {
			stripLine.draw(canvas, bounds, this);
		}
	}

	/** @return the tick values, from the visible minimum to the visible maximum at the visible interval. */
	private double[] ticks() {
		final double interval = m_scale.getVisibleInterval();
		final double first = MathUtils.cellingTo(m_scale.getVisibleMinimum(), interval);
		// The small tolerance keeps the last tick that rounding errors would push past the maximum.
		final int count = interval > 0 ? (int) Math.floor((m_scale.getVisibleMaximum() - first) / interval + 1e-9) + 1 : 0;

		// A zero or negative interval gives no ticks, and a maximum below the first tick gives
		// none too: first 0, maximum 10 and interval 2.5 give 5 ticks.
		final double[] values = new double[Math.max(count, 0)];
		for (int i = 0; i < values.length; i++) {
			// Each tick is computed from the first rather than added to the previous one, so
			// rounding errors do not build up.
			values[i] = first + i * interval;
		}

		return values;
	}

	/** @return the tick labels, written through {@link MathUtils#coerce}. */
	private String[] labels(final double[] values) {
		final String[] labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			final double value = MathUtils.coerce(values[i], m_scale.getVisibleInterval());
			// Whole values print without a fraction: 5.0 gives "5", 2.5 gives "2.5".
			labels[i] = value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
		}

		return labels;
	}

	/** @return the width of the widest label. */
	private float labelWidth() {
		float width = 0;
		// Every label is built and measured on each call.
		for (final String text : labels(ticks())) {
			width = Math.max(width, m_paint.measureText(text));
		}

		return width;
	}

	/** @return the height of a label. */
	private float textHeight() {
		// Ascent is negative, so this is the full line height.
		return m_paint.descent() - m_paint.ascent();
	}

	/** {@inheritDoc} */
	@Override
	protected ChartEngine getChart() {
		// There is no chart while the axis is in no area.
		return m_area == null ? null : m_area.getChart();
	}

	/** {@inheritDoc} */
	@Override
	protected void inflateAttributes(final Resources resources, final String name, final int index, final AttributeSet attributes) {
		// Attribute names ignore case, and others are ignored; a value that is not a boolean keeps
		// the current setting.
		if ("grid".equalsIgnoreCase(name)) {
			m_gridVisible = attributes.getAttributeBooleanValue(index, m_gridVisible);
		} else if ("inverted".equalsIgnoreCase(name)) {
			m_inverted = attributes.getAttributeBooleanValue(index, m_inverted);
		}
	}
}
